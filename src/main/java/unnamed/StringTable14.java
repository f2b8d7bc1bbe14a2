/*
 * Holds a shared, publicly assignable string array, null until assigned.
 */
package unnamed;

public final class StringTable14 {

	public static String[] values;
}
