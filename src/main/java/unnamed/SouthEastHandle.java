package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class SouthEastHandle extends DragPanel {

	public SouthEastHandle(ResizeTarget toolListener) {
		super(toolListener);
		setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
	}

	/**
	 * Repassa ao alvo o deslocamento do cursor desde o ponto em que foi pressionado
	 */
	public final void mouseDragged(MouseEvent e) {
		// Offsets are measured from pressPoint, not from the last drag event; events already
		// consumed are ignored.
		if (!e.isConsumed()) {
			target.resizeBottom(e.getY() - pressPoint.y);
			target.resizeRight(e.getX() - pressPoint.x);
		}
	}
}
