/*
 * A single public static String array held for shared use.
 */
package unnamed;

public final class Labels
{

	public static String[] strings;

}
