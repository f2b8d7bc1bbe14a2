package unnamed;

/**
 * Preferences dialog texts, filled by ImageLoader from the "#start prefs" section.
 */
public final class PrefNames {
   public static String[] names;
}
