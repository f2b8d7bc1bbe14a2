/*
 * Holds one static, publicly writable string array, null until assigned.
 */
package unnamed;

public final class FtpStatusTexts
{
	public static String[] values;
}
