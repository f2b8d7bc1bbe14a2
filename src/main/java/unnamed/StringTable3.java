package unnamed;

public final class StringTable3 {
	
	/**
	 * Null until something assigns it.
	 */
	public static String[] strings;
}
