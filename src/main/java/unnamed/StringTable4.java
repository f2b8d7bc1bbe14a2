package unnamed;

public final class StringTable4 {
	/**
	 * There is no initializer, so names stays null until something assigns it.
	 */
	public static String[] names;
}
