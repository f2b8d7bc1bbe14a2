/*
 * Holds one static string array, null until something assigns it; the class has no behaviour.
 */
package unnamed;

public final class ProjectAssistTexts {

    public static String[] labels;
}
