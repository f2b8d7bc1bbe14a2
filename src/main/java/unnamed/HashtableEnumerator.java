/*
 * Enumerates every cell of a chained bucket array, from the last bucket down to the first,
 * returning each cell's column boxed as an Integer when keys were requested and its value
 * otherwise.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class HashtableEnumerator implements Enumeration {

    public boolean returnKeys;
    public int index;
    public LinkedCell[] buckets;
    public LinkedCell nextEntry;

    public HashtableEnumerator(LinkedCell[] array, boolean keys) {
	buckets = array;
	returnKeys = keys;
	index = array.length;

    }

    public final boolean hasMoreElements() {

	if( nextEntry != null )
	    return true;

	// Comparing before decrementing means an index that starts at the array length reads buckets
	// length-1 down to 0; a found chain head becomes nextEntry.
	while( index-- > 0 )
	    if ((nextEntry = buckets[index]) != null) {
		return true;
	    }

	return false;
    }

    public final Object nextElement() {

	if (this.nextEntry == null) {
	    while ((index-- > 0) && ((nextEntry = buckets[index]) == null))
		;
	}

	if (this.nextEntry != null) {
	    LinkedCell entry = nextEntry;
	    nextEntry = entry.next;
	    return returnKeys ? new Integer(entry.column) : entry.value;
	}

	throw new NoSuchElementException("IntHashtableEnumerator");
    }


}
