/*
 * Exposes one public static string array, messages, which starts out null.
 */
package unnamed;

public final class MessageTable
{
    public static String[] messages;
}
