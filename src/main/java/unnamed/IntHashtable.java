package unnamed;

import java.util.Dictionary;
import java.util.Enumeration;

/**
 * Dictionary keyed by int. Each entry stores the key twice, in row as the hash and in column as
 * the key, and every lookup compares both.
 */
public final class IntHashtable extends Dictionary implements Cloneable
{
	private LinkedCell[] table;
    /**
     * Number of entries. putEntry and removeEntry keep it equal to the total length of all chains.
     */
    public int count;


    private int threshold;

    /**
     * The load factor for the hashtable.
     */
    private float loadFactor;

    /**
     * Constructs a new, empty hashtable with the specified initial 
     * capacity and the specified load factor.
     *
     * @param      initialCapacity   the initial capacity of the 
     *               hashtable.
     * @param      loadFactor        the load factor of the hashtable.
     * @exception  IllegalArgumentException  if the initial capacity is 
     *                 less than or equal to zero, or if the load factor is 
     *                 less than or equal to zero.
     */
    public IntHashtable(int initialCapacity, float loadFactor)
    {
        if ((initialCapacity <= 0) || (loadFactor <= 0.0))
            throw new IllegalArgumentException();

        this.loadFactor = loadFactor;
        table = new LinkedCell[initialCapacity];
        // Fractions are truncated, so the defaults 101 and 0.75 give a threshold of 75. A
        // threshold of 0 is possible, for example capacity 1 with load factor 0.5.
        threshold = (int) (initialCapacity * loadFactor);
    }
    
    /**
     * Constructs a new, empty hashtable with a default capacity and load factor.
     */
    public IntHashtable()
    {
        this(101, 0.75f);
    }

    /**
     * Returns the number of keys in this hashtable.
     *
     * @return  the number of keys in this hashtable.
     */
    public final int size()
    {
        return count;
    }

    /**
     * Tests if this hashtable maps no keys to values.
     *
     * @return  <code>true</code> if this hashtable maps no keys to values; 
     *          <code>false</code> otherwise.
     */
    public final boolean isEmpty()
    {
        return count == 0;
    }

    /**
     * Returns an enumeration of the keys in this hashtable.
     *
     * @return  an enumeration of the keys in this hashtable.
     */
    public final synchronized Enumeration keys()
    {
        // The enumerator gets the bucket array current at this call.
        return new HashtableEnumerator(table, true);
    }

    /**
     * Returns an enumeration of the values in this hashtable.
     * Use the Enumeration methods on the returned object to fetch the elements
     * sequentially.
     *
     * @return  an enumeration of the values in this hashtable.
     */
    public final synchronized Enumeration elements()
    {
        return new HashtableEnumerator(table, false);
    }

    /**
     * Returns the value to which the key is mapped in this hashtable.
     *
     * @param   key   a key in the hashtable.
     * @return  the value to which the key is mapped in this hashtable;
     *          <code>null</code> if the key is not mapped to any value in 
     *          this hashtable.
     */
    public final synchronized Object findEntry(int key)
    {
	    int hash = key;
	    // Masking the sign bit keeps the index non-negative. For example, -5 becomes 2147483643,
	    // and 2147483643 % 101 is 29. Without the mask, -5 % 101 is -5 and the array access fails.
	    int index = (key & 0x7FFFFFFF) % table.length;
	
	    for (LinkedCell e = table[index]; e != null; e = e.next) 
	    {
		    // Both fields hold the key, so this test must match how putEntry fills them.
		    if ((e.row == hash) && (e.column == key)) 
		    {
			    return e.value;
		    }
	    }

	    return null;
    }

    public final Object get(Object key)
    {
	    // A null or non-Integer key fails the instanceof test and raises InternalError, not
	    // ClassCastException.
	    if(!(key instanceof Integer))
		    throw new InternalError("key is not an Integer");

	    return findEntry(((Integer)key).intValue());
    }

    /**
     * Increases the capacity of and internally reorganizes this 
     * hashtable, in order to accommodate and access its entries more 
     * efficiently.  This method is called automatically when the 
     * number of keys in the hashtable reaches the threshold given by
     * its capacity and load factor. 
     */
    public final void rehash()
    {
        int oldCapacity = table.length;
        LinkedCell oldTable[] = table;

        // Capacity stays odd as it grows: 101 becomes 203, then 407. The new threshold for 203 is
        // 152.
        int newCapacity = oldCapacity * 2 + 1;
        LinkedCell newTable[] = new LinkedCell[newCapacity];

        threshold = (int) (newCapacity * loadFactor);
        table = newTable;

        for (int i = oldCapacity ; i-- > 0 ;) 
        {
			for (LinkedCell old = oldTable[i] ; old != null;) 
			{
				LinkedCell e = old;
				old = old.next;

				// The index is recomputed from row, which equals the key, so findEntry finds the
				// entry in its new bucket.
				int index = (e.row & 0x7FFFFFFF) % newCapacity;
				// Entries are pushed onto the head of the chain, so their order within a bucket is
				// reversed.
				e.next = newTable[index];
				newTable[index] = e;
			}
		}
    }

    /**
     * Maps the specified <code>key</code> to the specified 
     * <code>value</code> in this hashtable. <p>
     *
     * The value can be retrieved by calling the <code>get</code> method 
     * with a key that is equal to the original key.
     *
     * @param      key     the hashtable key.
     * @param      value   the value.
     * @return     the previous value of the specified key in this hashtable, 
     *             or <code>null</code> if it did not have one.
     * @exception  NullPointerException  if the value is 
     *               <code>null</code>.
     */
    public final synchronized Object putEntry(int key, Object  value)
    {
	    // Make sure the value is not null
	    if (value == null) 
	    {
		    // Null values are refused, so a null from findEntry always means the key is absent.
		    throw new NullPointerException();
	    }

	    // Makes sure the key is not already in the hashtable.
	    LinkedCell tab[] = table;
	    int hash = key;
	    // tab is a local copy of the table. After a rehash it still points to the old array, which
	    // is why the insert restarts instead of continuing.
	    int index = (key & 0x7FFFFFFF) % tab.length;
	    	
	    for (LinkedCell e = tab[index]; e != null; e = e.next) 
	    {
		    if ((e.row == hash) && (e.column == key)) 
		    {
			    Object Object = e.value;
			    e.value = value;
			    return Object;
		    }
	    }

	    // Growth is checked only for a new key, after the duplicate search, so replacing a value
	    // never rehashes. With the defaults, the insert that finds count at 75 rehashes first.
	    if (count >= threshold) 
	    {
		    // Rehash the table if the threshold is reached
		    rehash();

		    // The retry recomputes the index against the new array. With a tiny load factor the
		    // threshold can stay at 0, and it rehashes again.
		    return putEntry(key, value);
	    }

	    // Creates the new entry.
	    LinkedCell e = new LinkedCell();
	    e.row = hash;
	    e.column = key;
	    e.value = value;
	    e.next = tab[index];
	    tab[index] = e;
	    count++;
	    return null;
    }

    public final Object put(Object key, Object value)
    {
	    if(!(key instanceof Integer))
		    throw new InternalError("key is not an Integer");

	    return putEntry(((Integer)key).intValue(), value);
    }

    /**
     * Removes the key (and its corresponding value) from this 
     * hashtable. This method does nothing if the key is not in the hashtable.
     *
     * @param   key   the key that needs to be removed.
     * @return  the value to which the key had been mapped in this hashtable, 
     *          or <code>null</code> if the key did not have a mapping.
     */
    public final synchronized Object removeEntry(int key)
    {
	    LinkedCell tab[] = table;
	    int hash = key;
	    int index = (key & 0x7FFFFFFF) % tab.length;

	    for (LinkedCell e = tab[index], prev = null; e != null; prev = e, e = e.next) 
	    {
		    if ((e.row == hash) && (e.column == key)) 
		    {
			    if (prev != null) 
			    {
				    prev.next = e.next;
			    } 
			    else 
			    {
				    tab[index] = e.next;
			    }

			    // count is lowered only when an entry is actually unlinked.
			    count--;
			    return e.value;
		    }
	    }

	    return null;
    }

    public final Object remove(Object key)
    {
	    if(!(key instanceof Integer))
		    throw new InternalError("key is not an Integer");

	    return removeEntry(((Integer)key).intValue());
    }

    /**
     * Creates a clone of the hashtable. The bucket chains are cloned, 
     * the keys and elements themselves are not cloned. This is a relatively 
     * expensive operation.
     *
     * @return  a clone of the hashtable.
     */
    public final synchronized Object clone()
    {
	    try 
	    { 
		    // super.clone copies count, threshold and loadFactor. The table is then replaced so
		    // the copy gets its own bucket array.
		    IntHashtable t = (IntHashtable)super.clone();
		    t.table = new LinkedCell[table.length];
		    for (int i = table.length ; i-- > 0 ; ) 
		    {
			    t.table[i] = (table[i] != null) ? (LinkedCell)table[i].clone() : null;
		    }
		    return t;		
	    } 
	    catch (CloneNotSupportedException e) 
	    {
		    // Cannot happen, because this class implements Cloneable.
		    throw new InternalError();
	    }
    }

    /**
     * Returns a string representation of this hashtable object 
     * in the form of a set of entries, enclosed in braces and separated 
     * by a comma and a space.  Each entry is rendered as the key, an
     * equals sign =, and the associated element, where the Object.toString
     * method is used to convert the key and element to strings.
     *
     * @return  a string representation of this hashtable.
     */
    public final synchronized String toString()
    {
	    // An empty table gives max = -1, so the loop is skipped and the result is "{}".
	    int max = size() - 1;
	    StringBuffer buf = new StringBuffer();
	    Enumeration k = keys();
	    Enumeration e = elements();

	    buf.append("{");
	    // This relies on both enumerations visiting entries in the same order, so the i-th key
	    // lines up with the i-th value.
	    for (int i = 0; i <= max ; i++) 
	    {
		    String sk = k.nextElement().toString();
		    String sv = e.nextElement().toString();
		    buf.append(sk+"="+sv);
		    if (i < max)
			    buf.append(", ");
	    }
	    buf.append("}");
	    return buf.toString();
    }

}
