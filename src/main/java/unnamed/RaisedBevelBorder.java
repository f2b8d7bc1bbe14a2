/*
 * One-pixel raised border: the highlight color on the top and left edges and the shadow color on
 * the right and bottom, both taken from UIManager.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

public final class RaisedBevelBorder
implements Border
{
    public final boolean isBorderOpaque() {
        return false;
    }

    /**
     * x1 and y1 are the width and height, so a 20-wide border at x0 = 0 puts its right edge at
     * column 19.
     */
    public final void paintBorder(Component c, Graphics g, int x0, int y0, int x1, int y1) {
        g.setColor(UIManager.getColor("controlLtHighlight"));
        g.drawLine(x0, y0, x0 + x1 - 1, y0);
        g.drawLine(x0, y0, x0, y0 + y1 - 1);
        g.setColor(UIManager.getColor("controlShadow"));
        g.drawLine(x0 + x1 - 1, y0, x0 + x1 - 1, y0 + y1 - 1);
        g.drawLine(x0, y0 + y1 - 1, x0 + x1 - 1, y0 + y1 - 1);
    }

    public final Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }
}
