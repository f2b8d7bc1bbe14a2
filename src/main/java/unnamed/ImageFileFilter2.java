package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Serves both the Swing file chooser and java.io listFiles.
 */
public final class ImageFileFilter2
  extends FileFilter
  implements java.io.FileFilter
{
  private String description = "";
  
  public ImageFileFilter2(String description)
  {
    this.description = description;
  }
  
  public final boolean accept(File file)
  {
    String name;
    // Extensions are matched case-insensitively. Directories always pass so the chooser can
    // navigate into them.
    if ((((name = file.getName().toUpperCase()).endsWith(".GIF")) || (name.endsWith(".JPG")) || (name.endsWith(".JPEG")) || (name.endsWith(".PNG"))) || (file.isDirectory())) {
      return true;
    }
    return false;
  }
  
  public final String getDescription()
  {
    return description;
  }
}
