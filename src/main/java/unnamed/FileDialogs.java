package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Manages the file dialogs.
 */
public final class FileDialogs
{
    private static FileDialogs instance;

    /**
     * A single shared chooser, so the last directory carries over between open and save.
     */
    public JFileChooser fileChooser = FileChooserFactory.createChooser();

    public static final FileDialogs getInstance()
    {
        if (instance == null) {
            instance = new FileDialogs();
        }
        return instance;
    }

    /**
     * Refreshes the file dialogs so with a changed look&feel.
     */
    public static final void refreshUI()
    {
        if (instance != null) {
            instance.fileChooser.updateUI();
        }
    }

    private FileDialogs()
    {
        // Filters
        fileChooser.setAcceptAllFileFilterUsed(false);
        // Only directories and names ending in .XPP, in any case, pass the filter. The all-files
        // filter is turned off.
        fileChooser.setFileFilter(new FileFilter() {

            public final boolean accept(File file)
            {
                if ((file.isDirectory()) || (file.getName().toUpperCase().endsWith(".XPP"))) {
                    return true;
                }
                return false;
            }

            public final String getDescription()
            {
                return ChooserNames.names[6];
            }
        });
    }

    /**
     * Shows a dialog allowing the user to enter the target filename.
     *
     * @param parent The parent component for the dialog.
     */
    public final File chooseSaveFile(Component parent)
    {
        // Returns null on cancel or when nothing was selected.
        File file = null;
        if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            // Adjust the file extension when required.
            if (fileChooser.getSelectedFile() != null) {
                String path = fileChooser.getSelectedFile().getPath();
                // Appends .XPP unless the name already ends with it, ignoring case. For example,
                // site.xpp stays as it is and site becomes site.XPP.
                if (! path.toUpperCase().endsWith(".XPP")) {
                    path += ".XPP";
                }
                file = new File(path);
            }
        }
        return file;
    }

    /**
     * Shows a dialog allowing the user to pick the source file.
     *
     * @param parent The parent component for the dialog.
     * @return The file when selected or <code>null</code>.
     */
    public final File chooseOpenFile(Component parent)
    {
        if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }
}
