package unnamed;

/**
 * Background type names, filled by ImageLoader from the "#start background type" section, which
 * holds count lines.
 */
public final class SettingsTable {
   public static final int count = 3;
   public static String[] names;
}
