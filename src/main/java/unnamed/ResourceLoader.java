/*
 * Loads UI texts into static String arrays of six text classes, filling each from a named section
 * of a resource when the constructor runs. Sections are read in a fixed order: each is opened with
 * openResource, read one line per array slot, and closed before the next one starts.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.ImageIcon;

public final class ResourceLoader {
    public ResourceLoader() {
        try {
            // Each array takes exactly as many lines as its length, starting at the section's
            // first line. readLine returns null past the end of the stream, so a short section
            // leaves null entries instead of failing.
            BufferedReader bufferedReader = this.openResource("#start ftp_conman");
            FtpConnectionTexts.lines = new String[18];
            for (int i = 0; i < 18; ++i) {
                FtpConnectionTexts.lines[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_delete");
            FtpDeleteTexts.texts = new String[1];
            for (int i = 0; i < 1; ++i) {
                FtpDeleteTexts.texts[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_updown");
            FtpTransferTexts.labels = new String[17];
            for (int i = 0; i < 17; ++i) {
                FtpTransferTexts.labels[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_view objects");
            FtpViewTexts.labels = new String[4];
            for (int i = 0; i < 4; ++i) {
                FtpViewTexts.labels[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_statusbar");
            FtpStatusTexts.values = new String[2];
            for (int i = 0; i < 2; ++i) {
                FtpStatusTexts.values[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_settings");
            StringTable.names = new String[8];
            for (int i = 0; i < 8; ++i) {
                StringTable.names[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
        }
        catch (IOException iOException) {
            // An IOException stops loading at the failing section. Arrays assigned earlier keep
            // their texts, and this constructor does not assign the later ones.
            iOException.printStackTrace();
        }
    }

    public final ImageIcon loadIcon(String string) {
        return AppContext.IconLoader.loadIcon(string);
    }

    /**
     * Hands the section name to AppContext.IconLoader.openSectionReader and returns that reader;
     * the constructor closes each reader itself.
     */
    public final BufferedReader openResource(String string) throws IOException {
        return AppContext.IconLoader.openSectionReader(string);
    }
}
