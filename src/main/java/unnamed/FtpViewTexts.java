/*
 * Static holder for a label array that stays null until assigned.
 */
package unnamed;

public final class FtpViewTexts
{
	public static String[] labels;
}
