/*
 * Presents a list of CellValue entries as a two-column table of headers and their member rows.
 * visibleCount caches how many entries are rows; setGroups and toggleGroup recount it before
 * firing a change. Every row lookup walks the array to find the entry for that row. setValueAt
 * checks names for two keys and asks through dialogs before converting text to an identifier.
 * toggleGroup flips a header together with its members, then refreshes the selection panel.
 */
package unnamed;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Two-column list of CellValue entries. An entry is a row when it is visible or checked. Visible
 * entries act as headers. The non-visible entries after a header belong to it and show only while
 * checked.
 */
public final class GroupTableModel extends DefaultTableModel implements ConstantTable {
    private CellValue[] groups;
    /**
     * Cached number of entries that are visible or checked. getRowCount and getVisibleGroups rely
     * on it, so it must be recounted after any change to those flags.
     */
    private int visibleCount = 0;

    public GroupTableModel() {
        setGroups((CellValue[]) null);
    }

    /**
     * A null array becomes an empty one. A non-null array is kept by reference, so toggleGroup
     * writes its checked flags into the caller's entries.
     */
    public final void setGroups(CellValue[] groups) {
        if (groups == null) {
            this.groups = new CellValue[0];
            visibleCount = 0;
        } else {
            this.groups = groups;
            recountVisible();
        }
        fireTableDataChanged();
    }

    /**
     * Column 0 takes its title from Messages.messages[5] and column 1 from Messages.messages[6];
     * higher columns get empty text.
     */
    public final String getColumnName(int column) {
        if (column > 1) {
            return "";
        }
        return Messages.messages[column == 0 ? 5 : 6];
    }

    public final int getColumnCount() {
        return 2;
    }

    private void recountVisible() {
        visibleCount = 0;
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].visible || groups[i].checked) {
                visibleCount++;
            }
        }
    }

    public final int getRowCount() {
        return visibleCount;
    }

    /**
     * Rows at or past visibleCount give null. A negative row returns the first entry, because
     * indexOfVisibleRow's test already passes at index 0.
     */
    public final CellValue getVisibleGroup(int row) {
        if (row >= visibleCount) {
            return null;
        }
        int index;
        if ((index = indexOfVisibleRow(row)) >= 0) {
            return groups[index];
        }
        return null;
    }

    /**
     * Counts rows while scanning. For entries that are visible, hidden, checked and visible, row 1
     * reaches count 1 at index 2 and returns 2. Returns -1 when the array ends first.
     */
    private int indexOfVisibleRow(int row) {
        int visibleIndex = -1;
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].visible || groups[i].checked) {
                visibleIndex++;
            }
            if (visibleIndex >= row) {
                return i;
            }
        }
        return -1;
    }

    /**
     * row must be below getRowCount, because the group is dereferenced. Headers show empty text in
     * column 1, and members return the CellValue itself.
     */
    public final Object getValueAt(int row, int column) {
        CellValue group = getVisibleGroup(row);
        if (column == 0) {
            return group.label;
        }
        if (group.visible) {
            return "";
        }
        return group;
    }

    /**
     * Collects the row entries, in row order, into an array sized by visibleCount. That count must
     * be current, or the copy overruns the array.
     */
    public final CellValue[] getVisibleGroups() {
        CellValue[] visibleGroups = new CellValue[visibleCount];
        int next = 0;
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].visible || groups[i].checked) {
                visibleGroups[next++] = groups[i];
            }
        }
        return visibleGroups;
    }

    /**
     * Only column 1 of an editable entry in range is written. For the code3 key, a name already in
     * use shows an information dialog and keeps the old value. Empty text is dropped for both
     * code3 and code75. When the text fails the identifier check, OK stores JsEscaper.toIdentifier
     * of it and Cancel stores the text as typed. Any other key stores the value even when empty.
     */
    public final void setValueAt(Object value, int row, int column) {
        CellValue group;
        if (column == 1 && visibleCount > row && (group = getVisibleGroup(row)).editable) {
            if (group.key.equals(code3)) {
                String text = value.toString();
                // The used-name test runs before the length test, so empty text is checked too.
                if (DocumentManager.getCurrentDocument().isNameUsed(text)) {
                    JOptionPane.showMessageDialog(AppResources.mainWindow,
                            DemoDialogs.messages[0], DemoDialogs.titles[0], 1);
                    return;
                }
                if (text.length() > 0) {
                    if (ResourceTable.isSpecialChar(group.model.getKind()) && !isValidIdentifier(text)) {
                        if (JOptionPane.showConfirmDialog(AppResources.mainWindow,
                                DemoDialogs.messages[21],
                                DemoDialogs.titles[21],
                                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                            value = JsEscaper.toIdentifier(text);
                        }
                    }
                    group.setValue(value, false);
                    return;
                }
            } else if (group.key.equals(code75)) {
                String text;
                if ((text = value.toString()).length() > 0) {
                    if (!isValidIdentifier(text)) {
                        if (JOptionPane.showConfirmDialog(AppResources.mainWindow,
                                DemoDialogs.messages[21],
                                DemoDialogs.titles[21],
                                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                            value = JsEscaper.toIdentifier(text);
                        }
                    }
                    group.setValue(value, false);
                    return;
                }
            } else {
                group.setValue(value, false);
            }
        }
    }

    /**
     * The first character must be a letter or underscore, and later ones letters, digits or
     * underscores. The German umlauts and ß are refused, although Character.isLetter accepts them.
     * "_a1" passes, while "1ab" and "März" fail. Empty text passes, but both callers test the
     * length first.
     */
    private boolean isValidIdentifier(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ((i == 0
                    && !Character.isLetter(chars[i])
                    && chars[i] != '_')
                    || (!Character.isLetterOrDigit(chars[i])
                    && chars[i] != '_')) {
                return false;
            }
            switch (chars[i]) {
                case 'ä':
                case 'ö':
                case 'ü':
                case 'ß':
                case 'Ä':
                case 'Ö':
                case 'Ü':
                    return false;
            }
        }
        return true;
    }

    /**
     * The null test never trips once the constructor has run, since setGroups turns null into an
     * empty array. row must be below getRowCount, or the null entry is dereferenced.
     */
    public final boolean isCellEditable(int row, int column) {
        if (column == 0 || groups == null) {
            return false;
        }
        return getVisibleGroup(row).editable;
    }

    /**
     * Only a header that is not read-only toggles. Its members, the hidden entries up to the next
     * header, take its new checked state. For H1, a, b, H2, checking H1 grows the rows from 2 to
     * 4. The row must map to an entry, since -1 would index out of bounds.
     */
    public final void toggleGroup(int visibleRow) {
        int index = indexOfVisibleRow(visibleRow);
        if (!groups[index].visible || groups[index].readOnly) {
            return;
        }
        boolean checked = !groups[index].checked;
        groups[index].checked = checked;
        // apply the new state to all entries up to the next group header
        int nextIndex = index + 1;
        while (nextIndex < groups.length && !groups[nextIndex].visible) {
            groups[nextIndex].checked = checked;
            nextIndex++;
        }
        // Recounting before the change event makes listeners read the new row count.
        recountVisible();
        fireTableDataChanged();
        AppResources.selectionPanel.refreshTable();
    }
}
