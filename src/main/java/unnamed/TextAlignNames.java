/*
 * A single public static string array, null until assigned.
 */
package unnamed;

public final class TextAlignNames {
    public static String[] texts;
}
