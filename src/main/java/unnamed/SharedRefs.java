/*
 * Holds static references so code can reach shared objects without passing them around; each field
 * stays null until assigned.
 */
package unnamed;

public final class SharedRefs
{
  public static EditModeController editor;
  public static ResourceLoader toolbar;
  public static FtpMessages project;
  public static FtpSettings dialogs;
  public static ActionRegistry palette;
  public static FileDisplayHelper canvas;
  public static FtpSession mainFrame;
}
