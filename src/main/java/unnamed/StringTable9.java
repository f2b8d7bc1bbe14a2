package unnamed;

public final class StringTable9 {
   /**
    * The array stays null until some code assigns it.
    */
   public static String[] strings;
}
