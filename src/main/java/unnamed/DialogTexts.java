/*
 * Static holders for dialog message and title strings; both arrays stay null until assigned.
 */
package unnamed;

public final class DialogTexts {
    public static String[] messages;

    public static String[] titles;
}
