/*
 * Shared table of label strings that the appearance dialog reads by index.
 */
package unnamed;

public final class AppearanceTexts {
    public static String[] text;
}
