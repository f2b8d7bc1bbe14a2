package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Serves both the Swing file chooser and java.io listFiles.
 */
public final class ImageFileFilter
  extends FileFilter
  implements java.io.FileFilter
{
  private String description = "";
  
  public ImageFileFilter(String description)
  {
    this.description = description;
  }
  
  public final boolean accept(File file)
  {
    // Extensions are matched case-insensitively. Directories always pass so the chooser can
    // navigate into them.
    String name = file.getName().toUpperCase();
    return name.endsWith(".GIF") || name.endsWith(".JPG") || name.endsWith(".JPEG") || name.endsWith(".PNG")
        || file.isDirectory();
  }
  
  public final String getDescription()
  {
    return description;
  }
}
