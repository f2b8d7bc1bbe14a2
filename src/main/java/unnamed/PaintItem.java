package unnamed;

import java.awt.Graphics;

/**
 * Base class for items in MessageArea.
 */
public abstract class PaintItem {
	public int width;
	
	public PaintItem(MessageArea owner) {}
	
	/**
	 * y is the top edge. Subclasses must set width in pixels.
	 */
	public abstract void paint(Graphics g, int x, int y);
}
