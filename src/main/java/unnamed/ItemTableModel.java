/*
 * Read-only table model over a list of PropertyEntry rows, showing each row's type name, operation
 * label and display value. The list is public and held by reference. ItemEditorDialog changes it
 * through addRow, replaceRow and removeRow, each of which fires the matching row event, and reads
 * it back on OK.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public final class ItemTableModel extends AbstractTableModel {
    private String[] columnNames;
    public ArrayList rows;

    public ItemTableModel(ItemEditorDialog owner, ArrayList rows) {
        super();
        this.rows = rows;
        columnNames = new String[3];
        columnNames[0] = ActionDialogNames.names[24];
        columnNames[1] = "";
        columnNames[2] = ActionDialogNames.names[25];
    }

    public final int getRowCount() {
        return rows.size();
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final String getColumnName(int column) {
        return columnNames[column];
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        PropertyEntry entry = (PropertyEntry)rows.get(rowIndex);

        switch (columnIndex) {
            case 0: return entry.getTypeName();
            // flags indexes PropertyChangeNames.strings, so it must be a valid index there.
            case 1: return PropertyChangeNames.strings[entry.flags];
            case 2: return entry.getDisplayValue();
            default: return "";
        }
    }

    /**
     * No cell can be edited in place; rows change only through the methods below.
     */
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final void addRow(PropertyEntry entry) {
        rows.add(entry);
        // Index of the row just appended: with four rows after the add, row 3 is reported.
        int size = getRowCount() - 1;
        fireTableRowsInserted(size, size);
    }

    public final void replaceRow(int rowIndex, PropertyEntry entry) {
        rows.set(rowIndex, entry);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    public final void removeRow(int rowIndex) {
        rows.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }
}
