package unnamed;

/**
 * The FTP delete confirmation, filled by ResourceLoader from the "#start ftp_delete" section.
 */
public final class FtpDeleteTexts {
   public static String[] texts;
}
