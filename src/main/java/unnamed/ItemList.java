package unnamed;

/**
 * Same growable array as ElementViewList, but contains goes through indexOf and so matches by equals.
 */
public final class ItemList {
    private LayerTree items[];
    public int count;

    public ItemList(int i) {
        items = new LayerTree[i];
        count = 0;
    }

    //pridej lero
    public final void add(LayerTree layer) {
        ensureCapacity(count + 1);
        items[count++] = layer;
    }

    //vrat lery jako pole
    public final LayerTree[] toArray() {
       // A new array of exactly count references, so changing it does not touch the list.
       LayerTree layers[] = new LayerTree[count];
       System.arraycopy(items, 0, layers, 0, count);
       return layers;
    }

    //vrat leroj podle indexu
    public final LayerTree get(int i) {
        return items[i];
    }

    //vrat leroj podle indexu
    public final LayerTree findById(short s) {
        // Linear search; the first layer whose index equals s is returned.
        for (int i = 0; i < count; i++)
            if (items[i].index == s)
                return items[i];
        return null;
    }

    //odstran konkretni lero z listu
    public final void remove(LayerTree layer) {
        int i = indexOf(layer);
        if (i >= 0)
            removeAt(i);
    }

    //odstran lero podle pozice
    public final void removeAt(int i) {
        // i must be in 0..count-1, since nothing checks it.
        int j;
        if ((j = count - i - 1) > 0)
           System.arraycopy(items, i + 1, items, i, j);
        items[--count] = null;
    }

    //obsahuje
    public final boolean contains(LayerTree layer) {
        if (indexOf(layer) >= 0)
            return true;
        return false;
    }

    //vrat pozici podle leru
    public final int indexOf(LayerTree layer) {
        for (int i = 0; i < count; i++)
            if(items[i].equals(layer))
                return i;
        return -1;
    }

    //odstran vsechny lery
    public final void clear() {
        for (int i = 0; i < count; i++)
            items[i] = null;
        count = 0;
    }

    private void ensureCapacity(int i) {
        int j = items.length;
        if (i > j) {
            LayerTree temp[] = items;
            if ((j = j * 3 / 2 + 1) < i)
                j = i;
            items = new LayerTree[j];
            System.arraycopy(temp, 0, items, 0, count);
        }
    }

    //vrat jedinecny nazev
    public final String nextUniqueName() {
        // Lowest free name made of TemplatePanelTexts.values[0] plus a number from 1 up. If suffixes 1
        // and 2 are taken, the result ends in 3. Each try scans the whole list.
        int i = 1;
        String s;
        for (s = (new StringBuffer(String.valueOf(TemplatePanelTexts.values[0]))).append(1).toString(); hasName(s); s = (new StringBuffer(String.valueOf(TemplatePanelTexts.values[0]))).append(i).toString())
            i++;
        return s;
    }

    //obsahuje dany jmeno
    public final boolean hasName(String s) {
        for (int i = 0; i < count; i++)
            if (items[i].label.equals(s))
                return true;
        return false;
    }

    //vrat nasledujici index
    public final short nextId() {
        // One past the largest index, or 0 when the list is empty or all indices are negative.
        // Indices 0 and 3 give 4, and gaps are not reused. A largest index of 32767 wraps to
        // -32768.
        short s = 0;
        for (int i = 0; i < count; i++)
            if (items[i].index >= s)
                s = (short)(items[i].index + 1);

        return s;
    }
}
