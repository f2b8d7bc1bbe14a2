package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Special look-and-feel for swatch panel red scroll bar.
 *
 */
public final class RedBarUi extends ThinScrollBarUI {

	
	/**
	 * Gives the stored color whose green and blue stay fixed along the track. Only red changes, so
	 * the track shows every color this bar can reach.
	 */
	public final SwatchPanel panel;	// panel reference
	
	
	/**
	 * A new instance is made on every look-and-feel change. The track fill is inset 2 pixels at
	 * top and bottom, so its height is r.height minus 4.
	 */
	public RedBarUi (SwatchPanel panel)
	{
		// call super
		super();
		
		// save panel reference
		this.panel = panel;
	}
	
	
	/**
	 * Paints the scrollbar's track.
	 *
	 * @param g The current graphics context.
	 * @param c The COmponent to paint.
	 * @param r The track rectangle to paint.
	 */
	public final void paintTrack (Graphics g, JComponent c, Rectangle r)
	{	
		// get graphics context
		Graphics2D g2 = (Graphics2D) g;
		
		// create and set fill paint for red bar
		g2.setPaint(new GradientPaint(r.x,r.y+2,new Color(0,SwatchPanel.getColor(panel).getGreen(),SwatchPanel.getColor(panel).getBlue()),
									r.x+r.width,r.y+r.height-2,new Color(255,SwatchPanel.getColor(panel).getGreen(),SwatchPanel.getColor(panel).getBlue())));
		
		// fill track rectangle
		g2.fill(new Rectangle2D.Double(r.x,r.y+2,r.width,r.height-4));
	}
	
}
