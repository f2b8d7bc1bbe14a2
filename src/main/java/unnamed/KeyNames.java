/*
 * Holds one static array of names, null until some code assigns it.
 */
package unnamed;

public final class KeyNames {
    public static String[] names;
}
