package unnamed;

/**
 *
 * A growable list of items, each with a flag. The flagged items
 * can be saved with the current document or removed from the view.
 *
 */
public abstract class TrackedList extends AbstractEdit implements ConstantTable
{
	/**
	 * items and flags are parallel arrays: flags[i] belongs to items[i], and only the first count
	 * slots are in use.
	 */
	private ComponentModel[] items;
	private boolean[] flags;
	private int count;
	
	private ElementView context;
	
	public TrackedList(ElementView context)
	{
		this.context = context;
		
		// The initial capacity is 2; ensureCapacity grows both arrays together.
		items = new ComponentModel[2];
		flags = new boolean[2];
		count = 0;
	}
	
	public final void addItem(ComponentModel item, boolean flag, boolean addToLog)
	{
		ensureCapacity(count + 1);

		// add and flag as specified
		items[count] = item;
		// The item and its flag share one index, and count advances only after both are written.
		flags[count++] = flag;
		
		if (addToLog)
			DocumentManager.getCurrentDocument().currentPage.addEditFor(item, this);
	}
	
	public final void clear()
	{
		// References are nulled so they can be collected. Capacity and the flags array are kept.
		for (int i = 0; i < count; i++)
			items[i] = null;
		
		count = 0;
	}
	
	public final void purgeUnflagged()
	{
		// Removes the views of flagged items; the items themselves stay in the list.
		ComponentModelList streamItems = getFlagged();
		ComponentModel cm;
		
		// remove the views of all flagged items
		for (int i = 0; i < streamItems.size; i++)
		{
			cm = streamItems.get(i);
			
			AppContext.arrangeActions.flushTree(cm.view, null, false);
		}
		
		System.gc();
	}
	
	public final void saveAll()
	{
		// hand all items and the flagged items to the current document
		DocumentManager.getCurrentDocument().copyChildren(getAll(), getFlagged(), context, false, this);
	}
	
	/**
	 * Replaces the first item whose name and type kind both match. If nothing matches, the list is
	 * unchanged.
	 */
	public final void replaceItem(ComponentModel item)
	{
		int key, targetIndex;
		
		// look for an item in this list that has the same name and key
		// as the passed item
		key = item.getItemType(code1).kind;
		String name = item.getString(code3);
		targetIndex = 0;
		
		while (targetIndex < count)
		{
			if (
				items[targetIndex].getString(code3).equals(name) &&
				(items[targetIndex].getItemType(code1).kind == key)
			   )
			{
				break;
			}
			else targetIndex++;
		}
		
		if (targetIndex < count)
		{
			if (HelpSetup.helpFlag) System.out.println(items[targetIndex].getItemType(code1) + "_" + items[targetIndex].getString(code3) + " <-- " + item.getItemType(code1) + "_" + name);
			
			items[targetIndex] = item;
		}
	}
	
	public final void applyTo(ComponentModel item)
	{
		replaceItem(item);
	}
	
	private ComponentModelList getFlagged()
	{
		ComponentModelList v = new ComponentModelList(count);
		
		for (int i = 0; i < count; i++)
			if (flags[i]) v.add(items[i]);
		
		// Flagged items are handed on sorted by top edge, in descending order.
		v.sortByTopEdgeDescending();
		
		return v;
	}
	
	private ComponentModelList getAll()
	{
		ComponentModelList v = new ComponentModelList(count);
		// Only the first count slots are copied, so unused capacity is never included.
		ComponentModel[] itemsCopy = new ComponentModel[count];
		
		System.arraycopy(items, 0, itemsCopy, 0, count);
		v.addAll(itemsCopy);
		
		return v;
	}
	
    private void ensureCapacity(int minCapacity)
	{
		ComponentModel[] oldItems = items;
		boolean[] oldFlags = flags;
		
		int oldCapacity = oldItems.length;
		
		if (minCapacity > oldCapacity)
		{
			// grow by half, but at least to the minimum capacity
			int newCapacity = (oldCapacity * 3) / 2 + 1;
			
			if (newCapacity < minCapacity) newCapacity = minCapacity;
			
			// reallocate the arrays and copy their contents back in
			items = new ComponentModel[newCapacity];
			flags = new boolean[newCapacity];
			
			System.arraycopy(oldItems, 0, items, 0, count);
			System.arraycopy(oldFlags, 0, flags, 0, count);
		}
	}
	
	public final void die()
	{
		super.die();
		
		int length;
		
		if (items != null)
		{
			length = items.length;
			
			// Every slot is cleared, not just the first count. After die, items is null and the
			// list cannot be used.
			for (int i = 0; i < length; i++) items[i] = null;
			items = null;
		}
		
		flags = null;
	}
}
