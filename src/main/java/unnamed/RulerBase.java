/*
 * Base for rulers that draw their ticks once into an offscreen image and paint only an overlay on
 * top. Subclasses supply drawTicks, which createBuffer calls after setting the antialiasing and
 * quality hints, the control background and an 11-point font. They also supply drawOverlay, which
 * paint calls only once a buffer exists. shadowColor is refreshed from the look and feel in
 * updateUI.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Ruler that draws its ticks once into an offscreen buffer.
 */
public abstract class RulerBase extends JPanel
{
	public  BufferedImage	buffer;
	
	public	FontMetrics		metrics;
	public	int				tickLength, textY;
	public	String			text;
	public	Rectangle2D		textBounds;
	private Font			font;
	
	private RenderingHints	hints;

	public	int				startMarker, endMarker;
	public  Color			shadowColor;
	public  CanvasScrollPane host;
	
	public RulerBase(CanvasScrollPane host)
	{
		this.host = host;
		setOpaque(false);
		
		new Rectangle();
		
		font		= getFont().deriveFont(11.0F);
		metrics = getFontMetrics(font);
		textY		  = 10;
		// A marker of -1 means none is shown. HorizontalRuler checks for values >= 0 before drawing or
		// invalidating.
		endMarker	= -1;
		startMarker = -1;
		
		setLayout(null);
		
		hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
									RenderingHints.VALUE_ANTIALIAS_ON);
		
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}	
	
	public abstract void drawTicks(Graphics2D g);
	public abstract void drawOverlay(Graphics g);
	
	public final void createBuffer(int width, int height)
	{
		// Creates a new buffer at the given size, so it has to be called again whenever the
		// ruler's size changes if the ticks are to match.
		buffer = AppResources.mainWindow.graphicsConfig.createCompatibleImage(width, height);
		Graphics2D g2 = buffer.createGraphics();
		
		g2.setRenderingHints(hints);
		g2.setColor(UIManager.getColor("control"));
		g2.fillRect(0, 0, width, height);
		
		g2.setFont(font);
		
		drawTicks(g2);
		
		g2.dispose();
	}
	
	public final void paint(Graphics g)
	{
		if (buffer != null)
			drawOverlay(g);

		// The overlay is painted first, so children painted by super.paint appear above it.
		super.paint(g);
	}
	
	public void updateUI()
	{
		super.updateUI();
		// Refreshed here so the shadow colour follows changes of look and feel.
		shadowColor = UIManager.getColor("controlDkShadow");
	}
}
