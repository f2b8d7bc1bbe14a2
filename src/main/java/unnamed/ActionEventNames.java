/*
 * Holds one shared static string array, which stays null until something assigns it.
 */
package unnamed;

public final class ActionEventNames {
   public static String[] strings;
}
