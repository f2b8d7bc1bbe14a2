/*
 * A GradientPaint that can paint itself: paint fills the given rectangle with this gradient, and
 * reset does nothing because the fill keeps no state.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class GradientFill
  extends GradientPaint
  implements Paintable
{
  public GradientFill(int x1, int y1, Color color1, int x2, int y2, Color color2)
  {
    super(x1, y1, color1, x2, y2, color2);
  }
  
  public final void paint(Graphics2D graphics, Rectangle bounds)
  {
    graphics.setPaint(this);
    graphics.fill(bounds);
  }
  
  public final void reset() {}
}
