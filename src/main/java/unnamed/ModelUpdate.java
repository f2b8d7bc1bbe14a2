/*
 * A Runnable that applies one batch of removals and insertions to a `FileListModel`'s file list
 * and fires a matching list event. It does nothing if it has been invalidated or if the model's
 * generation has moved past the one it was created for.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public final class ModelUpdate
    implements Runnable
{
    public ModelUpdate(FileListModel filelistmodel, List list, int i, List list1, int j, int k)
    {
        model = filelistmodel;
        valid = true;
        index = 0;
        removeIndex = 0;
        added = list;
        index = i;
        removed = list1;
        removeIndex = j;
        generation = k;
    }

    /**
     * Shares the monitor with `run`, so it takes effect either before `run` starts or after it
     * ends.
     */
    public synchronized void invalidate()
    {
        valid = false;
    }

    public synchronized void run()
    {
        // skip updates from an outdated or cancelled load
        if (FileListModel.getGeneration(model) != generation || !valid)
            return;
        int i = removed != null ? removed.size() : 0;
        int j = added != null ? added.size() : 0;
        Vector vector = FileListModel.getFiles(model);
        synchronized (vector)
        {
            // `removeAll` drops every element equal to one in `removed`, not a range of positions.
            if (i > 0)
                FileListModel.getFiles(model).removeAll(removed);
            if (j > 0)
                FileListModel.getFiles(model).addAll(index, added);
        }
        // A pure removal fires `intervalRemoved` for `removeIndex` to `removeIndex+i-1` (index 1
        // with one file gives 1 to 1). A pure insertion into a list that was not empty fires
        // `intervalAdded`. Anything else fires `contentsChanged`, including an insertion into an
        // empty list.
        if (i > 0 && j == 0)
            FileListModel.fireRemoved(model, model, removeIndex, (removeIndex + i) - 1);
        else
        if (j > 0 && i == 0 && FileListModel.getFiles(model).size() > j)
            FileListModel.fireAdded(model, model, index, (index + j) - 1);
        else
            FileListModel.fireAllChangedFor(model);
    }

    public final FileListModel model;
    private List added;
    private List removed;
    private boolean valid;
    private int generation;
    private int index;
    private int removeIndex;
}
