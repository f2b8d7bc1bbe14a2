package unnamed;

/**
 * Help and startup texts, filled by ImageLoader from the "#start help" section.
 */
public final class HelpTexts {
   public static String[] labels;
}
