package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public final class ResizeCursorHandler extends DragHandle {

	public ResizeCursorHandler(Host component){
		super(component);
		this.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
	}

	public final void mouseDragged(MouseEvent evt){
		if(!evt.isConsumed()){
			//resize by the offset from the press point
			this.target.resizeHeight(evt.getY()-this.pressPoint.y);
			this.target.resizeWidth(evt.getX()-this.pressPoint.x);
		}
	}

}
