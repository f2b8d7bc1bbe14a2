/*
 * Declares a reset step and a paint step that draws into a given rectangle.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Paintable
{
    public void reset();
    public void paint(Graphics2D g, Rectangle r);
}
