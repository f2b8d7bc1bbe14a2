package unnamed;

public final class PropertyChangeNames {
    /**
     * Static, so the table is shared by all code. It stays null until assigned.
     */
    public static String[] strings;
}
