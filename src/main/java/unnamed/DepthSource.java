/*
 * Combo box model of folders: the shell's top-level chooser folders plus the chain from a chosen
 * directory up to the first of those it reaches. setDirectory rebuilds the list and inserts the
 * missing ancestors top-down below the listed one. It then recomputes each entry's depth and
 * selects the directory. depths stays null until setDirectory first runs, and getDepth reports 0
 * until then.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import sun.awt.shell.ShellFolder;

public final class DepthSource extends AbstractListModel implements ComboBoxModel
{
  private Vector folders = new Vector();
  private int[] depths = null;
  private File selectedFile = null;
  
  public final void setDirectory(File directory)
  {
    if (directory == null) {
      return;
    }
    folders.clear();
    // The list restarts from these shell folders on every call, so earlier inserted paths are
    // dropped.
    File[] rootFolders = (File[])ShellFolder.get("fileChooserComboBoxFolders");
    folders.addAll(Arrays.asList(rootFolders));
    File canonicalFile;
    // Falls back to the given path when it cannot be resolved canonically, so a list is still
    // built.
    try
    {
      canonicalFile = directory.getCanonicalFile();
    }
    catch (IOException e)
    {
      canonicalFile = directory;
    }
    try
    {
      ShellFolder shellFolder = ShellFolder.getShellFolder(canonicalFile);
      Vector path = new Vector(10);
      // The path runs from the folder itself upward: index 0 is the directory and the last entry
      // is its topmost ancestor.
      for (File folder = shellFolder; folder != null; folder = folder.getParentFile()) {
        path.addElement(folder);
      }
      int count = path.size();
      for (int i = 0; i < count; i++)
      {
        File folder = (File)path.get(i);
        // insert the missing path below the first ancestor already listed
        if (folders.contains(folder))
        {
          int index = folders.indexOf(folder);
          // Example: for path [/a/b, /a, /] with / found at index 2 and i = 2, j = 1 puts /a at 3
          // and j = 0 puts /a/b at 4, giving top-down order. If the folder itself is already
          // listed (i = 0), nothing is inserted.
          for (int j = i - 1; j >= 0; j--) {
            folders.insertElementAt(path.get(j), index + i - j);
          }
          break;
        }
      }
      computeDepths();
      setSelectedItem(shellFolder);
    }
    catch (FileNotFoundException e)
    {
      // When the shell cannot map the folder, only the roots remain and the previous selection is
      // kept.
      computeDepths();
    }
  }
  
  /**
   * An entry's depth is one more than the depth of the nearest earlier entry equal to its parent,
   * else 0; for /, /a, /a/b this gives 0, 1, 2. Searching only earlier entries works because
   * ancestors are inserted above their descendants.
   */
  private void computeDepths()
  {
    depths = new int[folders.size()];
    for (int i = 0; i < depths.length; i++)
    {
      File folder = (File)folders.get(i);
      File parent = folder.getParentFile();
      depths[i] = 0;
      if (parent != null) {
        for (int j = i - 1; j >= 0; j--) {
          if (parent.equals((File)folders.get(j)))
          {
            depths[i] = (depths[j] + 1);
            break;
          }
        }
      }
    }
  }
  
  public final int getDepth(int index)
  {
    if ((depths != null) && (index >= 0) && (index < depths.length)) {
      return depths[index];
    }
    return 0;
  }
  
  /**
   * Indexes -1, -1 in the change event tell the combo box the selection changed rather than the
   * list contents.
   */
  public final void setSelectedItem(Object item)
  {
    selectedFile = ((File)item);
    fireContentsChanged(this, -1, -1);
  }
  
  public final Object getSelectedItem()
  {
    return selectedFile;
  }
  
  public final int getSize()
  {
    return folders.size();
  }
  
  public final Object getElementAt(int index)
  {
    return folders.elementAt(index);
  }
}
