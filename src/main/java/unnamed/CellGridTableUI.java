/*
 * Paints only the first two columns of a table whose rows come from the model's visible groups: a
 * group row draws just its first cell with a rule along its top, and other rows draw both cells,
 * each boxed in the grid color and filled by the cell renderer or the live editor. A custom mouse
 * listener starts editing on a left press, forwards press, drag and release to the deepest
 * component inside the editor, and changes the selection unless the editor refuses it. The table's
 * model must be a GroupTableModel, since paint casts to it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

public final class CellGridTableUI extends BasicTableUI {
    public final void paint(Graphics g, JComponent c) {
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
            return;
        }

        Rectangle r = g.getClipBounds();
        Rectangle clip = new Rectangle(r);

        int tableWidth = table.getColumnModel().getTotalColumnWidth();

        // Painting stops at the total column width; e.g. a 600-pixel-wide clip over columns
        // totalling 450 pixels is cut to width 450, leaving the area beyond unpainted.
        clip.width = Math.min(clip.width, tableWidth);
        g.setClip(clip);

        GroupTableModel model = (GroupTableModel) table.getModel();

        CellValue[] rows = model.getVisibleGroups();

        // The row count follows the model's visible groups, not table.getRowCount(), and the
        // visible flag of each entry marks a group row.
        for (int row = 0; row < rows.length; row++) {
            boolean groupHeader = rows[row].visible;

            Rectangle firstCell = table.getCellRect(row, 0, true);
            if (clip.intersects(firstCell)) {
                paintCell(g, firstCell, row, 0, groupHeader);
            }

            if (!groupHeader) {
                Rectangle secondCell = table.getCellRect(row, 1, true);
                if (clip.intersects(secondCell)) {
                    paintCell(g, secondCell, row, 1, groupHeader);
                }
            }
        }

        // Restores the caller's clip so later painting is not limited to the table width.
        g.setClip(r);
    }

    private void paintCell(Graphics g, Rectangle cellRect, int row, int col, boolean groupHeader) {
        int verticalMargin = table.getRowMargin();
        int horizontalMargin = table.getColumnModel().getColumnMargin();

        Color c = g.getColor();
        g.setColor(table.getGridColor());
        // The box is shifted up one pixel and left one pixel for column 0 or two otherwise, so
        // neighbouring boxes share border lines; group rows lose one more pixel of width.
        g.drawRect(cellRect.x - ((col == 0) ? 1 : 2), cellRect.y - 1, cellRect.width - (groupHeader ? 2 : 1),
                cellRect.height);
        if (groupHeader)
            g.drawLine(0, cellRect.y, cellRect.width - 3, cellRect.y);

        g.setColor(c);
        // Insets the cell by half of each margin on the left and top and by the whole margin in
        // size; with a margin of 1, 1/2 is 0, so x stays put and the width drops by 1.
        cellRect.setBounds(cellRect.x + horizontalMargin / 2, cellRect.y + verticalMargin / 2, cellRect.width
                - horizontalMargin, cellRect.height - verticalMargin);

        // The cell under edit is not painted; its editor component is moved onto the inset
        // rectangle and left to paint itself.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == col) {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
        } else {
            TableCellRenderer renderer = table.getCellRenderer(row, col);
            Component component = table.prepareRenderer(renderer, row, col);
            if (component.getParent() == null) {
                rendererPane.add(component);
            }
            rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height,
                    true);
        }
    }

    /**
     * Selection here follows only presses and releases; drags reach the editor but never extend
     * the selection.
     */
    public final MouseInputListener createMouseInputListener() {
        return new MouseInputListener() {
            private Component dispatchTarget;
            private boolean pressed;

            private void locateEditorTarget(MouseEvent e) {
                Component cellEditor = table.getEditorComponent();

                Point cellEditorPoint = e.getPoint();

                cellEditorPoint = SwingUtilities.convertPoint(table, cellEditorPoint, cellEditor);

                dispatchTarget = SwingUtilities.getDeepestComponentAt(cellEditor, cellEditorPoint.x,
                        cellEditorPoint.y);
            }

            private boolean forwardToEditor(MouseEvent anEvent) {
                if (dispatchTarget != null && table.isEditing()) {
                    MouseEvent event = SwingUtilities.convertMouseEvent(table, anEvent, dispatchTarget);
                    dispatchTarget.dispatchEvent(event);
                    return true;
                }
                return false;
            }

            private void setAdjusting(boolean adjust) {
                table.getSelectionModel().setValueIsAdjusting(adjust);
                table.getColumnModel().getSelectionModel().setValueIsAdjusting(adjust);
            }

            private boolean shouldIgnore(MouseEvent event) {
                return event.isConsumed() || !SwingUtilities.isLeftMouseButton(event) || !table.isEnabled();
            }

            public void mousePressed(MouseEvent event) {
                // A press already consumed elsewhere leaves pressed false, so the matching release
                // is handled as a press instead.
                if (event.isConsumed()) {
                    pressed = false;
                    return;
                }
                pressed = true;
                handlePress(event);
            }

            private void handlePress(MouseEvent event) {
                if (shouldIgnore(event)) {
                    return;
                }

                Point point = event.getPoint();
                int row = table.rowAtPoint(point);
                int col = table.columnAtPoint(point);

                if (col == -1 || row == -1) {
                    return;
                }

                // When editing starts, the same event is re-sent to the component under the
                // pointer inside the editor, such as a text field, so one click both opens the
                // editor and acts on it.
                if (table.editCellAt(row, col, event)) {
                    locateEditorTarget(event);
                    forwardToEditor(event);
                } else if (table.isRequestFocusEnabled()) {
                    table.requestFocus();
                }

                CellEditor editor;
                if ((editor = table.getCellEditor()) == null || editor.shouldSelectCell(event)) {
                    // Adjusting is switched on only for a real press; when a release is handled
                    // here its ID differs, so the selection change is reported as final.
                    setAdjusting(event.getID() == MouseEvent.MOUSE_PRESSED);
                    table.changeSelection(row, col, event.isControlDown(), event.isShiftDown());
                }
            }

            public void mouseReleased(MouseEvent event) {
                if (pressed) {
                    if (shouldIgnore(event)) {
                        return;
                    }
                    forwardToEditor(event);
                    // Clearing the target stops forwarding until the next press locates one.
                    dispatchTarget = null;
                    setAdjusting(false);
                } else {
                    handlePress(event);
                }
            }

            public void mouseDragged(MouseEvent event) {
                if (shouldIgnore(event)) {
                    return;
                }
                forwardToEditor(event);
            }

            public void mouseMoved(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        };
    }

    /**
     * Gets the value of <code>table</code>.
     * 
     * @param obj
     *                CellGridTableUI The object for which the value is returned.
     * @return JTable A reference to the table instance related to this
     *             CellGridTableUI.
     */
    public static final JTable getTable(CellGridTableUI obj) {
        return obj.table;
    }
}
