package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * The bottom-left (south-west) resize handle.
 */
public final class SouthWestHandle extends DragPanel {

	public SouthWestHandle(ResizeTarget target) {
		super(target);
		setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
	}

	public final void mouseDragged(MouseEvent e) {
		if (!e.isConsumed()) {
			target.resizeBottom(e.getY() - pressPoint.y);
			target.resizeLeft(e.getX() - pressPoint.x);
		}
	}
}
