/*
 * Shared label string array, null until other code assigns it.
 */
package unnamed;

/**
 * gemeinsame Ressourcen
 */public final class StringResources {
    public static String[] labels;
}
