/*
 * Builds JFileChooser instances that show file names, icons, type descriptions and traversability
 * as the platform FileSystemView reports them. One FileView is created on the first call, and
 * every chooser returned afterwards shares it.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public final class FileChooserFactory {

    private static FileView fileView;

    public static final JFileChooser createChooser() {
        JFileChooser fc = new JFileChooser();
        // The check is not synchronized, so two threads calling at once could each build a view;
        // the last assignment wins.
        if (fileView == null) {
            fileView = new FileView() {

                private FileSystemView fileSystemView = FileSystemView.getFileSystemView();

                // getDescription and getTypeDescription give the same result, the system type
                // description.
                public final String getDescription(File f) {
                    return fileSystemView.getSystemTypeDescription(f);
                }

                public final Icon getIcon(File f) {
                    return fileSystemView.getSystemIcon(f);
                }

                public final String getName(File f) {
                    return fileSystemView.getSystemDisplayName(f);
                }

                public final String getTypeDescription(File f) {
                    return fileSystemView.getSystemTypeDescription(f);
                }

                public final Boolean isTraversable(File f) {
                    return fileSystemView.isTraversable(f);
                }
            };
        }
        fc.setFileView(fileView);
        return fc;
    }
}
