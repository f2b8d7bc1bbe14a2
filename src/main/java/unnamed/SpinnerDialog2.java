/*
 * Runs a modal dialog, shared as one lazily created instance, that asks for a column count, a row
 * count and four margin values. The caller calls show, which resets accepted and returns once OK
 * or Cancel hides the dialog, then reads accepted and the getters. The instance is reused, so
 * spinner values carry over from one showing to the next.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public final class SpinnerDialog2 extends JDialog implements ActionListener {
  /**
   * Created on the first getInstance call; refreshUI does nothing before then.
   */
  private static SpinnerDialog2 instance;
  /**
   * Columns and rows range from 1 to 100 and start at 1; the four margins range from 0 to 100 and
   * start at 0. All step by 1.
   */
  private JSpinner columnsSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
  private JSpinner rowsSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
  private JSpinner leftSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
  private JSpinner topSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
  private JSpinner rightSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
  private JSpinner bottomSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
  private ButtonPanel2 buttonPanel = new ButtonPanel2(ProjectAssistTexts.labels[54], ProjectAssistTexts.labels[55], this, true);
  /**
   * True only when the last button pressed had the "OK" command. It is reset on each show, so
   * closing the window from its frame leaves it false.
   */
  public boolean accepted;

  public static final SpinnerDialog2 getInstance() {
    if (instance == null) {
      instance = new SpinnerDialog2(AppResources.mainWindow);
    }
    return instance;
  }

  /**
   * Applies the current look and feel to the shared dialog, since it may have been built under an
   * earlier one.
   */
  public static final void refreshUI() {
    if (instance != null) {
      SwingUtilities.updateComponentTreeUI(instance);
    }
  }

  /**
   * The constructor is public, so it can make dialogs outside the shared instance; getInstance
   * passes AppResources.mainWindow as the owner.
   */
  public SpinnerDialog2(JFrame frame) {
    super(frame, ProjectAssistTexts.labels[51], true);
    JPanel sizePanel = new JPanel(new GridBagLayout());
    sizePanel.setBorder(BorderFactory.createTitledBorder(ProjectAssistTexts.labels[56]));
    // AppResources.defaultHolder is one shared object, overwritten by set before every add.
    // GridBagLayout copies constraints on add, so each component keeps its own. Labels get weightx
    // 0 and spinners weightx 1, so spinners take the spare width.
    AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    sizePanel.add(new JLabel(ProjectAssistTexts.labels[52]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    sizePanel.add(this.columnsSpinner, AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    sizePanel.add(new JLabel(ProjectAssistTexts.labels[53]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    sizePanel.add(this.rowsSpinner, AppResources.defaultHolder);
    JPanel rangePanel = new JPanel(new GridBagLayout());
    rangePanel.setBorder(BorderFactory.createTitledBorder(Messages.messages[105]));
    AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    rangePanel.add(new JLabel(Messages.messages[101]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    rangePanel.add(this.leftSpinner, AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    rangePanel.add(new JLabel(Messages.messages[102]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    rangePanel.add(this.topSpinner, AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    rangePanel.add(new JLabel(Messages.messages[103]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    rangePanel.add(this.rightSpinner, AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    rangePanel.add(new JLabel(Messages.messages[104]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    rangePanel.add(this.bottomSpinner, AppResources.defaultHolder);
    JPanel contentPanel = new JPanel(new GridBagLayout());
    // The bottom inset of 10 separates the size group from the margin group.
    AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 10, 1), 0, 0);
    contentPanel.add(sizePanel, AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    contentPanel.add(rangePanel, AppResources.defaultHolder);
    JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    mainPanel.add(contentPanel, BorderLayout.CENTER);
    mainPanel.add(this.buttonPanel, BorderLayout.SOUTH);
    this.setContentPane(mainPanel);
    // Packing before setLocationRelativeTo gives the dialog its final size, so centering on the
    // frame uses the real dimensions.
    this.pack();
    this.setResizable(false);
    this.setLocationRelativeTo(frame);
  }

  public final void show() {
    // Must be reset before super.show, because a modal show returns only after the dialog is
    // hidden.
    this.accepted = false;
    super.show();
  }

  public final void actionPerformed(ActionEvent e) {
    // Any command other than "OK", such as Cancel, counts as rejection; the dialog is hidden
    // either way.
    this.accepted = e.getActionCommand().equals("OK");
    this.setVisible(false);
  }

  public final int getColumns() {
    // The number model was built from int arguments, so it holds Integers and the cast succeeds.
    return (Integer)this.columnsSpinner.getValue();
  }

  public final int getRows() {
    return (Integer)this.rowsSpinner.getValue();
  }

  /**
   * Values are passed in left, top, right, bottom order to the CellInsets constructor.
   */
  public final CellInsets getRange() {
    return new CellInsets(
        (Integer)this.leftSpinner.getValue(), (Integer)this.topSpinner.getValue(),
        (Integer)this.rightSpinner.getValue(), (Integer)this.bottomSpinner.getValue()
    );
  }
}
