package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public final class DropDownButton
extends CachedPaintContainer
implements MouseListener {

	private SelectedItem owner;
	private int[] xPoints = new int[3];
	private int[] yPoints = new int[3];
	private Point ptPoint;

	public DropDownButton(SelectedItem owner) {
		super(owner.context);
		this.owner = owner;
		addMouseListener(new ContextMenuHandler(owner.context, owner));
		addMouseListener(this);
	}

	// draws a sunken frame with a downward arrow
	public final void paintContent(Graphics g) {
		int w = getSize().width;
		int h = getSize().height;

		g.setColor(owner.context.getColor(FACE_COLOR));
		g.fillRect(0, 0, w, h);
		g.setColor(owner.context.getColor(LIGHT_EDGE));
		g.drawLine(0, 0, w-2, 0);
		g.drawLine(0, 0, 0, h-2);
		g.setColor(owner.context.getColor(DARK_EDGE));
		g.drawLine(0, h-1, w-1, h-1);
		g.drawLine(w-1, 0, w-1, h-1);
		g.setColor(owner.context.getColor(HIGHLIGHT));
		g.drawLine(1, 1, w-3, 1);
		g.drawLine(1, 1, 1, h-3);
		g.setColor(owner.context.getColor(SHADOW));
		g.drawLine(1, h-2, w-2, h-2);
		g.drawLine(w-2, 1, w-2, h-2);
		g.setColor(owner.context.getColor(ARROW_COLOR));
		ptPoint = new Point(w/2 - 3, h/2 - 2);
		xPoints[0] = ptPoint.x;
		yPoints[0] = ptPoint.y;
		xPoints[1] = (ptPoint.x + 7);
		yPoints[1] = ptPoint.y;
		xPoints[2] = (ptPoint.x + 3);
		yPoints[2] = (ptPoint.y + 4);
		g.fillPolygon(xPoints, yPoints, 3);
	}

	public final void mousePressed(MouseEvent event) {
		owner.toggle();
	}
    
	public final void mouseClicked(MouseEvent event) { }
    
	public final void mouseReleased(MouseEvent event) { }
    
	public final void mouseEntered(MouseEvent event) { }
    
	public final void mouseExited(MouseEvent event) { }

	private static final Integer ARROW_COLOR = NUM_44;
	private static final Integer FACE_COLOR = NUM_45;
	private static final Integer HIGHLIGHT = NUM_47;
	private static final Integer SHADOW = NUM_48;
	private static final Integer LIGHT_EDGE = NUM_49;
	private static final Integer DARK_EDGE = NUM_50;
}
