/*
 * A growable array of ComponentModel items plus an optional terminator that must already be in the
 * list. addAll appends through ensureCapacity, and indexOf and contains search the used slots by
 * equals. resolve maps kind-7 entries to the model of their view's active handle. isConsistent
 * checks that all kind-23 entries, and a kind-23 terminator, share one item type. toArray and
 * toSequence copy only the first size slots.
 */
package unnamed;

public final class InstructionList implements ConstantTable {
    
    private ComponentModel[] items;
    public ComponentModel terminator;
    
    /**
     * Count of used slots; slots at index size and beyond are unused.
     */
    public int size;
    
    public InstructionList(int initialSize) {
        items = new ComponentModel[initialSize];
        terminator = null;
        size = 0;
    }

    public final void setTerminator(ComponentModel item) {
        // Membership is tested by equals; an item not in the list leaves the previous terminator
        // in place.
        if (contains(item)) {
            this.terminator = item;
        }
    }
    
    public final void addAll(ComponentModel[] items) {
        int n = items.length;
        ensureCapacity(size + n);
        for (int i = 0; i < n; i++) {
            this.items[size + i] = items[i];
        }
        size += n;
    }

    public final ComponentModel getAt(int index) {
        // Only the array bounds are checked, not size, so an index past size but inside capacity
        // gives an unused slot.
        return items[index];
    }

    public final ComponentModel resolve(int index) {
        // A kind-7 entry's view is cast to HandleLayerPanel; any other entry resolves to itself.
        return items[index].getKind() == 7 ? ((HandleLayerPanel) items[index].view).getActiveHandle().model : items[index];
    }
    
    public final ComponentModel[] toArray() {
        ComponentModel[] result = new ComponentModel[size];
        System.arraycopy(items, 0, result, 0, size);
        return result;
    }

    public final ComponentModelList toSequence() {
        ComponentModelList list = new ComponentModelList(size);
        list.addAll(toArray());
        return list;
    }
    
    /**
     * The first kind-23 entry found sets the reference type, read with code2. Each later kind-23
     * entry and a kind-23 terminator must match it. An empty list, or one with no kind-23 entries,
     * gives true.
     */
    public final boolean isConsistent() {
        
        ActionSettings childType;
        ActionSettings validType = null;

        // check instructions
        for (int i = 0; i < size; i++) {
        
            if (items[i].getKind() != 23) {
                continue;
            }

            childType = items[i].getItemType(code2);

            if (validType == null) {
                validType = childType;
            } else if (!childType.matches(validType)) {
                return false;
            }
        }
        
        // check terminator
        if (terminator != null && terminator.getKind() == 23) {
            
            childType = terminator.getItemType(code2);
            
            if (validType != null && !childType.matches(validType)) {
                return false;
            }
        }
        
        return true;
    }
    
    public final int indexOf(ComponentModel item) {
        for (int i = 0; i < size; i++) {
            if (items[i].equals(item)) {
                return i;
            }
        }
        
        return -1;
    }

    public final boolean containsKind(byte k) {
        
        for (int i = 0; i < size; i++) {
            if (items[i].getKind() == k) {
                return true;
            }
        }
        
        if (terminator != null && terminator.getKind() == k) {
            return true;
        }
        
        return false;
    }
    
    public final boolean contains(ComponentModel item) {
        return indexOf(item) >= 0;
    }

    public final void clear() {
        // References are cleared so the removed models can be collected, while the capacity is
        // kept.
        for (int i = 0; i < size; i++) {
            items[i] = null;
        }
        terminator = null;
        size = 0;
    }

    private void ensureCapacity(int n) {
        
        int oldCapacity = items.length;
        if (n > oldCapacity) {
            ComponentModel[] oldItems = items;
            // Growth example: capacity 4 needing 5 gives 4*3/2+1 = 7, and needing 20 gives 20
            // because 7 is too small.
            int newCapacity = oldCapacity * 3/2 + 1;
            if (newCapacity < n) {
                newCapacity = n;
            }
            items = new ComponentModel[newCapacity];
            System.arraycopy(oldItems, 0, items, 0, size);
        }
    }
}
