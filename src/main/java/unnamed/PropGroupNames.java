package unnamed;

/**
 * Property group names, filled by ImageLoader from the "#start prop group" section.
 */
public final class PropGroupNames {
   public static String[] names;
}
