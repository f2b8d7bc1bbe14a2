package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class NorthWestHandle extends DragPanel {

	public NorthWestHandle(ResizeTarget component){
		super(component);
		this.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
	}

	public final void mouseDragged(MouseEvent evt){
		if(!evt.isConsumed()){
			//resize by the offset from the press point
			this.target.resizeTop(evt.getY()-this.pressPoint.y);
			this.target.resizeLeft(evt.getX()-this.pressPoint.x);
		}
	}

}
