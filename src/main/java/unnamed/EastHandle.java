package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class EastHandle extends DragPanel {
	public EastHandle(ResizeTarget host) {
		super(host);

		setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
	}
	
	public void mouseDragged(MouseEvent e) {
		if (!e.isConsumed()) {
			// Passes the total horizontal movement since the press, not the per-event step.
			target.resizeRight(e.getX() - pressPoint.x);
		}
	}
}
