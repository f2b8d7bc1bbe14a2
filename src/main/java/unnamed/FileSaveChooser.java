package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The file dialogs for template files (.XPT).
 */
public final class FileSaveChooser
{
    private static FileSaveChooser instance;

    public JFileChooser fileChooser = FileChooserFactory.createChooser();

    public static final FileSaveChooser getInstance()
    {
        if (instance == null) {
            instance = new FileSaveChooser();
        }
        return instance;
    }

    public static final void refreshUI()
    {
        if (instance != null) {
            instance.fileChooser.updateUI();
        }
    }

    private FileSaveChooser()
    {
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(new FileFilter() {

            public final boolean accept(File file)
            {
                return file.isDirectory() || file.getName().toUpperCase().endsWith(".XPT");
            }

            public final String getDescription()
            {
                return ChooserNames.names[5];
            }
        });
    }

    /**
     * Returns the chosen file with the .XPT extension added when missing, or null.
     */
    public final File showSave(Component parent)
    {
        File file = null;
        if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
            String path = fileChooser.getSelectedFile().getPath();
            if (!path.toUpperCase().endsWith(".XPT")) {
                path += ".XPT";
            }
            file = new File(path);
        }
        return file;
    }

    public final File chooseOpenFile(Component parent)
    {
        if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }
}
