/*
 * Table model that edits a list of options as three parallel vectors: a checked flag, a name and a
 * value, all sharing one row index. The vectors must always have the same length, so every insert,
 * delete and swap touches all three. setData loads copies from a CheckedOptionList, the table
 * edits them through setValueAt, insertRow, deleteRow and swapRows, and getData hands fresh copies
 * back through setAll. CxLink values are duplicated with copy() and strings are recreated, so
 * edits in the table do not reach the source list until getData runs.
 */
package unnamed;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public final class ChoiceTableModel extends AbstractTableModel implements ConstantTable {
    private Vector selected = new Vector();
    private Vector names = new Vector();
    private Vector values = new Vector();
    private boolean exclusive;
    private boolean typed;

    /**
     * Discards all current rows before loading; an empty list leaves an empty table.
     */
    public final void setData(CheckedOptionList argList) {
        selected.clear();
        names.clear();
        values.clear();
        int count = argList.getSize();

        for (int j = 0; j < count; j++) {
            selected.add(new Boolean(argList.isChecked(j)));
            names.add(new String(argList.getName(j)));
            Object value = argList.getValue(j);

            if (value instanceof CxLink) {
                values.add(((CxLink) value).copy());
            } else {
                values.add(new String(value.toString()));
            }
        }

        // exclusive is read from readOnly and typed from allowEmpty; getData passes both back to
        // setAll.
        exclusive = argList.readOnly;
        typed = argList.allowEmpty;
        // Fires a structure change rather than a data change, because typed can change the class
        // and header of the value column.
        fireTableStructureChanged();
    }

    /**
     * Activates or deactivates exclusivity. When deactivated, only the first selected option remains checked.
     */
    public final void setExclusive(boolean argExclusive) {
        exclusive = argExclusive;
        if (!exclusive) {
            // Example: checks true, false, true, true with exclusive set to false become true,
            // false, false, false, and an update event fires for each cleared cell.
            boolean hasChecked = false;
            for (int i = 0; i < selected.size(); i++) {
                boolean isChecked = (Boolean) selected.get(i);
                if (isChecked) {
                    if (!hasChecked) {
                        hasChecked = true;
                    } else {
                        selected.set(i, new Boolean(false));
                        fireTableCellUpdated(i, 0);
                    }
                }
            }
        }
    }

    /**
     * Builds new vectors sized to the row count and copies each element, so later table edits do
     * not alter the list that received them.
     */
    public final void getData(CheckedOptionList argList) {
        int count = selected.size();
        Vector newNames = new Vector(count);
        Vector newValues = new Vector(count);
        Vector newSelected = new Vector(count);
        for (int i = 0; i < count; i++) {
            newSelected.add(new Boolean(((Boolean) selected.get(i)).booleanValue()));
            newNames.add(new String(names.get(i).toString()));
            Object value = values.get(i);
            if (value instanceof CxLink) {
                newValues.add(((CxLink) value).copy());
            } else {
                newValues.add(new String(value.toString()));
            }
        }
        argList.setAll(newNames, newValues, newSelected, exclusive, typed);
    }

    public final String getColumnName(int argCol) {
        int index = 0;
        // The header text comes from Messages.messages; only the value column's header depends on
        // typed.
        if (argCol == 0) {
            index = 77;
        } else if (argCol == 1) {
            index = 10;
        } else {
            index = typed ? 80 : 11;
        }
        return Messages.messages[index];
    }

    /**
     * Column 0 is Boolean and column 1 String; column 2 is CxLink when typed, else String.
     */
    public final Class getColumnClass(int argCol) {
        if (argCol == 0) {
            return Boolean.class;
        }
        if (argCol == 1) {
            return String.class;
        }
        return typed ? CxLink.class : String.class;
    }

    public final int getColumnCount() {
        return 3;
    }

    public final int getRowCount() {
        return selected.size();
    }

    public final void setValueAt(Object argValue, int argRow, int argCol) {
        // When exclusive is false, every other checked row is cleared whatever the new value is,
        // so even unchecking one row clears the others. When exclusive is true, rows toggle
        // independently.
        if (argCol == 0) {
            boolean isSelected = (Boolean) argValue;
            for (int i = 0; i < selected.size(); i++) {
                boolean currentValue = (Boolean) selected.get(i);
                if (i == argRow) {
                    if (currentValue != isSelected) {
                        selected.set(argRow, argValue);
                        fireTableCellUpdated(argRow, argCol);
                    }
                } else {
                    if (!exclusive && currentValue) {
                        selected.set(i, new Boolean(false));
                        fireTableCellUpdated(i, argCol);
                    }
                }
            }
        } else if (argCol == 1) {
            names.set(argRow, argValue);
            fireTableCellUpdated(argRow, argCol);
            // For untyped rows whose value is still empty, the new name is copied into the value;
            // for example, naming a row "Red" with an empty value sets its value to "Red" and
            // refreshes the value cell.
            if (!typed && values.get(argRow).toString().length() == 0) {
                values.set(argRow, new String(argValue.toString()));
                fireTableCellUpdated(argRow, argCol + 1);
            }
        } else if (argCol == 2) {
            // Stores the editor's object unchanged, so its type must match getColumnClass for the
            // current typed setting.
            values.set(argRow, argValue);
            fireTableCellUpdated(argRow, argCol);
        }
    }

    public final Object getValueAt(int argRow, int argCol) {
        if (argCol == 0) {
            return selected.get(argRow);
        }
        if (argCol == 1) {
            return names.get(argRow);
        }
        return values.get(argRow);
    }

    public final boolean isCellEditable(int argRow, int argCol) {
        return true;
    }

    /**
     * A negative argRow appends at the end; otherwise the row goes just after argRow. With 3 rows,
     * insertRow(0) puts the new row at index 1, shifts the old rows 1 and 2 to 2 and 3, and
     * returns 1. The new row is unchecked with an empty name.
     */
    public final int insertRow(int argRow) {
        int result;
        if (argRow < 0) {
            selected.add(new Boolean(false));
            names.add("");
            result = names.size() - 1;
        } else {
            selected.add(argRow + 1, new Boolean(false));
            names.add(argRow + 1, "");
            result = argRow + 1;
        }

        // The new value is a fresh CxLink when typed and an empty string otherwise, matching the
        // column class.
        if (typed) {
            if (argRow < 0) {
                values.add(new CxLink());
            } else {
                values.add(argRow + 1, new CxLink());
            }
        } else {
            if (argRow < 0) {
                values.add("");
            } else {
                values.add(argRow + 1, "");
            }
        }

        fireTableRowsInserted(result, result);
        return result;
    }

    public final void deleteRow(int argRow) {
        selected.remove(argRow);
        names.remove(argRow);
        values.remove(argRow);
        fireTableRowsDeleted(argRow, argRow);
    }

    public final void swapRows(int argRow1, int argRow2) {
        // Store row1
        Object tempSelected = selected.get(argRow1);
        Object tempName = names.get(argRow1);
        Object tempValue = values.get(argRow1);
        // Move row2 to row1
        selected.set(argRow1, selected.get(argRow2));
        names.set(argRow1, names.get(argRow2));
        values.set(argRow1, values.get(argRow2));
        // Move stored row1 to row2
        selected.set(argRow2, tempSelected);
        names.set(argRow2, tempName);
        values.set(argRow2, tempValue);
        // Reports rows argRow1 through argRow2 as updated, so the table repaints both swapped
        // rows.
        fireTableChanged(new TableModelEvent(this, argRow1, argRow2));
    }

    /**
     * Switches between typed and untyped options.
     * Untyped options use strings, while typed options use a more complex structure.
     * When switching, the current values are reset.
     */
    public final void setTyped(boolean argTyped) {
        // Every value is replaced even when typed does not change, so calling this always discards
        // the current values.
        typed = argTyped;
        for (int i = 0; i < values.size(); i++) {
            if (typed) {
                values.set(i, new CxLink());
            } else {
                values.set(i, "");
            }
        }
        fireTableStructureChanged();
    }
}
