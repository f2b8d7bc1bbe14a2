package unnamed;

/**
 * Growable array of the word groups (RowLayout) of one text row. Only the first count slots are
 * live.
 */
public final class RowLayoutList
{

	private RowLayout[] items;

	public int count;



	public RowLayoutList(int initialCapacity)
	{
		items = new RowLayout[Math.max(1, initialCapacity)];
		count = 0;
	}

	public final void add(RowLayout item)
	{
		if (count == items.length)
		{
			RowLayout[] oldData = items;
			items = new RowLayout[oldData.length * 3 / 2 + 1];
			System.arraycopy(oldData, 0, items, 0, count);
		}
		items[count++] = item;
	}

	/**
	 * Measures every group, so their widths and heights are ready for line breaking.
	 */
	public final void runAll()
	{
		for (int i = 0; i < count; ++i)
		{
			items[i].measure();
		}
	}

	public final RowLayout[] toArray()
	{
		RowLayout[] arr = new RowLayout[count];
		System.arraycopy(items, 0, arr, 0, count);
		return arr;
	}

}
