/*
 * Shared label strings and icons, each null until other code assigns it.
 */
package unnamed;

import javax.swing.Icon;

/**
 * gemeinsame Ressourcen
 */public final class UiResources {
    public static String[] labels;
    public static Icon[] icons;
}
