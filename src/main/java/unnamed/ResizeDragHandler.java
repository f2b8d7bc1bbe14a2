package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class ResizeDragHandler extends DragHandle {
	public ResizeDragHandler(Host host) {
		super(host);

		setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
	}
	
	public void mouseDragged(MouseEvent e) {
		if (!e.isConsumed()) {
			// Passes the total horizontal movement since the press, not the per-event step.
			target.adjustWidth(e.getX() - pressPoint.x);
		}
	}
}
