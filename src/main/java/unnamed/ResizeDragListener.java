package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class ResizeDragListener extends DragHandle
{
	public ResizeDragListener(Host target)
	{
		super(target);
		setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
	}

	public void mouseDragged(MouseEvent e)
	{
		// Consumed drags are ignored. The amount is the vertical distance from the press point,
		// positive when dragging downward.
		if (!e.isConsumed())
			target.resizeBy(e.getY() - pressPoint.y);
	}
}
