package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * The top-right (north-east) resize handle.
 */
public final class NorthEastHandle extends DragPanel {

	public NorthEastHandle(ResizeTarget target) {
		super(target);
		setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
	}

	public final void mouseDragged(MouseEvent e) {
		if (!e.isConsumed()) {
			target.resizeTop(e.getY() - pressPoint.y);
			target.resizeRight(e.getX() - pressPoint.x);
		}
	}
}
