package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Shared folder picker. show() opens a modal folder chooser over the main window and leaves the
 * chosen folder in selectedFile, or null when the user cancels.
 */
public final class FolderChooser
{
  private static FolderChooser instance;

  private JFileChooser chooser;
  public File selectedFile;

  /**
   * Created on first use and then shared, so the chooser keeps its last folder between calls.
   */
  public static final FolderChooser getInstance()
  {
    if (instance == null)
      instance = new FolderChooser();

    return instance;
  }

  private FolderChooser()
  {
    chooser = FileChooserFactory.createChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);
  }

  public final void show()
  {
    selectedFile = null;
    if (chooser.showOpenDialog(AppResources.mainWindow) == JFileChooser.APPROVE_OPTION)
      selectedFile = chooser.getSelectedFile();
  }
}
