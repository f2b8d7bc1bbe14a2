/*
 * Holds a shared array of texts, which stays null until assigned.
 */
package unnamed;

public final class StylePanelTexts {
	
	public static String[] strings;
}
