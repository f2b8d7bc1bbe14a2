package unnamed;

/**
 * Text editor and form texts, filled by ImageLoader from the "#start form assist" section.
 */
public final class Strings {
   public static String[] values;
}
