/*
 * A thin separator component that paints a one-pixel line in a black-to-white gradient repeating
 * every two pixels diagonally. With `orientation` 0 it draws a horizontal line at y=1 across the
 * width and shows a north-resize cursor. Any other value draws a vertical line at x=1 and shows a
 * west-resize cursor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;


public final class GradientSeparator
extends Component
{
    public GradientSeparator(byte orientation)
    {
        this.orientation = orientation;
        setCursor(new Cursor(orientation == 0 ? Cursor.N_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR));
        gradient = new GradientPaint(0f, 0f, Color.BLACK, 2f, 2f, Color.WHITE, true);
        bounds = new Rectangle();
    }

    public void paint(Graphics g)
    {
        final Graphics2D g2d = (Graphics2D)g;
        AppContext.paintHelper.applyRenderingHints(g2d);
        g2d.setPaint(gradient);
        if (orientation == 0)
            bounds.setBounds(0, 1, getWidth(), 1);
        else
            bounds.setBounds(1, 0, 1, getHeight());
        g2d.fill(bounds);
    }

    private Paint gradient;
    private Rectangle bounds;
    public byte orientation;
}
