/*
 * Lists a directory on a worker thread and turns the difference from the model's current list into
 * `ModelUpdate` tasks. `run` gets the files through the model's `FileSystemView` and keeps those
 * the `FolderRef` accepts. It sorts them and compares the result with the model's list. Every
 * update carries this loader's generation, and `isInterrupted` checks between steps let a
 * superseded load stop early.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

public final class DirectoryLoader extends Thread
{
    public DirectoryLoader(FileListModel filelistmodel, File file, int i, boolean flag)
    {
        model = filelistmodel;
        directory = null;
        pending = new Vector(10);
        directory = file;
        generation = i;
        synchronous = flag;
    }

    /**
     * Records the update in `pending` so `cancelAll` can invalidate it. In synchronous mode it
     * runs the update on a new thread and waits for it; otherwise it queues the update on the
     * Swing event thread. An interrupt while waiting restores the interrupt flag, and `run` checks
     * that flag at its end.
     */
    private void dispatch(Runnable runnable)
    {
        pending.addElement(runnable);
        if (synchronous)
        {
            Thread thread = new Thread(runnable);
            thread.start();
            try
            {
                thread.join();
            }
            catch (InterruptedException interruptedexception) { Thread.currentThread().interrupt(); }
        } else
        {
            SwingUtilities.invokeLater(runnable);
        }
    }

    public void run()
    {
        File afile[] = FileListModel.getFileSystemView(model).getFiles(directory, FileListModel.getFolder(model).isFileHidingEnabled());
        Vector vector = new Vector();
        if (isInterrupted())
            return;
        for (int i = 0; i < afile.length; i++)
            if (FileListModel.getFolder(model).accept(afile[i]))
                vector.addElement(afile[i]);

        if (isInterrupted())
            return;
        FileListModel.sortInto(model, vector);
        // directories first, then plain files
        Vector vector1 = new Vector(50);
        Vector vector2 = new Vector();
        for (int j = 0; j < vector.size(); j++)
        {
            File file = (File)vector.elementAt(j);
            boolean flag;
            // Traversable entries are always kept; plain files are kept only when the folder
            // allows file selection.
            if (flag = FileListModel.getFileSystemView(model).isTraversable(file))
                vector1.addElement(file);
            else
            if (!flag && FileListModel.getFolder(model).isFileSelectionEnabled())
                vector2.addElement(file);
            if (isInterrupted())
                return;
        }

        Vector vector3 = new Vector(vector1);
        vector3.addAll(vector2);
        int k = vector3.size();
        int l = FileListModel.getFiles(model).size();
        // try to express the change as a single contiguous insertion or removal
        if (k > l)
        {
            // Example: old [A,C], new [A,B,C]. The first mismatch is at 1, C is found again at 2,
            // and the tail [C] matches, so one update inserts [B] at index 1. If all of the first
            // l entries match, the extra entries are appended at l.
            int i1 = l;
            int k1 = k;
            for (int i2 = 0; i2 < l; i2++)
                if (!vector3.get(i2).equals(FileListModel.getFiles(model).get(i2)))
                {
                    i1 = i2;
                    for (int j2 = i2; j2 < k; j2++)
                        if (vector3.get(j2).equals(FileListModel.getFiles(model).get(i2)))
                        {
                            k1 = j2;
                            break;
                        }

                    break;
                }

            if (i1 >= 0 && k1 > i1 && vector3.subList(k1, k).equals(FileListModel.getFiles(model).subList(i1, l)))
            {
                dispatch(new ModelUpdate(model, vector3.subList(i1, k1), i1, null, 0, generation));
                vector3 = null;
            }
        } else
        if (k < l)
        {
            // Example: old [A,B,C], new [A,C]. The mismatch is at 1, so l1 = 1+3-2 = 2; the old
            // tail [C] equals the new tail, so [B] is removed from index 1. A removal only at the
            // end finds no mismatch and falls through to full replacement.
            int j1 = -1;
            int l1 = -1;
            for (int k2 = 0; k2 < k; k2++)
                if (!vector3.get(k2).equals(FileListModel.getFiles(model).get(k2)))
                {
                    j1 = k2;
                    l1 = (k2 + l) - k;
                    break;
                }

            if (j1 >= 0 && l1 > j1 && FileListModel.getFiles(model).subList(l1, l).equals(vector3.subList(j1, k)))
            {
                dispatch(new ModelUpdate(model, null, 0, new Vector(FileListModel.getFiles(model).subList(j1, l1)), j1, generation));
                vector3 = null;
            }
        }
        // Full replacement adds the whole new list at 0 and passes the current list as the removed
        // entries. Nothing is dispatched when the lists already match.
        if (vector3 != null && !FileListModel.getFiles(model).equals(vector3))
            dispatch(new ModelUpdate(model, vector3, 0, FileListModel.getFiles(model), 0, generation));
        // An interrupt during these last steps invalidates every update this loader has queued.
        if (isInterrupted())
            cancelAll(pending);
    }

    public void cancelAll(Vector vector)
    {
        for (int i = 0; i < vector.size(); i++)
            ((ModelUpdate)vector.elementAt(i)).invalidate();

    }

    public final FileListModel model;
    private File directory;
    private int generation;
    private Vector pending;
    private boolean synchronous;
}
