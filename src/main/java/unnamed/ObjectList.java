/*
 * Growable array of CellValue that supports appending, snapshotting and clearing; count marks the
 * used prefix of items.
 */
package unnamed;

public final class ObjectList {

    private CellValue[] items;
    private int count;

    /**
     * Zero is a valid initial size, because the first add grows the array to 1.
     */
    public ObjectList(int init) {
        items = new CellValue[init];
        this.count = 0;
    }
    
    public final void add(CellValue item) {
    
        ensureCapacity(count+1);
        items[count++] = item;
    }

    public final void addAll(CellValue[] newItems) {
    
        int nc = newItems.length;

        // Room for the whole batch is reserved up front, so a single grow covers it.
        ensureCapacity(count + nc);

        for (int i=0;i<nc;i++)
            this.items[count + i] = newItems[i];

        count += nc;
    }
    
    public final CellValue[] toArray() {
    
        CellValue[] result = new CellValue[count];

        System.arraycopy(items, 0, result, 0, count);

        return result;
    }
    
    public final void clear() {
    
        // Nulls the used slots so cleared entries are no longer referenced; the capacity is kept.
        for (int i=0;i<count;i++)
            items[i] = null;
            
        count = 0;
    }

    private void ensureCapacity(int necessary) {
    
        int current = items.length;

        if (necessary > current) {
            CellValue[] old = items;

            // Capacity grows by half plus one, or to the needed size if that is larger. For
            // example, 10 slots grow to 16, while adding 20 items to an empty 10-slot list jumps
            // straight to 20.
            int newCap = (current*3)/2 + 1;

            if (newCap < necessary)
                newCap = necessary;

            items = new CellValue[newCap];
            System.arraycopy(old,0,items,0,count);
        }
    }
}
