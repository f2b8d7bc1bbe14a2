package unnamed;

import java.awt.Graphics2D;

/**
 * The drop-down button at the right of a drop-down list on the page: a raised frame with a
 * downward arrow, in the scroll bar colours of the element.
 */
public final class ArrowButton extends CachedPaintPanel {
	private int[] xPoints = new int[3];
	private int[] yPoints = new int[3];

	public ArrowButton(ComponentModel model) {
		super(model);
	}

	public final void paintContent(Graphics2D g) {
		int w = getWidth();
		int h = getHeight();

		g.setColor(model.getColor(code45));
		g.fillRect(0, 0, w, h);
		g.setColor(model.getColor(code49));
		g.drawLine(0, 0, w - 2, 0);
		g.drawLine(0, 0, 0, h - 2);
		g.setColor(model.getColor(code50));
		g.drawLine(0, h - 1, w - 1, h - 1);
		g.drawLine(w - 1, 0, w - 1, h - 1);
		g.setColor(model.getColor(code47));
		g.drawLine(1, 1, w - 3, 1);
		g.drawLine(1, 1, 1, h - 3);
		g.setColor(model.getColor(code48));
		g.drawLine(1, h - 2, w - 2, h - 2);
		g.drawLine(w - 2, 1, w - 2, h - 2);
		g.setColor(model.getColor(code44));
		// the arrow is 7 pixels wide and 4 high, centred in the button
		int x = w / 2 - 3;
		int y = h / 2 - 2;
		xPoints[0] = x;
		yPoints[0] = y;
		xPoints[1] = x + 7;
		yPoints[1] = y;
		xPoints[2] = x + 3;
		yPoints[2] = y + 4;
		g.fillPolygon(xPoints, yPoints, 3);
	}
}
