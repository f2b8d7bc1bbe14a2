/*
 * Serves an array of RemoteItem items to a JTable. getItem, getValueAt and setValueAt each map a
 * view row to an item through sortedIndices. Sorting goes through a RowSorter made on first use,
 * followed by a full data-change event. getSortedIndices hands out the mapping array itself and
 * creates an identity order when none fits. clearItems swaps in an empty array and refreshes the
 * table.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Rows are RemoteItem items. sortedIndices maps a view row to an item index. While it is null, rows are in
 * natural order.
 */
public final class FileTableModel extends AbstractTableModel {
    private RemoteItem[] items;
    private String[] columnNames;
    private int[] sortedIndices;
    /**
     * Created on the first sortByColumn call and reused for later sorts of this model.
     */
    private RowSorter sorter;

    public FileTableModel(RemoteItem[] items, String[] columnNames) {
        this.columnNames = columnNames;
        this.items = items;
    }

    /**
     * Only column 0 gets the ItemCellRenderer. The call needs this model's columns to exist, so it
     * belongs after the table's setModel.
     */
    public final void applyRenderers(JTable table) {
        TableColumn column;
        (column = table.getColumnModel().getColumn(0)).setCellRenderer(new ItemCellRenderer());
    }

    /**
     * row is a view row; with a sort in place, row 0 returns items[sortedIndices[0]].
     */
    public final RemoteItem getItem(int row) {
        int index = row;
        if (sortedIndices != null) {
            index = sortedIndices[row];
        }
        return items[index];
    }

    /**
     * Column 0 returns the RemoteItem item itself, and columns 1 to 5 return fields of its asset. Any
     * other column yields null.
     */
    public final Object getValueAt(int row, int column) {
        int index = row;
        if (sortedIndices != null) {
            index = sortedIndices[row];
        }
        Object value = null;
        Asset asset = items[index].asset;
        switch (column) {
            case 0:
                value = items[index];
                break;
            case 1:
                value = asset.description;
                break;
            case 2:
                value = asset.comment;
                break;
            case 3:
                value = asset.date;
                break;
            case 4:
                value = asset.author;
                break;
            case 5:
                value = asset.version;
                break;
        }
        return value;
    }

    /**
     * The row is turned into an item index before the inherited AbstractTableModel.setValueAt is
     * called.
     */
    public final void setValueAt(Object value, int row, int column) {
        int index = row;
        if (sortedIndices != null) {
            index = sortedIndices[row];
        }
        super.setValueAt(value, index, column);
    }

    /**
     * Every cell is read-only, so the table never opens a cell editor.
     */
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Column 4 falls to the default and reports Object.
     */
    public final Class getColumnClass(int column) {
        switch (column) {
            case 0:
                return RemoteItem.class;
            case 1:
            case 2:
            case 5:
            case 6:
                return String.class;
            case 3:
                return java.util.Date.class;
            default:
                return Object.class;
        }
    }

    /**
     * Counts items, not sortedIndices, so the count is right even before any sort.
     */
    public final int getRowCount() {
        return items.length;
    }

    public final void sortByColumn(int column, boolean ascending) {
        if (sorter == null) {
            sorter = new RowSorter(this);
        }
        sorter.sortByColumn(column, ascending);
        fireTableDataChanged();
    }

    /**
     * Rebuilds an identity order, such as [0, 1, 2] for three rows, when none exists or its length
     * no longer matches the row count. The field itself is returned, so a caller that reorders the
     * array changes the view order directly.
     */
    public final int[] getSortedIndices() {
        int rowCount = getRowCount();
        if (sortedIndices == null || sortedIndices.length != rowCount) {
            sortedIndices = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                sortedIndices[i] = i;
            }
        }
        return sortedIndices;
    }

    /**
     * sortedIndices is left as it is. The next getSortedIndices call replaces it, since its length
     * no longer matches zero rows.
     */
    public final void clearItems() {
        items = new RemoteItem[0];
        fireTableDataChanged();
    }
}
