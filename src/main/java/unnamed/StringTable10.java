package unnamed;

/**
 * Shared label texts.
 */
public final class StringTable10 {
   /**
    * No initializer, so this stays null until something assigns it.
    */
   public static String[] labels;
}
