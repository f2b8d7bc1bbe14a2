package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class SouthHandle extends DragPanel
{
	public SouthHandle(ResizeTarget target)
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
