/*
 * Holds one public static string array, null until some code assigns it.
 */
package unnamed;

public final class ToolTipStrings {
    public static String[] values;
}
