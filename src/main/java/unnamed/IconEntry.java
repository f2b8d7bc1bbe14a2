/*
 * Holds one icon paired with its text label in two public, changeable fields.
 */
package unnamed;

import javax.swing.Icon;

/**
 * Icon-label entry.
 */
public final class IconEntry {
    public Icon icon;
    public String text;

    public IconEntry(Icon icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
