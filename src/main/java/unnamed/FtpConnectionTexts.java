package unnamed;

/**
 * FTP connection manager texts, filled by ResourceLoader from the "#start ftp_conman" section.
 */
public final class FtpConnectionTexts {
   public static String[] lines;
}
