/*
 * Holds one static string array that is null until something assigns it; the class has no
 * behaviour.
 */
package unnamed;

public final class GradientAlignNames {

    public static String[] strings;

    public GradientAlignNames() {
    }
}
