/*
 * Holds two static paint helpers: indentInsets overwrites only the left inset with 20, and
 * paintMarker fills a 9-pixel-wide bar in the rollover color, inset 3 pixels on each edge.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

public final class PaintUtil {

    public static final void indentInsets(Insets insets) {
        insets.left = 20;
    }

    public static final void paintMarker(Graphics g, JComponent jComponent) {
        g.setColor(AppResources.themeSettings.rolloverColor);
        g.fillRect(3, 3, 9, jComponent.getHeight() - 6);
    }
}
