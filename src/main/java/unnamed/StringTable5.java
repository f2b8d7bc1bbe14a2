package unnamed;

public final class StringTable5 {

   /**
    * Null until assigned elsewhere, because no array is created here.
    */
   public static String names[];

}
