/*
 * Builds a titled row of two image buttons, a count spinner and a label, and sends clicks on to
 * the shared arrange actions. updateState stores the selected models and enables the controls, so
 * it has to run before a click can act on anything. actionPerformed picks vertical distribution
 * for the divide button and fixed spacing for any other source, taking the spacing from the
 * spinner.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public final class AllotPanel extends JPanel implements ActionListener {
  
  public AllotPanel() {
    super(new GridBagLayout());
    setBorder(BorderFactory.createTitledBorder(ArrangeNames.names[14]));
    
    divideButton = new ImageButton("allot_vertical_divide.gif", this); //$NON-NLS-1$
    divideButton.setToolTipText(MessageTextTable.messageTexts[3]);
    
    absoluteButton = new ImageButton("allot_vertical_absolute.gif", this); //$NON-NLS-1$
    absoluteButton.setToolTipText(MessageTextTable.messageTexts[2]);
    
    // The spinner starts at 0, allows 0 to 10000 in steps of 1, and stays disabled until
    // updateState enables it.
    countSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
    countSpinner.setEnabled(false);
    countSpinner.setBorder(BorderFactory.createEmptyBorder());
    countSpinner.setPreferredSize(new Dimension(countSpinner.getPreferredSize().width, 16));
    
    countLabel = new JLabel(ArrangeNames.names[17]);
    
    // The one shared constraint holder is reset before each add, which places the four controls in
    // columns 1 to 4 of row 1.
    AppResources.defaultHolder.set(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(divideButton, AppResources.defaultHolder);
    
    AppResources.defaultHolder.set(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(absoluteButton, AppResources.defaultHolder);
    
    AppResources.defaultHolder.set(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(countSpinner, AppResources.defaultHolder);
    
    AppResources.defaultHolder.set(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    add(countLabel, AppResources.defaultHolder);
  }
  
  public final void updateState(ComponentModel[] models, boolean topLevelDocument, boolean locked) {
    items = models;
    // Controls are enabled only for two or more models in a top-level, unlocked document, so a
    // null array or a single model leaves them all disabled.
    boolean enabled = (items != null && items.length > 1) && topLevelDocument && !locked;
    divideButton.setEnabled(enabled);
    absoluteButton.setEnabled(enabled);
    countSpinner.setEnabled(enabled);
    countLabel.setEnabled(enabled);
  }
  
  public final void actionPerformed(ActionEvent event) {
    // Any source that is not the divide button is handled as the absolute button and spaces the
    // items by the spinner value.
    if (event.getSource().equals(divideButton))
      AppContext.arrangeActions.distributeVertically(items);
    else
      AppContext.arrangeActions.spaceVertically(items, Integer.parseInt(countSpinner.getValue().toString()));
  }
  
  private ImageButton divideButton;
  private ImageButton absoluteButton;
  private JSpinner countSpinner;
  private JLabel countLabel;
  private ComponentModel[] items;
}
