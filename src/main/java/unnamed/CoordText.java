package unnamed;

/**
 * Holds two static string arrays, both null until something assigns them.
 */
public final class CoordText {
	public static String[] labels;
	public static String[] tooltips;
}
