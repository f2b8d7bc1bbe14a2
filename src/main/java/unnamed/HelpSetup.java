/*
 * Holds startup checks and persisted settings. Static helpers report whether the program runs
 * without a connection or server, whether a plugin file of an exact size is present in non-trial
 * builds, and whether a marker file exists. Two DataFlavors are built here whose equality rests on
 * their presentable names. SettingsStore, created by initStore, loads ten string settings from a
 * binary file in the user's home directory and writes them back with save; both walk the fields in
 * the same fixed order. confirmSetup offers a three-way choice that can open one of two
 * registration dialogs.
 */
package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public final class HelpSetup {
    /**
     * Null until initStore runs.
     */
    public static SettingsStore store;
    public static boolean ready = true;
    public static byte state = 0;
    /**
     * Flavors made here are equal by human-presentable name alone, so one named ImageItem matches
     * any other named ImageItem whatever its class; null never matches.
     */
    static private final DataFlavor createFlavor(String humanPresentableName) {
        return new DataFlavor("application/x-java-jvm-local-objectref", humanPresentableName) {
            public final boolean equals(DataFlavor flavor) {
                if (flavor != null) {
                    return flavor.getHumanPresentableName().equals(this.getHumanPresentableName());
                }
                return false;
            }
        };
    }
    static {
        createFlavor("Color");
    }
    public static final DataFlavor imageItemFlavor = createFlavor("ImageItem");
    public static final DataFlavor imagePathFlavor = createFlavor("ImagePath");
    static public boolean helpFlag = false;

    public static final boolean isStandalone() {
        return !ConnectionDialog2.isConnected() && !ServerInfoDialog.isServerRunning();
    }

    public static final boolean hasHtmlPlugin() {
        if (AppConfig.isTrialBuild()) {
            return false;
        }
        File file = new File("plugins", "html.xpage_plugin");
        // The length must match exactly, and both paths here are relative to the working
        // directory.
        if (file.exists() && file.length() == 2033626L) {
            return true;
        }
        return false;
    }

    public static final boolean allowsNewInstance() {
        File file = new File("data", "multi_instance");
        // True exactly when data/multi_instance does not exist.
        if (!file.exists()) {
            return true;
        }
        return false;
    }

    public static final void initStore() {
        store = new SettingsStore();
    }

    public HelpSetup() {
    }

    public final static class SettingsStore {
        private File file;
        public String lastPage;
        public String lastSearch;
        public String lastFolder;
        public String windowLayout;
        public String zoomLevel;
        public String fontName;
        public String colorScheme;
        public String toolbarStyle;
        public String startPage;
        public String homePage;

        SettingsStore() {
			// The file name joins a fixed prefix with the edition folder, so each edition keeps
			// its own settings file.
			this.file = new File(System.getProperty("user.home"), ".cxpg6" +  AppConfig.getEditionFolder() + ".dat");
            // Every field starts empty, so a wrong header, an unreadable file or an exception
            // leaves empty strings rather than nulls.
            this.lastPage = "";
            this.lastSearch = "";
            this.lastFolder = "";
            this.windowLayout = "";
            this.zoomLevel = "";
            this.fontName = "";
            this.colorScheme = "";
            this.toolbarStyle = "";
            this.startPage = "";
            this.homePage = "";
            try {
                String string;
                byte[] array;
                int length;
                int n;
                if (this.file.exists()) {
                    final DataInputStream dataInputStream = new DataInputStream(new FileInputStream(this.file));
                    // The header is read in full before the comparison. A file whose header
                    // differs keeps the empty defaults and is not rewritten.
                    array = new byte["% XPAGE $ SET %     ".length()];
                    length = array.length;
                    for (n = 0; n < length; n += dataInputStream.read(array, n, length - n)) {}
                    string = new String(array);
                    if (string.equals("% XPAGE $ SET %     ")) {
                        // The field order here must match save exactly. A padding block comes
                        // before each value and one more follows the last value; the end marker
                        // written by save is never read.
                        this.skipPadding(dataInputStream);
                        this.lastPage = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.lastSearch = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.lastFolder = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.windowLayout = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.zoomLevel = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.fontName = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.colorScheme = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.toolbarStyle = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.startPage = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                        this.homePage = this.readScrambledString(dataInputStream);
                        this.skipPadding(dataInputStream);
                    }
                    dataInputStream.close();
                } else {
                    // A missing file is created at once with all fields empty.
                    this.save();
                }
            } catch (Exception ex) {
                // Any read error, such as an early end of file or a negative length, resets every
                // field, including those already read.
                this.lastPage = "";
                this.lastSearch = "";
                this.lastFolder = "";
                this.windowLayout = "";
                this.zoomLevel = "";
                this.fontName = "";
                this.colorScheme = "";
                this.toolbarStyle = "";
                this.startPage = "";
                this.homePage = "";
            }
        }

        /**
         * Rewrites the whole file: the header, a padding block and value for each of the ten
         * fields, a final padding block and an end marker. Errors are only printed, and a failure
         * midway can leave a truncated file.
         */
        public final void save() {
            try {
                final DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(this.file));
                dataOutputStream.write("% XPAGE $ SET %     ".getBytes());
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.lastPage);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.lastSearch);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.lastFolder);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.windowLayout);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.zoomLevel);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.fontName);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.colorScheme);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.toolbarStyle);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.startPage);
                this.writePadding(dataOutputStream);
                this.writeScrambledString(dataOutputStream, this.homePage);
                this.writePadding(dataOutputStream);
                dataOutputStream.write(" % EOF %".getBytes());
                dataOutputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // writes a count followed by that many random doubles as filler
        private void writePadding(final DataOutput dataOutput) throws IOException {
            // Math.random() lies in [0, 1), so the count rounds to 0 through 1000 and a block
            // takes 8 to 8008 bytes. A count of 3, for example, writes 8 + 3 * 8 = 32 bytes.
            final long n = Math.round(Math.random() * 1000.0);
            dataOutput.writeLong(n);
            for (long n2 = 0L; n2 < n; ++n2) {
                dataOutput.writeDouble(Math.random() * 1.7976931348623157E308);
            }
        }

        /**
         * Reads the count that writePadding stored and discards that many doubles, which leaves
         * the stream positioned at the next value.
         */
        private void skipPadding(final DataInput dataInput) throws IOException {
            for (long i = dataInput.readLong(), n = 0L; n < i; ++n) {
                dataInput.readDouble();
            }
        }

        // length-prefixed string with every byte inverted
        private void writeScrambledString(final DataOutput dataOutput, final String s) throws IOException {
            // The bytes come from the platform default charset, as does the decoding in
            // readScrambledString. Non-ASCII text therefore reads back unchanged only under the
            // same default.
            final byte[] bytes = s.getBytes();
            dataOutput.writeInt(bytes.length);
            for (int i = 0; i < bytes.length; ++i) {
                // XOR with 255 flips every bit, so 'A' (0x41) is written as 0xBE.
                dataOutput.writeByte(255 ^ bytes[i]);
            }
        }

        private String readScrambledString(final DataInputStream dataInputStream) throws IOException {
            final int n = dataInputStream.readInt();
            final byte[] array = new byte[n];
            // read may return fewer bytes than requested, so the loop keeps filling the rest of
            // the array.
            for (int n2 = 0; n2 < n; n2 += dataInputStream.read(array, n2, n - n2)) {}
            for (int i = 0; i < n; ++i) {
                final int n3 = i;
                // ^= -1 flips all eight bits of the byte, undoing the XOR with 255 applied when
                // writing.
                array[n3] ^= -1;
            }
            return new String(array);
        }

        /**
         * True only when startPage passes AppContext.IconLoader.isValidCode and also equals
         * homePage.
         */
        public final boolean isStartPageHome() {
            return AppContext.IconLoader.isValidCode(this.startPage) && this.startPage.equals(this.homePage);
        }

        /**
         * Shows a warning with three buttons; because an options array is given, JOptionPane
         * ignores the YES_NO option type. When AppConfig.isProEnabled() holds, the message is
         * string 31 with each # replaced by a fixed name. The first button opens
         * RegistrationDialog2 and returns true. The second opens RegistrationDialog and, once
         * show() returns, returns the negation of isStartPageHome. The third button, or closing
         * the dialog, returns false.
         */
        public final boolean confirmSetup(Component parent) {
            final String[] options = {MessageStrings.strings[2], MessageStrings.strings[3], MessageStrings.strings[4]};
            final int showOptionDialog = JOptionPane.showOptionDialog(parent,
                (AppConfig.isProEnabled() ?
                     MessageStrings.strings[31].replaceAll("#", "Xpage Internet Studio") :
                     MessageStrings.strings[1]),
               MessageStrings.strings[0], JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            if (showOptionDialog == 0) {
                RegistrationDialog2.getInstance().show();
                return true;
            }
            if (showOptionDialog == 1) {
                RegistrationDialog.getInstance().show();
                return !this.isStartPageHome();
            }
            return false;
        }
    }
}
