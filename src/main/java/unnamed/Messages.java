/*
 * A single public static String array held for program-wide access.
 */
package unnamed;

public final class Messages
{

	public static String[] messages;

}
