/*
 * Holds a single static string array shared globally, null until assigned.
 */
package unnamed;

public final class SharedStrings
{

	public	static String[]	entries;

}
