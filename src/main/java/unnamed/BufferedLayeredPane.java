/*
 * Base for layered panes that draw their content from an offscreen image, with two overlay bars
 * above it. A subclass calls renderBuffer with a size. That creates an image compatible with the
 * main window's graphics configuration, clears it to the control colour, sets the 11-point font
 * and hands it to paintBuffer. On each paint, paintContent runs only once such an image exists,
 * then normal child painting draws the bars on top. Layout is null, so placing the bars is up to
 * the subclass.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class BufferedLayeredPane extends JLayeredPane
{
  private Font font;
  public String title;
  public int baseline;
  public int gap;
  public FontMetrics metrics;
  public Rectangle2D textBounds;
  private RenderingHints renderingHints;
  public BufferedImage buffer;
  public JPanel firstBar;
  public JPanel secondBar;

  public abstract void paintContent(Graphics g);
  public abstract void paintBuffer(Graphics2D g);

  public BufferedLayeredPane(CommandDispatcher dispatcher)
  {
    super();
    setOpaque(false);

    new Rectangle();
    this.font = new Font("SansSerif", Font.PLAIN, 11);
    this.metrics = getFontMetrics(this.font);
    this.gap = 10;

    this.firstBar = new JPanel()
    {
      {
        setOpaque(true);
      }

      // Re-reading the colour in updateUI keeps the bar in step with look-and-feel changes; Swing
      // also calls it while the panel is being constructed.
      public final void updateUI()
      {
        super.updateUI();
        setBackground(UIManager.getColor("controlDkShadow"));
      }
    };

    this.secondBar = new JPanel()
    {
      {
        setOpaque(true);
      }

      public final void updateUI()
      {
        super.updateUI();
        setBackground(UIManager.getColor("controlDkShadow"));
      }
    };

    setLayout(null);
    add(firstBar);
    add(secondBar);
    renderingHints = new RenderingHints(
      RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
    renderingHints.put(RenderingHints.KEY_RENDERING,
      RenderingHints.VALUE_RENDER_QUALITY);

    renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
      RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  }

  public final void renderBuffer(int width, int height)
  {
    // Each call replaces the previous image, so a resize needs a fresh call before the new size is
    // painted.
    this.buffer = AppResources.mainWindow.graphicsConfig.createCompatibleImage(width, height);
  
    Graphics2D gr = this.buffer.createGraphics();
    gr.setRenderingHints(this.renderingHints);
        
    gr.setColor(UIManager.getColor("control"));
    gr.fillRect(0, 0, width, height);

    gr.setFont(this.font);
    paintBuffer(gr);
  
    gr.dispose();
  }

  public final void paint(Graphics g)
  {
    if (this.buffer != null)
      paintContent(g);
  
    // Runs after paintContent so the child bars are painted over the buffered content.
    super.paint(g);
  }
}
