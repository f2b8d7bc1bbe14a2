/*
 * Holds one static names array, null until something assigns it.
 */
package unnamed;

public final class LayerSwitcherTexts {
	public static String[] names;
}
