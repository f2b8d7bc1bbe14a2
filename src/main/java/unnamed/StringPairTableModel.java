/*
 * Editable two-column table model holding names and values in two parallel Vectors, where row i is
 * the pair at index i of each. Every row change updates both Vectors together and fires the
 * matching table event. loadFrom and copyTo move the pairs from and to a NameValueList as fresh
 * strings.
 */
package unnamed;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public final class StringPairTableModel extends AbstractTableModel implements ConstantTable
{
	private Vector firstColumn = new Vector();
	private Vector secondColumn = new Vector();

	public void loadFrom(NameValueList source)
	{
		firstColumn.clear();
		secondColumn.clear();
		// The row count follows names; values must have at least as many entries, or get throws.
		int count = source.names.size();

		for (int i = 0; i < count; i++)
		{
			firstColumn.add(new String(source.names.get(i).toString()));
			secondColumn.add(new String(source.values.get(i).toString()));
		}

		fireTableStructureChanged();
	}

	public void copyTo(NameValueList dest)
	{
		int count = firstColumn.size();
		dest.names.clear();
		dest.values.clear();

		for (int i = 0; i < count; i++)
		{
			dest.names.add(new String(firstColumn.get(i).toString()));
			dest.values.add(new String(secondColumn.get(i).toString()));
		}
	}

	public String getColumnName(int index)
	{
		// Column 0 uses message 106, column 1 message 107, and any other index message 0.
		int id = 0;

		if (index == 0)
			id = 106;
		else if (index == 1)
			id = 107;

		return Messages.messages[id];
	}

	public Class getColumnClass(int index)
	{
		// Both columns report String.
		return String.class;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public int getRowCount()
	{
		return firstColumn.size();
	}

	public void setValueAt(Object value, int row, int col)
	{
		// Any column other than 0 writes the value column.
		if (col == 0)
			firstColumn.set(row, value);
		else
			secondColumn.set(row, value);

		fireTableCellUpdated(row, col);
	}

	public Object getValueAt(int row, int col)
	{
		if (col == 0)
			return firstColumn.get(row);
		else
			return secondColumn.get(row);
	}

	public boolean isCellEditable(int row, int col)
	{
		return true;
	}

	public int insertRow(int index)
	{
		int result = 0;

		// A negative index appends at the end; otherwise the blank row goes after index, so index
		// 2 puts it at row 3. The new row's index is returned.
		if (index < 0)
		{
			firstColumn.add("");
			secondColumn.add("");
			result = firstColumn.size() - 1;
		}
		else
		{
			firstColumn.add(index + 1, "");
			secondColumn.add(index + 1, "");
			result = index + 1;
		}

		fireTableRowsInserted(result, result);
		return result;
	}

	public void removeRow(int index)
	{
		firstColumn.remove(index);
		secondColumn.remove(index);
		fireTableRowsDeleted(index, index);
	}

	public void swapRows(int firstIndex, int secondIndex)
	{
		Object tmp1 = firstColumn.get(firstIndex);
		Object tmp2 = secondColumn.get(firstIndex);
		firstColumn.set(firstIndex, firstColumn.get(secondIndex));
		secondColumn.set(firstIndex, secondColumn.get(secondIndex));
		firstColumn.set(secondIndex, tmp1);
		secondColumn.set(secondIndex, tmp2);
		// One event spans the rows from firstIndex to secondIndex.
		fireTableChanged(new TableModelEvent(this, firstIndex, secondIndex));
	}
}
