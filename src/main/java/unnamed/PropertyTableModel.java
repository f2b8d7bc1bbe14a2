/*
 * Read-only three-column Swing table model over a ScopeNode of ActionRecords. Row i shows record
 * i's position, its kind label and its description.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public final class PropertyTableModel extends AbstractTableModel {

    private ScopeNode table;
    private String[] columnNames;

    public PropertyTableModel(ScopeNode table) {

        this.table = table;
        // Actions on elements that are gone are dropped, and the rest numbered from 1.
        table.removeDetached();
        // Column headers come from ActionDialogNames entries 2 to 4.
        columnNames = new String[3];
        columnNames[0] = ActionDialogNames.names[2];
        columnNames[1] = ActionDialogNames.names[3];
        columnNames[2] = ActionDialogNames.names[4];
    }

    public final int getRowCount() {

        return table.size();
    }

    public final int getColumnCount() {

        return columnNames.length;
    }

    public final String getColumnName(int col) {

        return columnNames[col];
    }

    public final Object getValueAt(int row, int col) {

        ActionRecord as = table.getItem(row);

        switch (col) {
            case 0 : return new Integer(as.position);
            // kind indexes StringTables.secondaryStrings, so it must fall within that array.
            case 1 : return StringTables.secondaryStrings[as.kind];
            case 2 : return as.describe();
        }

        // Any column past 2 yields an empty string.
        return "";
    }

    public final boolean isCellEditable(int x, int y) {return false;}

}
