package unnamed;

/**
 * Holds two public static string arrays that start out as null.
 */
public final class StringTables {
  public static String[] primaryStrings;
  public static String[] secondaryStrings;
}
