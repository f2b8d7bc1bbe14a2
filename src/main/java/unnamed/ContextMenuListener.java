/*
 * Editor panel that opens EditorPopupMenu when the right button is released, after storing the
 * click point in DocumentManager.lastPoint. It also opens the menu from notifyChildAdded at the
 * given coordinates. Both paths pass whether cursorType is 1.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public final class ContextMenuListener extends EditorPanel {

    public ContextMenuListener(ComponentModel model) {
        super(model);
        DropHandler.create(this, this);
    }

    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            DocumentManager.lastPoint.move(e.getX(), e.getY());
            EditorPopupMenu.showAt(this, this, e.getX(), e.getY(), (cursorType == 1));
        }
    }

    public void notifyChildAdded(int x, int y, Component comp) {
        // A null component falls back to this panel, so the menu always has a component to open
        // over.
        Component owner = (comp == null) ? this : comp;
        EditorPopupMenu.showAt(owner, this, x, y, (cursorType == 1));
    }
}
