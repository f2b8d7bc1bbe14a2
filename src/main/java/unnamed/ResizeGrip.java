package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class ResizeGrip extends DragHandle {

    public ResizeGrip(Host host) {
        super(host);
        setCursor(new Cursor(8));
    }

    public final void mouseDragged(MouseEvent me) {
        if (!me.isConsumed()) {
            // Passes the vertical distance from the press point; dragging upward gives a negative
            // value.
            target.resize(me.getY() - pressPoint.y);
        }
    }
}
