package unnamed;

public final class StringHolder2
{
	/**
	 * Shared mutable array, null until something assigns it.
	 */
	public static String[] values;
}
