package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.ImageIcon;

public final class ResourceLoader {
    /**
     * Reads fixed line counts into static tables: 18, 1, 17, 4, 2 and 8. A shorter resource leaves
     * null entries. An IOException is printed and stops loading, so later tables stay unset and
     * the current reader stays open.
     */
    public ResourceLoader() {
        try {
            BufferedReader bufferedReader = this.openResource("#start ftp_conman");
            MessageTable2.lines = new String[18];
            for (int i = 0; i < 18; ++i) {
                MessageTable2.lines[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_delete");
            Messages2.texts = new String[1];
            for (int i = 0; i < 1; ++i) {
                Messages2.texts[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_updown");
            Labels3.labels = new String[17];
            for (int i = 0; i < 17; ++i) {
                Labels3.labels[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_view objects");
            Strings2.labels = new String[4];
            for (int i = 0; i < 4; ++i) {
                Strings2.labels[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
            bufferedReader = this.openResource("#start ftp_statusbar");
            StringHolder2.values = new String[2];
            for (int i = 0; i < 2; ++i) {
                StringHolder2.values[i] = bufferedReader.readLine();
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
            iOException.printStackTrace();
        }
    }

    public final ImageIcon loadIcon(String string) {
        return AppContext.IconLoader.loadIcon(string);
    }

    public final BufferedReader openResource(String string) throws IOException {
        return AppContext.IconLoader.openSectionReader(string);
    }
}
