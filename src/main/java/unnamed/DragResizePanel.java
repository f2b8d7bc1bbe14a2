package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The view of one table cell (kind 23): an editable text whose context menu is the table menu
 * (GridPopupMenu). Its place in the table is its code98 position, and the CellGrid of the table
 * (code97 of its parent) is the resizer that lays the cells out.
 */
public final class DragResizePanel extends EditorPanel {

    public DragResizePanel(ComponentModel model) {
        super(model);
    }

    public final IntPair getPosition() {
        return model.getMapping(code98);
    }

    public final CellGrid getResizer() {
        return model.getParent().getCursor(code97);
    }

    public final void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            DocumentManager.lastPoint.move(e.getX(), e.getY());
            // The last argument is true only while the cell is being edited.
            GridPopupMenu.show(this, this, e.getX(), e.getY(), cursorType == 1);
        }
    }

    public final void notifyChildAdded(int x, int y, Component comp) {
        GridPopupMenu.show(comp == null ? this : comp, this, x, y, cursorType == 1);
    }
}
