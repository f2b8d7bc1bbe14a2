package unnamed;

/**
 * Growable array of ActionRecord. Only slots below count are in use, and slots from count up hold
 * null.
 */
public final class ActionRecordList
    implements ConstantTable
{

    public ActionRecordList(int i)
    {
        items = new ActionRecord[i];
        count = 0;
    }

    /**
     * Adding does not renumber positions; call updateIndices when positions matter.
     */
    public final void add(ActionRecord ic)
    {
        ensureCapacity(count + 1);
        items[count++] = ic;
    }

    /**
     * Shifts records from i onward up one slot, then renumbers them. i must lie between 0 and
     * count.
     */
    public final void insert(ActionRecord ic, int i)
    {
        ensureCapacity(count + 1);
        System.arraycopy(items, i, items, i + 1, count - i);
        items[i] = ic;
        count++;
        updateIndices();
    }

    public final ActionRecord getAt(int i)
    {
        // There is no check against count; an index from count up to the capacity returns null.
        return items[i];
    }

    public final ActionRecord[] toArray()
    {
        ActionRecord destItems[] = new ActionRecord[count];
        System.arraycopy(items, 0, destItems, 0, count);
        return destItems;
    }

    /**
     * Removal leaves positions unrenumbered, and the freed last slot is nulled.
     */
    public final void removeAt(int i)
    {
        int j = count - i - 1;
        if(j > 0)
            System.arraycopy(items, i + 1, items, i, j);
        items[--count] = null;
    }

    public final void swap(int i, int j)
    {
        ActionRecord ic = items[i];
        items[i] = items[j];
        items[j] = ic;
        updateIndices();
    }

    // Drops records that have an item type but no longer resolve to a model
    public final void pruneDetached()
    {
        boolean flag = false;
        for(int i = 0; i < count; i++)
        {
            ActionSettings idefinition;
            ComponentModel e;
            // Records without an item type are always kept.
            if((idefinition = (items[i]).target) == null || (e = ((items[i]).getModel())) != null)
                continue;
            items[i] = null;
            flag = true;
        }

        if(flag != false)
        {
            ActionRecordList copy = new ActionRecordList(count);
            for(int i = 0; i < count; i++)
                if(items[i] != null)
                    copy.add(items[i]);

            // After pruning, the array is exactly count long, so the next add grows it.
            items = copy.toArray();
            count = copy.count;
            copy.clear();
            updateIndices();
        }
    }

    // Positions are 1-based
    public final void updateIndices()
    {
        for(int i = 0; i < count; i++)
            (items[i]).position = i + 1;

    }

    public final void clear()
    {
        for(int i = 0; i < count; i++)
            items[i] = null;

        count = 0;
    }

    private void ensureCapacity(int i)
    {
        int capacity;
        if(i > (capacity = items.length))
        {
            ActionRecord source[] = items;
            // Grows by half plus one, for example 10 to 16 and 0 to 1.
            ActionRecord temp[] = new ActionRecord[(capacity * 3) / 2 + 1];
            if(temp.length < i)
                temp = new ActionRecord[i];
            System.arraycopy(source, 0, temp, 0, count);
            items = temp;
        }
    }

    private ActionRecord items[];
    public int count;

    public final ActionRecordList duplicate(ScopeNode dup,ComponentModel p)
    {
        // The copy is sized exactly to count. Each record duplicates itself against the given
        // scope and model.
        ActionRecordList dest = new ActionRecordList(count);
        dest.count = count;
        for(int i = 0; i < count; i++)
            dest.items[i] = items[i].duplicate(dup,p);

        return dest;
    }

    public final void dispatchRange(int start,int end)
    {
        // Only records whose mode is 1 receive the range.
        for(int i=0;i<count;i++)
            if((items[i]).mode==1)
                (items[i]).applyRange(start,end);
    }

}
