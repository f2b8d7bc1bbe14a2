/*
 * A 7 by 7 handle panel that resizes a target sizer by mouse drag; indexes 0 to 7 select the west,
 * east, north, south, northwest, northeast, southwest and southeast cursors. In edge mode, drags
 * go straight to the target's moveBy and a release calls layoutExtraNodes. Otherwise a press
 * resets the drag state on DocumentManager.host, each drag sends constrained deltas to
 * host.dragSelection, and a release commits through host.applyEdit. A right-button press instead
 * passes the click position to the target owner's onChildAdded.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public final class ResizeHandle extends BasePanel implements MouseInputListener {
    public int handleIndex;
    private int deltaX;
    private int deltaY;
    /**
     * Press position in handle coordinates; every drag delta is measured from it, so each event
     * carries the total offset since the press, not an increment.
     */
    private Point pressPoint;
    private ComponentSizer target;
    private boolean edgeMode;
    /**
     * A 6 by 6 square inside the 7 by 7 panel leaves room for the outline stroke.
     */
    private Shape handleShape = new Rectangle2D.Double(0.0D, 0.0D, 6.0D, 6.0D);

    public ResizeHandle(int handleIndex, ComponentSizer target, boolean edgeMode) {
        this.target = target;
        this.handleIndex = handleIndex;
        this.edgeMode = edgeMode;

        setSize(7, 7);
        addMouseListener(this);
        addMouseMotionListener(this);
        pressPoint = new Point();

        // An index outside 0 to 7 keeps the default cursor.
        int cursorType = Cursor.DEFAULT_CURSOR;
        switch (handleIndex) {
            case 0:
                cursorType = Cursor.W_RESIZE_CURSOR;
                break;

            case 1:
                cursorType = Cursor.E_RESIZE_CURSOR;
                break;

            case 2:
                cursorType = Cursor.N_RESIZE_CURSOR;
                break;

            case 3:
                cursorType = Cursor.S_RESIZE_CURSOR;
                break;

            case 4:
                cursorType = Cursor.NW_RESIZE_CURSOR;
                break;

            case 5:
                cursorType = Cursor.NE_RESIZE_CURSOR;
                break;

            case 6:
                cursorType = Cursor.SW_RESIZE_CURSOR;
                break;

            case 7:
                cursorType = Cursor.SE_RESIZE_CURSOR;
        }

        setCursor(Cursor.getPredefinedCursor(cursorType));
    }

    public final void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            // The click point is shifted from handle coordinates by the handle's location and back
            // by the owner's location.
            if (target.owner != null)
                target.owner.onChildAdded(event.getX() + getX() - target.owner.getX(),
                        event.getY() + getY() - target.owner.getY(), target.owner);
        } else {

            pressPoint.setLocation(event.getX(), event.getY());
            if (!edgeMode) DocumentManager.host.resetDrag();
        }
    }

    public final void mouseDragged(MouseEvent event) {
        if (edgeMode) {
            deltaX = event.getX() - pressPoint.x;
            deltaY = event.getY() - pressPoint.y;
            target.moveBy(deltaX, deltaY, handleIndex);
        } else {
            deltaY = event.getY() - pressPoint.y;
            // Shift on a corner handle derives the horizontal change from the vertical one
            if (event.isShiftDown() && isCornerHandle()) {
                // The horizontal change is the outer width scaled by deltaY over the outer height,
                // negated for handles 5 and 6 so the two deltas have opposite signs.
                double ratio = deltaY / target.getOuterHeight();
                deltaX = (int) Math.round((double) target.getOuterWidth() * ratio);
                if (handleIndex == 5 || handleIndex == 6)
                    deltaX *= -1;
            } else {
                deltaX = event.getX() - pressPoint.x;
            }
            // North and south handles change only height, west and east handles only width.
            if (handleIndex == 2 || handleIndex == 3)
                deltaX = 0;
            if (handleIndex == 0 || handleIndex == 1)
                deltaY = 0;
            // Holding Ctrl makes the host add these deltas to its running offsets.
            DocumentManager.host.dragSelection(deltaX, deltaY, handleIndex, event.isControlDown());
        }
    }

    private boolean isCornerHandle() {
        if (handleIndex == 4 || handleIndex == 5 || handleIndex == 6 || handleIndex == 7) {
            return true;
        } else {
            return false;
        }
    }

    public final void mouseReleased(MouseEvent event) {
        if (edgeMode) {
            target.layoutExtraNodes();
        } else {
            // Ctrl held at release asks the host for proportional handling of the selected
            // elements' children.
            DocumentManager.host.applyEdit(event.isControlDown(), handleIndex);
        }
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseExited(MouseEvent event) {
    }

    public final void mouseMoved(MouseEvent event) {
    }

    public final void paint(Graphics graphics) {
        // With the flag unset nothing is painted, not even the default panel painting; otherwise a
        // white square is outlined in the background color.
        if (AppResources.useDefaultFlag) {
            Graphics2D canvas = (Graphics2D) graphics;
            AppContext.paintHelper.applyRenderingHints(canvas);
            canvas.setPaint(Color.white);
            canvas.fill(handleShape);
            canvas.setPaint(getBackground());
            canvas.draw(handleShape);
        }
    }
}
