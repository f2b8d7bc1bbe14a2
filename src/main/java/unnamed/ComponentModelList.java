package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

//*****************************
//   Vector-Like data container
//
//******************************
public final class ComponentModelList implements ConstantTable {
    /**
     * Backing array. Only slots 0 to size-1 belong to the list; slots from size up to the capacity
     * are not part of it.
     */
    private ComponentModel[] items;
    /**
     * The number of items currently in the list.
     */
    public int size;

    /**
     * Creates an empty list with the given capacity.
     */
    public ComponentModelList(int capacity) {
        // A capacity of 0 is allowed; the first add then grows the array to length 1.
        items = new ComponentModel[capacity];
        size = 0;
    }

    /**
     * Creates a list holding the given element.
     */
    public ComponentModelList(ComponentModel element) {
        this(1);
        add(element);
    }

    /**
     * Adds a single item to the list; null is ignored.
     */
    public final void add(ComponentModel element) {
        if (element != null) {
            // Grows the array before the write, so items[size] always exists here.
            ensureCapacity(size + 1);
            items[size++] = element;
        }
    }

    /**
     * Adds a group of elements to the list.
     */
    public final void addAll(ComponentModel[] elements) {
        // The array itself must not be null. Null entries in it are copied as they are, unlike in
        // add().
        int count = elements.length;
        ensureCapacity(size + count);
        for (int i = 0; i < count; i++) {
            items[size + i] = elements[i];
        }

        size += count;
    }

    /**
     * Retrieves the object at the specified index.
     */
    public final ComponentModel get(int index) {
        // Only checks against the capacity. An index from size up to the capacity returns null or
        // a stale slot instead of throwing.
        return items[index];
    }

    /**
     * Converts the vector to a static array.
     */
    public final ComponentModel[] toArray() {
        // Returns exactly size entries. For example, capacity 10 with size 3 gives an array of
        // length 3.
        ComponentModel[] result = new ComponentModel[size];
        System.arraycopy(items, 0, result, 0, size);
        return result;
    }

    /**
     * Checks if any of the contained objects uses the specified resource.
     */
    public final boolean anyMatches(ActionSettings settings) {
        for (int i = 0; i < size; i++) {
            // Every item must have an ACTION_REF entry; the first match stops the scan.
            if (items[i].getItemType(code2).matches(settings)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the specified item.
     */
    public final void remove(ComponentModel element) {
        int index;
        // Only the first item found by equals() is removed. A missing element leaves the list
        // unchanged.
        if ((index = indexOf(element)) >= 0) {
            removeAt(index);
        }
    }

    /**
     * Removes the element at the given location.
     */
    public final ComponentModel removeAt(int index) {
        // Shifts the later items left by one. For example, size 5 and index 1 moves the 3 items at
        // 2..4 down to 1..3.
        ComponentModel result = items[index];
        int moved;
        if ((moved = size - index - 1) > 0) {
            System.arraycopy(items, index + 1, items, index, moved);
        }
        // Nulls the vacated last slot, so the array keeps no reference beyond size.
        items[--size] = null;
        return result;
    }

    /**
     * Returns the index of the given element, or -1 if not found.
     */
    public final int indexOf(ComponentModel element) {
        for (int index = 0; index < size; index++) {
            // Uses equals(), not identity, and returns the first equal item.
            if (items[index].equals(element)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Empties the vector by setting all elements to null.
     */
    public final void clear() {
        // Nulls only the live slots; the capacity is kept for reuse.
        for (int i = 0; i < size; i++) {
            items[i] = null;
        }

        size = 0;
    }

    /**
     * Ensures the vector's internal array has the minimum number of elements desired.
     * @param required The amount required.
     */
    private void ensureCapacity(int required) {
        int length = items.length;
        if (required > length) {
            ComponentModel vec[] = items;
            // Grows to 1.5 times plus one, or to exactly the required size if that is larger. For
            // example, length 4 needing 5 becomes 7; length 2 needing 10 becomes 10.
            if ((length = (length * 3 / 2) + 1) < required) {
                length = required;
            }
            items = new ComponentModel[length];
            // Copies only the live entries into the new array.
            System.arraycopy(vec, 0, items, 0, size);
        }
    }

    /**
     * Sorts elements by their ALT_ORDER property, ascending.
     */
    public final void sortByLeftEdge() {
        // Bubble sort. It swaps only on strictly less, so items with equal ALT_ORDER keep their
        // relative order.
        for (int loop = 0; loop < (size - 1); loop++) {
            for (int counter = 0; counter < (size - 1 - loop); counter++) {
                if (items[counter + 1].getInt(code53) < items[counter].getInt(code53)) {
                    ComponentModel swap = items[counter];
                    items[counter] = items[counter + 1];
                    items[counter + 1] = swap;
                }
            }
        }
    }

    /**
     * Sorts elements by their ORDER property, ascending.
     */
    public final void sortByTopEdge() {
        for (int loop = 0; loop < (size - 1); loop++) {
            for (int counter = 0; counter < (size - 1 - loop); counter++) {
                if (items[counter + 1].getInt(code6) < items[counter].getInt(code6)) {
                    ComponentModel swap = items[counter];
                    items[counter] = items[counter + 1];
                    items[counter + 1] = swap;
                }
            }
        }
    }

    /**
     * Sorts elements by their ORDER property, descending.
     */
    public final void sortByTopEdgeDescending() {
        for (int loop = 0; loop < (size - 1); loop++) {
            for (int counter = 0; counter < (size - 1 - loop); counter++) {
                // Strictly greater here, so equal ORDER values keep their relative order in the
                // descending sort too.
                if (items[counter + 1].getInt(code6) > items[counter].getInt(code6)) {
                    ComponentModel swap = items[counter];
                    items[counter] = items[counter + 1];
                    items[counter + 1] = swap;
                }
            }
        }
    }

    /**
     * Partitions contents into two groups (elements of kind 19 and all others)
     * and renumbers the order of each group from 0.
     */
    public final void partitionByKind() {
        // Each group is sorted and renumbered on its own, so both groups start at ORDER 0. This
        // list's own array order is not changed.
        int loop = 0,
                counter = size;


        ComponentModelList other = new ComponentModelList(counter);
        ComponentModelList specialChars = new ComponentModelList(counter);

        while (loop < counter) {
            if (items[loop].getKind() == 19) {
                specialChars.add(items[loop]);
            } else {
                other.add(items[loop]);
            }

            loop++;
        }

        other.sortByTopEdge();
        other.shiftIndices(0, 0);

        specialChars.sortByTopEdge();
        specialChars.shiftIndices(0, 0);

        // Empties only the temporary lists; the elements keep the ORDER values just assigned.
        other.clear();
        specialChars.clear();
    }

    /**
     * Renumbers the order of the elements from start on, offset by shiftBy.
     */
    public final void shiftIndices(int start, int shiftBy) {
        // ORDER becomes position plus shiftBy; items before start are untouched. For example,
        // start 2 and shiftBy 5 give the item at 2 ORDER 7 and the item at 3 ORDER 8.
        for (int counter = start; counter < size; counter++) {
            items[counter].setPropertyAndNotify(code6,
                    new Integer(counter + shiftBy));
        }
    }

    /**
     * Swaps the target with the element shiftBy places away.
     */
    public final void moveBy(ComponentModel target, int shiftBy) {

        // The target must be in the list, and orig + shiftBy must be a valid array index.
        int orig = indexOf(target);
        ComponentModel temp = items[orig + shiftBy];

        items[orig + shiftBy] = target;
        items[orig] = temp;
    }

    /**
     * Sums the extent of the content of the first count elements.
     */
    public final int totalExtent(int count) {
        // A count larger than size is clamped to size.
        int height = 0,
                lim = Math.min(count, size);
        for (int i = 0; i < lim; i++) {
            // Each item adds lastIndex() + 1, or 0 without content. For example, lastIndex values
            // 4 and 2 give 8.
            height += items[i].view.owner != null ? items[i].view.owner.handleCount() + 1 : 0;
        }
        return height;
    }

    /**
     * Selects elements whose action reference is enabled, then sorts the result and returns that.
     */
    public final ComponentModelList selectSorted(boolean descending) {
        ComponentModelList selection = new ComponentModelList(size);

        int counter = 0;
        while (true) {
            if (counter >= size) {
                if (descending) {
                    selection.sortByTopEdgeDescending();
                } else {
                    selection.sortByTopEdge();
                }
                return selection;
            }
            // Only items whose ACTION_REF is enabled are kept.
            if (items[counter].getItemType(code2).enabled) {
                selection.add(items[counter]);
            }

            counter++;
        }
    }

    /**
     * Moves the current elements so that their common bounds start at the given position.
     */
    public final void alignTo(Point point) {
        // A target of (0,0), or an empty list, moves nothing.
        if ((point.x != 0 || point.y != 0) && size > 0) {
            ComponentModel first = items[0];
            Rectangle currentFrame = first.getBounds();
            for (int counter = 1; counter < size; counter++) {
                // Grows the first item's bounds into the union of all items' bounds.
                currentFrame.add(items[counter].getBounds());
            }
            // Moves the union's top-left corner onto the point. For example, a union at (10,20)
            // and a point (30,20) shift everything by (20,0).
            translateBy(point.x - currentFrame.x, point.y - currentFrame.y);
        }
    }

    /**
     * Shifts elements by the given amount.
     */
    public final void translateBy(int shiftX, int shiftY) {
        if (shiftX != 0 || shiftY != 0) {
            for (int i = 0; i < size; i++) {
                byte kind;
                // Elements of kind 15 and 14 are never moved.
                if ((kind = items[i].getKind()) != 15 &&
                        kind != 14) {
                    Rectangle j = items[i].getBounds();

                    items[i].setIntProperty(code4, j.x + shiftX);
                    items[i].setIntProperty(code5, j.y + shiftY);

                    // The selection is moved by the same amount, so it stays on its element.
                    if (items[i].hasProperty(code87)) {
                        items[i].getSelection(code87).shift(shiftX, shiftY);
                    }
                }
            }
        }
    }

    /**
     * Shifts each element right by its own width.
     */
    public final void alignRight() {
        for (int i = 0; i < size; i++) {
            byte kind;
            if ((kind = items[i].getKind()) != 15 &&
                    kind != 14) {
                Rectangle currentFrame = items[i].getBounds();
                // For example, x 10 and width 40 give a new x of 50.
                items[i].setIntProperty(code4, currentFrame.x + currentFrame.width);

                if (items[i].hasProperty(code87)) {
                    items[i].getSelection(code87).shift(currentFrame.width, 0);
                }
            }
        }
    }

    /**
     * Shifts each element down by its own height.
     */
    public final void alignBottom() {
        for (int counter = 0; counter < size; counter++) {
            byte kind;
            if ((kind = items[counter].getKind()) != 15 &&
                    kind != 14) {
                Rectangle cr = items[counter].getBounds();
                items[counter].setIntProperty(code5, cr.y + cr.height);

                if (items[counter].hasProperty(code87)) {
                    items[counter].getSelection(code87).shift(0, cr.height);
                }
            }
        }
    }

    /**
     * Finds objects matching the specified resource, then sorts the result and returns that.
     */
    public final ComponentModelList selectMatching(ActionSettings settings, boolean descending) {
        ComponentModelList selection = new ComponentModelList(size);
        ActionSettings current;

        int i = 0;
        while (true) {
            if (i >= size) {
                if (descending) {
                    selection.sortByTopEdgeDescending();
                } else {
                    selection.sortByTopEdge();
                }
                return selection;
            }

            // Matches either an ACTION_REF of kind 20 whose id equals the id of settings of kind
            // 16, or anything matches() accepts.
            if (((current = items[i].getItemType(code2)).kind == 20 &&
                    settings.kind == 16 &&
                    current.group == settings.group) || current.matches(settings)) {
                selection.add(items[i]);
            }
            i++;
        }
    }

    /**
     * Finds objects matching the specified resource whose kind passes
     * ResourceTable.isSpecialChar, then lays the result out in rows.
     */
    public final ComponentModelList selectMatchingEnabled(ActionSettings settings) {
        ComponentModelList selection = new ComponentModelList(size);
        ActionSettings current;

        for (int i = 0; i < size; i++) {
            if (((current = items[i].getItemType(code2)).kind == 20 &&
                    settings.kind == 16 &&
                    current.group == settings.group) || current.matches(settings)) {
                // Only kinds accepted by isSpecialChar are kept. The result is ordered by
                // layoutRows, not by ORDER.
                if (ResourceTable.isSpecialChar(items[i].getKind())) {
                    selection.add(items[i]);
                }
            }
        }

        selection.layoutRows();
        return selection;
    }

    /**
     * Replaces the first element having the same name and type id.
     */
    public final void replace(ComponentModel element) {
        // The element must have ITEM_REF and NAME. Only the first match is replaced; when nothing
        // matches, the element is not added.
        short typeId = element.getItemType(code1).group;
        String name = element.getString(code3);

        for (int i = 0; i < size; i++) {
            // Each stored item's NAME must be non-null for this equals() call.
            if (items[i].getString(code3).equals(name)) {
                if (items[i].getItemType(code1).group == typeId) {
                    items[i] = element;
                    return;
                }
            }
        }
    }

    /**
     * Finds the first element matching the specified resource type.
     */
    public final ComponentModel find(ActionSettings settings) {
        for (int i = 0; i < size; i++) {
            if (items[i].getItemType(code1).matches(settings)) {
                return items[i];
            }
        }

        return null;
    }

    /**
     * Groups elements by visual lines, then sorts these lines.
     */
    public final void layoutRows() {
        // Returns early because items[0] is read below.
        if (size == 0) {
            return;
        }

        
        // Sorts by POS_Y first, so each row becomes a contiguous run in the array.
        for (int loop = 0; loop < (size - 1); loop++) {
            for (int counter = 0; counter < (size - 1 - loop); counter++) {
                if (items[counter + 1].getInt(code5) < items[counter].getInt(code5)) {
                    ComponentModel current = items[counter];
                    items[counter] = items[counter + 1];
                    items[counter + 1] = current;
                }
            }
        }

        Vector rows = new Vector();
        ComponentModelList currentLine = new ComponentModelList(2);

        ComponentModel elem;
        // Starting below the first top makes the first element open a row.
        int lastItemTop = items[0].getInt(code5) - 10,
                currentTop, counter = 0;

        outer1:
        while (true) {
            if (counter >= size) {
                if (currentLine.size > 0) {
                    rows.add(currentLine);
                }
                break outer1;
            }

            elem = items[counter];
            // A row is a run of exactly equal POS_Y values; any difference starts a new row. For
            // example, y values 5, 5, 7 give rows of 2 and 1.
            if (lastItemTop != (currentTop = elem.getInt(code5))) {
                if (currentLine.size > 0) {
                    rows.add(currentLine);
                    currentLine = new ComponentModelList(2);
                }
                currentLine.add(items[counter]);


                lastItemTop = currentTop;
            } else {
                currentLine.add(items[counter]);
            }


            counter++;
        }

        int loop = 0,
                currentRowSize;

        while (loop < rows.size()) {
            currentLine = (ComponentModelList) rows.get(loop);
            currentRowSize = currentLine.size;
            // Row ends are found with indexOf, so the sorted range runs from the first to the last
            // item of the row.
            sortRange(indexOf(currentLine.get(0)),
                    indexOf(currentLine.get(currentRowSize - 1)));

            loop++;
        }
    }

    /**
     * Sorts a range of elements by their x position.
     */
    private void sortRange(int lower, int higher) {
        // Sorts the inclusive range lower..higher by POS_X. For example, lower 3 and higher 5
        // first compare 3-4, then 4-5.
        for (int loopLevel = lower; loopLevel <= higher; loopLevel++) {
            for (int step = lower; step < (higher - loopLevel + lower); step++) {
                if (items[step + 1].getInt(code4) < items[step].getInt(code4)) {
                    ComponentModel swap = items[step];
                    items[step] = items[step + 1];
                    items[step + 1] = swap;
                }
            }
        }
    }

    /**
     * Sets the value of each element's primary and secondary action references
     * that are not empty.
     */
    public final void setValueForAll(short value) {
        ActionSettings settings;
        for (int i = 0; i < size; i++) {

            if (items[i].hasProperty(code67)) {
                if (!(settings = items[i].getItemType(code67)).isEmpty()) {
                    // Changes the settings object in place; empty settings are skipped.
                    settings.layer = value;
                }
            }

            if (items[i].hasProperty(code73)) {
                if (!(settings = items[i].getItemType(code73)).isEmpty()) {
                    settings.layer = value;
                }
            }
        }
    }

    /**
     * Remaps the specified values to their new values.
     */
    public final void remapValues(Hashtable values) {
        ActionSettings settings;
        for (int i = 0; i < size; i++) {

            if (items[i].hasProperty(code67)) {
                if (!(settings = items[i].getItemType(code67)).isEmpty()) {
                    // The lookup relies on the equals() and hashCode() of ActionSettings. Mapped
                    // values must be ActionSettings and are copied into the existing object.
                    if (values.containsKey(settings)) {
                        settings.copyFrom((ActionSettings) values.get(settings));
                    }

                }
            }

            if (items[i].hasProperty(code73)) {
                if (!(settings = items[i].getItemType(code73)).isEmpty()) {
                    if (values.containsKey(settings)) {
                        settings.copyFrom((ActionSettings) values.get(settings));
                    }

                }
            }
        }
    }

    /**
     * Remove all elements of the specified kind from this list,
     * placing them into a new list. Returns the new list, empty if none
     * were found.
     */
    public final ComponentModelList removeAllOfKind(byte kind) {
        ComponentModelList toReturn = new ComponentModelList(5);
        ComponentModel removed;

        // Searches again from the start after each removal, because removeAt shifts the indices.
        // Removed items keep their relative order.
        int index = indexOfKind(kind);
        while (index >= 0) {
            removed = removeAt(index);
            toReturn.add(removed);
            index = indexOfKind(kind);
        }
        return toReturn;
    }

    /**
     * Returns the first index of the element with the specified kind.
     */
    public final int indexOfKind(byte kind) {
        for (int i = 0; i < size; i++) {
            if (items[i].getKind() == kind) {
                return i;
            }
        }
        return -1;
    }

}
