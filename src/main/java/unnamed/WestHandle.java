package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class WestHandle extends DragPanel
{
	public WestHandle(ResizeTarget target)
	{
		super(target);
		setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
	}
	
	/**
	 * Resizes by the horizontal distance from the press point. Consumed events are skipped.
	 */
	public final void mouseDragged(MouseEvent event)
	{
		if(!event.isConsumed())
			this.target.resizeLeft(event.getX()-pressPoint.x);
	}
}
