/*
 * Holds a single public static String array, which is null until assigned.
 */
package unnamed;

public final class StringTable
{
    public static String names[];
}
