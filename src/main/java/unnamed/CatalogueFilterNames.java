/*
 * One shared static String array, null until some code assigns it.
 */
package unnamed;

public final class CatalogueFilterNames {
    public static String[] names;
}
