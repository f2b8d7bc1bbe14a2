/*
 * Holds one shared public static array of name strings.
 */
package unnamed;

public final class StringHolder {

    public static String[] names;
}
