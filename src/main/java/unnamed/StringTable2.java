package unnamed;

/**
 * Texts of the template panel, filled by ImageLoader from the "#start templatepanel" section.
 */
public final class StringTable2 {
   public static String[] values;
}
