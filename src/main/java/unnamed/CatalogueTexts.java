/*
 * Holds one static, reassignable array of label strings, which stays null until a caller assigns
 * it.
 */
package unnamed;

public final class CatalogueTexts {
   public static String[] labels;
}
