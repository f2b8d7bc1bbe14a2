package unnamed;

import javax.swing.JCheckBoxMenuItem;

/**
 * A menu check box that shows or hides one dock panel (an OptionGroups id); every box of the same
 * id is kept in the same state through OptionGroups.
 */
public final class OptionCheckBox extends JCheckBoxMenuItem {
    public byte option;

    public OptionCheckBox(byte option) {
        super(OptionGroups.labels[option]);
        this.option = option;
    }
}
