package unnamed;

/**
 * Stays null until a caller assigns it; this class never fills it.
 */
public final class StringTable7 {

    public static String[] names;
}
