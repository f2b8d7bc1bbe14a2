package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class NorthHandle extends DragPanel {

    public NorthHandle(ResizeTarget host) {
        super(host);
        setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
    }

    public final void mouseDragged(MouseEvent me) {
        if (!me.isConsumed()) {
            // Passes the vertical distance from the press point; dragging upward gives a negative
            // value.
            target.resizeTop(me.getY() - pressPoint.y);
        }
    }
}
