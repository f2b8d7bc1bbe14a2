package unnamed;

/**
 * Texts of the site build and publish dialogs, filled by ImageLoader from the "#start parser" section.
 */
public final class ParserNames {
   public static String[] names;
}
