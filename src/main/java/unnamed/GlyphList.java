/*
 * Growable array of CharCell entries with a public count of the slots in use, working like a small
 * ArrayList. add and insert grow the array through ensureCapacity before writing. Removals shift
 * the tail left and null the freed slot, and every query scans only the first count slots.
 * getDistinctKeys and getDistinctValues collect each cell's font or style once, and toString joins
 * each cell's text in order.
 */
package unnamed;

import java.util.ArrayList;

public final class GlyphList
{

	private CharCell[] signs;

	/**
	 * Number of slots in use; every slot from count upward is null.
	 */
	public int count;



	public GlyphList(int initialCapacity)
	{
		signs = new CharCell[initialCapacity];
		count = 0;
	}

	public final void add(CharCell sign)
	{
		ensureCapacity(count + 1);
		signs[count++] = sign;
	}

	public final void insert(int index, CharCell sign)
	{
		ensureCapacity(count + 1);
		// Shifts the cells from index to count-1 one place right; index may equal count, which
		// appends. Example: with count 3 and index 1, two cells move to slots 2 and 3.
		System.arraycopy(signs, index, signs, index + 1, count - index);
		signs[index] = sign;
		++count;
	}

	public final CharCell get(int index)
	{
		return signs[index];
	}

	public final CharCell getLast() throws Exception
	{
		if (count == 0)
		{
			throw new Exception("empty signlist @ getLast");
		}
		return signs[count - 1];
	}

	public final CharCell[] toArray()
	{
		CharCell[] arr = new CharCell[count];
		System.arraycopy(signs, 0, arr, 0, count);
		return arr;
	}

	public final void remove(CharCell sign)
	{
		int i;
		if ((i = indexOf(sign)) >= 0)
		{
			removeAt(i);
		}
	}

	public final void removeAt(int index)
	{
		int numMoved;
		if ((numMoved = count - index - 1) > 0)
		{
			System.arraycopy(signs, index + 1, signs, index, numMoved);
		}
		// Nulling the old last slot keeps the removed cell from being held by the array.
		signs[--count] = null;
	}

	public final int indexOf(CharCell sign)
	{
		for (int i = 0; i < count; ++i)
		{
			// Uses equals, so the first equal cell matches, not only the same object.
			if (signs[i].equals(sign))
			{
				return i;
			}
		}
		return -1;
	}

	public final void clear()
	{
		for (int i = 0; i < count; ++i)
		{
			signs[i] = null;
		}
		count = 0;
	}

	private void ensureCapacity(int minCapacity)
	{
		int oldCapacity;
		if (minCapacity > (oldCapacity = signs.length))
		{
			CharCell[] oldData = signs;
			int newCapacity;
			// Grows by half plus one, so capacity 10 becomes 16 and capacity 0 becomes 1; if that
			// is still short, the exact need is used instead.
			if ((newCapacity = oldCapacity * 3 / 2 + 1) < minCapacity)
			{
				newCapacity = minCapacity;
			}
			signs = new CharCell[newCapacity];
			System.arraycopy(oldData, 0, signs, 0, count);
		}
	}

	public final ArrayList getDistinctKeys()
	{
		ArrayList result = new ArrayList();
		for (int i = 0; i < count; ++i)
		{
			// The linear contains check keeps first-seen order, at quadratic cost over count.
			if (!result.contains(signs[i].font))
			{
				result.add(signs[i].font);
			}
		}
		return result;
	}

	public final ArrayList getDistinctValues()
	{
		ArrayList result = new ArrayList();
		for (int i = 0; i < count; ++i)
		{
			if (!result.contains(signs[i].style))
			{
				result.add(signs[i].style);
			}
		}
		return result;
	}

	public final String toString()
	{
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < count; ++i)
		{
			out.append(signs[i].text);
		}
		return out.toString();
	}

}
