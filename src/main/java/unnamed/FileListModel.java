/*
 * A Swing list model of a folder's files, filled asynchronously. `reload` interrupts any running
 * `DirectoryLoader`, increments the generation counter and starts a new loader, optionally waiting
 * for it. `ModelUpdate` compares that counter, so only changes from the latest load are applied.
 * The static accessors give `DirectoryLoader` and `ModelUpdate` the private state and the fire
 * methods, and the `files` Vector doubles as the lock for edits.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.filechooser.FileSystemView;

import sun.awt.shell.ShellFolder;

public final class FileListModel extends AbstractListModel
{
    public FileListModel(FileSystemView filesystemview, FolderRef folderref)
    {
        files = new Vector(50);
        loader = null;
        generation = 0;
        fileSystemView = filesystemview;
        folder = folderref;
    }

    /**
     * With flag true the caller blocks in `join`, and the loader also waits for each update it
     * dispatches. A null folder directory returns at once and leaves any running loader alone.
     */
    public void reload(boolean flag)
    {
        File file;
        if ((file = folder.directory) == null)
            return;
        if (loader != null)
            loader.interrupt();
        // The counter must increase before the new loader starts, so that updates from the
        // interrupted loader no longer match.
        generation++;
        loader = new DirectoryLoader(this, file, generation, flag);
        loader.start();
        if (flag)
            try
            {
                loader.join();
            }
            catch (InterruptedException interruptedexception) { }
    }

    public boolean renameFile(File file, File file1)
    {
        Vector vector = files;
        synchronized (vector)
        {
            // The `files` lock is held during the rename; on success an asynchronous reload
            // refreshes the list.
            if (file.renameTo(file1))
            {
                reload(false);
                return true;
            }
            return false;
        }
    }

    private void fireAllChanged()
    {
        // On an empty list this fires the range 0 to -1.
        fireContentsChanged(this, 0, getSize() - 1);
    }

    public int getSize()
    {
        return files.size();
    }

    public int indexOf(Object obj)
    {
        return files.indexOf(obj);
    }

    public Object getElementAt(int i)
    {
        return files.get(i);
    }

    private void sortFiles(Vector vector)
    {
        ShellFolder.sort(vector);
    }

    public static FileSystemView getFileSystemView(FileListModel _this)
    {
        return _this.fileSystemView;
    }

    public static FolderRef getFolder(FileListModel _this)
    {
        return _this.folder;
    }

    public static void sortInto(FileListModel _this, Vector vector)
    {
        _this.sortFiles(vector);
    }

    public static Vector getFiles(FileListModel _this)
    {
        return _this.files;
    }

    public static int getGeneration(FileListModel _this)
    {
        return _this.generation;
    }

    public static void fireRemoved(FileListModel _this, Object obj, int i, int j)
    {
        _this.fireIntervalRemoved(obj, i, j);
    }

    public static void fireAdded(FileListModel _this, Object obj, int i, int j)
    {
        _this.fireIntervalAdded(obj, i, j);
    }

    public static void fireAllChangedFor(FileListModel _this)
    {
        _this.fireAllChanged();
    }

    private FileSystemView fileSystemView;
    private FolderRef folder;
    private Vector files;
    private DirectoryLoader loader;
    private int generation;
}
