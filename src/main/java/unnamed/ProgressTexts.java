/*
 * Holds one static, publicly writable array of names, null until assigned.
 */
package unnamed;

public final class ProgressTexts {

    public static String[] names;
}
