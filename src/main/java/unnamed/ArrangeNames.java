package unnamed;

/**
 * Texts of the arrange panels, filled by ImageLoader from the "#start arrange" section.
 */
public final class ArrangeNames {
   public static String[] names;
}
