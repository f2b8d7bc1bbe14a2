/*
 * Two public static arrays, labels and icons, null until assigned.
 */
package unnamed;

import javax.swing.Icon;

public final class IconTable {
    public static String[] labels;
    public static Icon[] icons;
}
