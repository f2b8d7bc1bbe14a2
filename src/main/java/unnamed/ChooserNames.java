package unnamed;

/**
 * File chooser filter texts, filled by ImageLoader from the "#start chooser names" section.
 */
public final class ChooserNames {
   public static String[] names;
}
