/*
 * Paints a scrollbar with a two-line track and an outlined thumb instead of filled areas, taking
 * its colours from UIManager.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class ThinScrollBarUI extends BasicScrollBarUI
{
    public void paintTrack(Graphics g, JComponent c, Rectangle bounds)
    {
        // Black normally, blue while the track is highlighted, and a darker control colour when
        // disabled.
        g.setColor(scrollbar.isEnabled() ? (trackHighlight == NO_HIGHLIGHT ? Color.black : Color.blue) :
                   UIManager.getColor("control").darker());
        // Two horizontal lines, 2 pixels below the top and 4 above the bottom, reaching 2 pixels
        // left of and 4 pixels right of the bounds.
        g.drawLine(bounds.x-2,bounds.y+2,bounds.x+bounds.width+4,bounds.y+2);
       g.drawLine(bounds.x-2,bounds.y+bounds.height-4,bounds.x+bounds.width+4,bounds.y+bounds.height-4);
    }

    public final void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
    {
        // Nothing is drawn for an empty or disabled thumb.
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }

        g.setColor(UIManager.getColor("controlShadow"));
        g.drawRoundRect(thumbBounds.x, thumbBounds.y,
                        thumbBounds.width-1, thumbBounds.height-1,2,2);
        g.setColor(UIManager.getColor("control"));
        g.drawRoundRect(thumbBounds.x+1, thumbBounds.y+1,
                        thumbBounds.width-3, thumbBounds.height-3,2,2);
    }
}
