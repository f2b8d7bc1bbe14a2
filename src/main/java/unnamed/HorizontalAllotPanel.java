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

/**
 * Two distribution buttons and a count spinner that act on the current selection.
 */
public final class HorizontalAllotPanel extends JPanel implements ActionListener {
    private ImageButton horizontalDivideButton;
    private ImageButton horizontalAbsoluteButton;
    private JSpinner countSpinner;
    private JLabel countLabel;
    private ComponentModel[] selectedItems;

    public HorizontalAllotPanel() {
        super(new GridBagLayout());
        this.setBorder(BorderFactory.createTitledBorder(ArrangeNames.names[13]));
        this.horizontalDivideButton = new ImageButton("allot_horizontal_divide.gif", this);
        this.horizontalDivideButton.setToolTipText(MessageTextTable.messageTexts[1]);
        this.horizontalAbsoluteButton = new ImageButton("allot_horizontal_absolute.gif", this);
        this.horizontalAbsoluteButton.setToolTipText(MessageTextTable.messageTexts[0]);
        (this.countSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1))).setBorder(BorderFactory.createEmptyBorder());
        // Keeps the default width but fixes the height at 16 px.
        this.countSpinner.setPreferredSize(new Dimension(this.countSpinner.getPreferredSize().width, 16));
        this.countSpinner.setEnabled(false);
        this.countLabel = new JLabel(ArrangeNames.names[17]);
        AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.horizontalDivideButton, AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.horizontalAbsoluteButton, AppResources.defaultHolder);
        AppResources.defaultHolder.set(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.countSpinner, AppResources.defaultHolder);
        AppResources.defaultHolder.set(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        this.add(this.countLabel, AppResources.defaultHolder);
    }

    /**
     * Controls are enabled only for two or more items, with b true and b2 false. A null or
     * single-item selection disables them.
     */
    public final void setSelection(final ComponentModel[] selectedItems, final boolean b, final boolean b2) {
        this.selectedItems = selectedItems;
        final boolean b3 = selectedItems != null && selectedItems.length > 1 && b && !b2;
        this.horizontalDivideButton.setEnabled(b3);
        this.horizontalAbsoluteButton.setEnabled(b3);
        this.countSpinner.setEnabled(b3);
        this.countLabel.setEnabled(b3);
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource().equals(this.horizontalDivideButton)) {
            // The divide button passes only the selection, and the absolute button adds the
            // spinner count.
            AppContext.arrangeActions.distributeHorizontally(this.selectedItems);
        }
        else {
            // The spinner value is a Number, so it is parsed from its text form.
            final int count = Integer.parseInt(this.countSpinner.getValue().toString());
            AppContext.arrangeActions.spaceHorizontally(this.selectedItems, count);
        }
    }
}
