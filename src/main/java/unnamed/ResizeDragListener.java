package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class ResizeDragListener extends DragPanel
{
	public ResizeDragListener(ResizeTarget target)
	{
		super(target);
		setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
	}

	public void mouseDragged(MouseEvent e)
	{
		// Consumed drags are ignored. The amount is the vertical distance from the press point,
		// positive when dragging downward.
		if (!e.isConsumed())
			target.resizeBottom(e.getY() - pressPoint.y);
	}
}
