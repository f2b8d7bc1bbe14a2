package unnamed;

public final class StringTable6 {

    /**
     * Shared strings. Null until assigned, so read it only after setup.
     */
    public static String[] strings;

    public StringTable6() {
    }
}
