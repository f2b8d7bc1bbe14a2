/*
 * Wraps one file chooser limited to .XPG files and folders. Opening returns the picked file as is,
 * while saving adds the extension when it is missing. Both return null when the dialog is not
 * approved.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public final class XpgFileChooser 
{
  private JFileChooser fileChooser;

  public XpgFileChooser()
  {

  fileChooser = FileChooserFactory.createChooser();

    fileChooser.setAcceptAllFileFilterUsed(false);
    fileChooser.setFileFilter(new FileFilter()
    {
      public final boolean accept(File f)
      {
        // Directories stay visible so the user can navigate; the match ignores case, so plan.xpg
        // passes.
        if (!f.isDirectory() && !f.getName().toUpperCase().endsWith(".XPG"))
          return false;
        else
          return true;
      }

      public final String getDescription()
      {
        return ChooserNames.names[4];
      }
    });
  }

  public final void refreshUi()
  {
    // Call after a look-and-feel change so the chooser takes on the new style.
    fileChooser.updateUI();
  }

  public final File chooseSaveFile(Component src)
  {
    File file = null;
    if (fileChooser.showSaveDialog(src) == JFileChooser.APPROVE_OPTION &&
        fileChooser.getSelectedFile() != null)
    {
      String path = fileChooser.getSelectedFile().getPath();
      // plan becomes plan.XPG, while plan.xpg is kept unchanged.
      if (!path.toUpperCase().endsWith(".XPG"))
        path = new StringBuffer(path).append(".XPG").toString();

      file = new File(path);
    }
    return file;
  }

  public final File chooseOpenFile(Component src)
  {
    return fileChooser.showOpenDialog(src) == JFileChooser.APPROVE_OPTION ? 
            fileChooser.getSelectedFile() : null;
  }
}
