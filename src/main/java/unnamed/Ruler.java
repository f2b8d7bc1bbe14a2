/*
 * Horizontal ruler 10000 pixels wide and 22 high, drawn into an off-screen buffer by paintBuffer
 * and copied to the screen by paintContent. Two bars from BufferedLayeredPane mark a start and an
 * end position, which setStart or setRangeFromRect set.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.UIManager;

public final class Ruler extends BufferedLayeredPane
{
	public Ruler(CommandDispatcher commander)
	{
		super(commander);
		renderBuffer(10000, 22);
	}
	
	public final void updateUI()
	{
		// --- recreate buffer with new theme's colors ---
		renderBuffer(10000, 22);
		super.updateUI();
	}
	
	public final void setStart(int xpos)
	{
		// Puts the second bar at x = -1, left of the first drawn pixel.
		setRange(xpos, -1);
	}
	
	public final void setRangeFromRect(Rectangle content)
	{
		// The end is the last pixel column inside the rectangle: x 50 with width 100 gives 50 to
		// 149.
		setRange(content.x, content.x + content.width - 1);
	}
	
	private void setRange(int start, int end)
	{
		firstBar.setLocation(start, 0);
		
		secondBar.setLocation(end, 0);
	}
	
	public final void paintBuffer(Graphics2D g)
	{
		int length;
		
		g.setColor(UIManager.getColor("controlText"));
		
		// a label every 100 pixels, longer ticks at every 100, 50, 10 and 5 pixels
		for (int i = 1; i < 10000; i++)
		{
			if ((i % 100) == 0)
			{
 				baseline = 10;
				
 				title = (new StringBuffer()).append(i).toString();
				textBounds = metrics.getStringBounds(title, g);
 				
 				// Centres the label on its tick: a label 20 px wide at i = 300 starts at x 290.
 				length = (int)(i - (textBounds.getWidth() / 2.0));
 				
 				g.drawString(title, length, gap);
			}
			else if ((i % 50) == 0) baseline = 8;
			else if ((i % 10) == 0) baseline = 6;
			else if ((i % 5) == 0) baseline = 4;
			else baseline = 0;
				
			if (baseline > 0) g.drawLine(i, 22 - baseline, i, 22);
		}
		
		g.setColor(UIManager.getColor("controlShadow"));
		g.drawLine(0, 21, 10000, 21);
	}
	
	public final void paintContent(Graphics g)
	{
		g.drawImage(buffer, 0, 0, this);
	}
}
