package unnamed;

public final class StringTable13 {
    /**
     * Null until assigned; nothing in this class fills it.
     */
    public static String[] texts;
}
