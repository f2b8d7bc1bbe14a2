/*
 * Exposes one public static string array, labels, which starts out null.
 */
package unnamed;

public final class LabelTable
{
    public static String[] labels;
}
