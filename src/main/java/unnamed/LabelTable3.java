package unnamed;

/**
 * Help and startup texts, filled by ImageLoader from the "#start help" section.
 */
public final class LabelTable3 {
   public static String[] labels;
}
