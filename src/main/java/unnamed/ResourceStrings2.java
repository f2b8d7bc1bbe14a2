package unnamed;

public final class ResourceStrings2 {
    /**
     * Nothing in this class assigns keys, so it stays null until set from elsewhere.
     */
    public static String[] names;
}
