/*
 * Holds one static, publicly writable array of label strings.
 */
package unnamed;

public final class FtpTransferTexts
{
  public static String[] labels;
}
