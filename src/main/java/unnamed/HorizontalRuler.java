package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

/**
 * Horizontal ruler. Ticks are drawn once into a buffer 10000 by 22 pixels. Moving the mouse moves
 * a marker, and releasing the button adds a vertical guide at that x.
 */
public final class HorizontalRuler extends RulerBase implements MouseInputListener {

    public HorizontalRuler(CanvasScrollPane host) {
        super(host);
        Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        addMouseListener(this);
        addMouseMotionListener(this);
        // The buffer width bounds the ruler, so no tick or label is drawn past x 9999.
        createBuffer(10000, 22);
    }

    /**
     * Rebuilds the ticks so they pick up the new look-and-feel colours.
     */
    public final void updateUI() {
        // host is still null while the superclass constructor runs updateUI, before the font and
        // hints exist.
        if (host != null) {
            createBuffer(10000, 22);
        }
        super.updateUI();
    }

    public final void setMarker(int pos) {
        setMarkers(pos, -1);
    }

    public final void setMarkerRect(Rectangle rect) {
        // The end marker is the last pixel column inside the rectangle. For example, x 10 and
        // width 5 give 14.
        setMarkers(rect.x, (rect.x + rect.width - 1));
    }

    /**
     * The old columns are marked dirty before the fields change, so the stale lines get erased. A
     * marker of -1 means no marker.
     */
    private void setMarkers(int start, int end) {
        RepaintManager rpm = RepaintManager.currentManager(this);
        if (startMarker >= 0)
            rpm.addDirtyRegion(this, startMarker, 0, 1, 22);
        if (endMarker >= 0)
            rpm.addDirtyRegion(this, endMarker, 0, 1, 22);

        startMarker = start;
        endMarker = end;

        if (startMarker >= 0)
            rpm.addDirtyRegion(this, startMarker, 0, 1, 22);
        if (endMarker >= 0)
            rpm.addDirtyRegion(this, endMarker, 0, 1, 22);
    }

    public final void drawTicks(Graphics2D g2) {
        g2.setColor(UIManager.getColor("controlText"));
        // tick each pixel
        for(int x = 1; x < 10000; x++) {
            tickLength = 0;

            // Every 100 pixels gets a centred label and a 10-pixel tick. Multiples of 50, 10 and 5
            // get 8, 6 and 4. For example, x 150 gets 8.
            if (x % 100 == 0) {
                text = (new StringBuffer(String.valueOf(x))).toString();
                textBounds = metrics.getStringBounds(text, g2);
                g2.drawString(text, (int)(x - textBounds.getWidth() / 2.0), textY);
                tickLength = 10;
            } else if (x % 50 == 0) {
                tickLength = 8;
            } else if (x % 10 == 0) {
                tickLength = 6;
            } else if (x % 5 == 0) {
                tickLength = 4;
            }
            if(tickLength > 0)
                g2.drawLine(x, 22 - tickLength, x, 22);
        }
        g2.setColor(shadowColor);
        g2.drawLine(0, 21, 10000, 21);
    }

    public final void drawOverlay(Graphics graphics) {
        // The cached ticks are copied first so the marker lines draw over them.
        graphics.drawImage(buffer, 0, 0, this);
        graphics.setColor(shadowColor);

        if (startMarker >= 0)
            graphics.drawLine(startMarker, 0, startMarker, 22);

        if (endMarker >= 0)
            graphics.drawLine(endMarker, 0, endMarker, 22);

    }

    public final void mouseMoved(MouseEvent event) {
        setMarker(event.getX());
    }

    public final void mouseReleased(MouseEvent event) {
        host.addVerticalGuide(event.getX());
    }

    public final void mouseExited(MouseEvent event) {
    }

    public final void mousePressed(MouseEvent event) {
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseDragged(MouseEvent event) {
    }
}
