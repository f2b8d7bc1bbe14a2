package unnamed;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Rows of the local file table: the node, its size text, its type and its date. sortedIndices
 * maps a view row to a node index; while it is null, rows are in natural order.
 */
public final class TableDataSource extends AbstractTableModel
{
    private FileTreeNode[] nodes;
    private String[] columnNames;
    private int[] sortedIndices;
    private RowComparator sorter;

    public TableDataSource(FileTreeNode[] nodes, String[] columnNames)
    {
        this.nodes = nodes;
        this.columnNames = columnNames;
    }

    /**
     * Column 0 gets the node renderer; the columns are new after every setModel.
     */
    public final void setTable(JTable table)
    {
        table.getColumnModel().getColumn(0).setCellRenderer(new LocalFileCellRenderer());
    }

    public final FileTreeNode getNode(int row)
    {
        int index = row;
        if (sortedIndices != null) {
            index = sortedIndices[row];
        }
        return nodes[index];
    }

    public final Object getValueAt(int row, int column)
    {
        FileTreeNode node = getNode(row);
        switch (column) {
            case 0:
                return node;
            case 1:
                return node.description;
            case 2:
                return node.typeName;
            case 3:
                return node.lastModified;
        }
        return null;
    }

    public final boolean isCellEditable(int row, int column)
    {
        return false;
    }

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final String getColumnName(int column)
    {
        return columnNames[column];
    }

    public final Class getColumnClass(int column)
    {
        switch (column) {
            case 0:
                return FileTreeNode.class;
            case 1:
            case 2:
                return String.class;
            case 3:
                return java.util.Date.class;
        }
        return Object.class;
    }

    public final int getRowCount()
    {
        return nodes.length;
    }

    public final void sortByColumn(int column, boolean ascending)
    {
        if (sorter == null) {
            sorter = new RowComparator(this);
        }
        sorter.sort(column, ascending);
        fireTableDataChanged();
    }

    /**
     * Rebuilds the identity mapping when the row count changes. The live array is returned, so the
     * sorter reorders the view in place.
     */
    public final int[] getSortedIndices()
    {
        int rowCount = getRowCount();
        if (sortedIndices == null || sortedIndices.length != rowCount) {
            sortedIndices = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                sortedIndices[i] = i;
            }
        }
        return sortedIndices;
    }
}
