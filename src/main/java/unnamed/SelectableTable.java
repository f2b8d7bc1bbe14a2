/*
 * A two-column table with single-row selection whose rows come from a GroupTableModel. A row whose
 * group has its visible flag set is drawn across the full width: column 0 is widened to the table
 * width, column 1 collapses, and hit-testing maps that row to column 0. A left press toggles the
 * group at the row. A right press on a group keyed code13 or code14 opens the selection panel's
 * menu. Hovering over a visible, editable group shows a hand cursor. Column 1 edits through a
 * CellEditorDispatcher, and any edit is finished when rows are replaced.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputListener;

public final class SelectableTable extends JTable
    implements ConstantTable, MouseInputListener
{
    private GroupTableModel model;
    private CellEditorDispatcher cellEditor;

    public SelectableTable()
    {
        // The table starts with no rows or columns, and the real model is installed after the UI
        // is set.
        super(0, 0);

        setUI(new CellGridTableUI());

        setRowHeight(16);

        getTableHeader().setReorderingAllowed(false);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Initialize
        model = new GroupTableModel();
        setModel(model);

        // setModel rebuilds the columns from the model, so renderers are attached only after it.
        // This assumes the model has at least two columns.
        getColumnModel().getColumn(0).setCellRenderer(new NameCellRenderer());
        getColumnModel().getColumn(1).setCellRenderer(new ValueCellRenderer());

        // Editor
        getColumnModel().getColumn(1).setCellEditor(cellEditor = new CellEditorDispatcher());

        // Mouse support
        addMouseListener(this);
        // The table listens to itself for presses and motion, so it needs no separate listener
        // object.
        addMouseMotionListener(this);
    }

    public final void updateUI()
    {
        setUI(new CellGridTableUI());

        // JTable's constructor calls updateUI while this table still has no columns, and the count
        // check skips renderer setup then. On later look-and-feel changes the check passes, and
        // fresh renderers and a fresh editor replace the old ones.
        if (getColumnModel().getColumnCount() == 2) {
            getColumnModel().getColumn(0).setCellRenderer(new NameCellRenderer());
            getColumnModel().getColumn(1).setCellRenderer(new ValueCellRenderer());
            getColumnModel().getColumn(1).setCellEditor(cellEditor = new CellEditorDispatcher());
        }

        resizeAndRepaint();
    }

    // References

    public final void setRows(CellValue[] rows)
    {
        // After new rows are installed, the dispatcher is asked to finish any running edit so that
        // it does not stay attached to the old data.
        model.setGroups(rows);
        if (cellEditor != null) {
            cellEditor.finishEditing();
        }
    }

    // Overridden

    /**
     * Header rows span the whole table width.
     */
    public final Rectangle getCellRect(int row, int column, boolean includingSpacing)
    {
        Rectangle r = super.getCellRect(row, column, includingSpacing);

        // Out-of-range cells keep the default rectangle, which also keeps invalid rows away from
        // getVisibleGroup.
        if ((row < 0) || (column < 0) || (getRowCount() <= row) || (getColumnCount() <= column)) {
            return r;
        }

        CellValue groupVector = model.getVisibleGroup(row);

        if (groupVector != null) {
            // Rows whose group has the visible flag cleared keep their normal two-cell geometry.
            if (! groupVector.visible) {
                return r;
            }

            if (column == 1) {
                // Column 1 of a spanning row gets an empty rectangle, while column 0 takes the
                // full width. For example, a table 300 pixels wide gives column 0 a width of 300.
                r.setBounds(0, 0, 0, 0);
                return r;
            }

            r.width = getWidth();
        }

        return r;
    }

    public final int columnAtPoint(Point point)
    {
        // This mirrors getCellRect, so a point over the collapsed column 1 of a spanning row is
        // reported as column 0.
        int column = super.columnAtPoint(point);
        if (column == 1) {
            CellValue groupVector = model.getVisibleGroup(rowAtPoint(point));
            if ((groupVector != null) && groupVector.visible) {
                column = 0;
            }
        }
        return column;

    }

    /**
     * A column change cancels a running edit: the panel resizes a column while it stores an
     * edited value, and stopping the edit there would store it again.
     */
    public final void columnMarginChanged(ChangeEvent event)
    {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        super.columnMarginChanged(event);
    }

    public final void columnSelectionChanged(ListSelectionEvent event)
    {
        // Any change of column selection repaints the whole table rather than only the affected
        // cells.
        repaint();
    }

    public final void valueChanged(ListSelectionEvent event)
    {
        // Any change of row selection repaints the whole table rather than only the affected rows.
        repaint();
    }

    // MouseInputListener

    public final void mouseClicked(MouseEvent event)
    {

    }

    public final void mousePressed(MouseEvent event)
    {
        int row = rowAtPoint(event.getPoint());

        // A right press acts only on a group row whose key equals code13 or code14. All other rows
        // ignore it.
        if (SwingUtilities.isRightMouseButton(event)) {
            CellValue groupVector;
            if (((groupVector = model.getVisibleGroup(row)) != null) && (groupVector.key != null)) {
                if (groupVector.key.equals(code13) || groupVector.key.equals(code14)) {
                    AppResources.selectionPanel.showMenu();
                }
            }
        } else {
            // Any other button toggles the group at the pressed row, and a press below the last
            // row (row -1) is ignored.
            if (model != null) {
                if (row >= 0) {
                    model.toggleGroup(row);
                }
            }
        }
    }

    public final void mouseReleased(MouseEvent event)
    {

    }

    public final void mouseEntered(MouseEvent event)
    {

    }

    public final void mouseExited(MouseEvent event)
    {
    }

    public final void mouseDragged(MouseEvent event)
    {

    }

    public final void mouseMoved(MouseEvent event)
    {
        CellValue groupVector = model.getVisibleGroup(rowAtPoint(event.getPoint()));
        // A hand cursor shows only over a group row that has the visible flag set and is not
        // read-only. Every other row gets the default cursor.
        final Cursor cursor = Cursor.getPredefinedCursor(
            ((groupVector != null) && groupVector.visible && !groupVector.readOnly) ?
                Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR
        );
        // Predefined cursors are shared instances, so a reference comparison is enough to skip
        // redundant setCursor calls.
        if (getCursor() != cursor) {
            setCursor(cursor);
        }
    }
}
