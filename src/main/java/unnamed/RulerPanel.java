/*
 * Vertical ruler 22 pixels wide and 10000 long that draws its tick marks into a buffer from
 * RulerBase. It then paints that buffer with up to two horizontal marker lines on top. Moving the
 * mouse moves the marker to the pointer's row, and releasing it asks the host to add a horizontal
 * guide at that row.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

public final class RulerPanel extends RulerBase implements MouseInputListener {

    private int labelOffset;
    private AffineTransform labelTransform;
    private AffineTransform savedTransform;


    public RulerPanel(CanvasScrollPane scrollPane) {
        super(scrollPane);

        Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        addMouseListener(this);
        addMouseMotionListener(this);

        // ruler thickness 22, ruler length 10000
        createBuffer(22, 10000);
    }


    public void updateUI() {
        if (host != null) {
            // The buffer is rebuilt for a look-and-feel change only once host is set.
            createBuffer(22, 10000);
        }
        super.updateUI();
    }


    public void highlightLine(int y) {
        setHighlightRange(y, -1);
    }


    public void highlightRect(Rectangle bounds) {
        // Marks the first and last pixel rows of the bounds: y 40 with height 10 gives markers at
        // 40 and 49.
        setHighlightRange(bounds.y, bounds.y + bounds.height - 1);
    }


    private void setHighlightRange(int startY, int endY) {
        RepaintManager rm = RepaintManager.currentManager(this);

        // The old marker rows are marked dirty before the values change, so the next repaint
        // erases the old lines as well as drawing the new ones. A marker of -1 means no marker and
        // adds no region.
        if (startMarker >= 0) {
            rm.addDirtyRegion(this, 0, startMarker, 22, 1);
        }

        if (endMarker >= 0) {
            rm.addDirtyRegion(this, 0, endMarker, 22, 1);
        }

        startMarker = startY;
        endMarker = endY;

        if (startMarker >= 0) {
            rm.addDirtyRegion(this, 0, startMarker, 22, 1);
        }

        if (endMarker >= 0) {
            rm.addDirtyRegion(this, 0, endMarker, 22, 1);
        }
    }


    public void drawTicks(Graphics2D g2) {
        g2.setColor(UIManager.getColor("controlText"));

        for (int y = 1; y < 10000; y++) {
            if (y % 100 == 0) {
                text = String.valueOf(y);
                textBounds = metrics.getStringBounds(text, g2);
                // Shifting the anchor down by half the text width centres the rotated label on its
                // tick: at y 200 with text 18 wide, the label runs upward from 209 to 191.
                labelOffset = (int) (y + textBounds.getWidth() / 2);

                savedTransform = g2.getTransform();
                // Rotating by -90 degrees around the drawing point turns the text so it runs
                // bottom to top along the ruler.
                labelTransform = AffineTransform.getRotateInstance(Math.toRadians(-90), textY, labelOffset);
                g2.transform(labelTransform);
                g2.drawString(text, textY, labelOffset);
                g2.setTransform(savedTransform);

                tickLength = 10;
            }
            else if (y % 50 == 0) {
                tickLength = 8;
            }
            else if (y % 10 == 0) {
                tickLength = 6;
            }
            else if (y % 5 == 0) {
                tickLength = 4;
            }
            else {
                tickLength = 0;
            }

            if (tickLength > 0) {
                // Ticks grow inward from the right edge, so longer ticks reach further left.
                int startPos = 22 - tickLength;
                g2.drawLine(startPos, y, 22, y);
            }
        }

        g2.setColor(shadowColor);
        g2.drawLine(21, 0, 21, 10000);
    }


    public void drawOverlay(Graphics g) {
        g.drawImage(buffer, 0, 0, this);

        g.setColor(shadowColor);

        if (startMarker >= 0) {
            g.drawLine(0, startMarker, 22, startMarker);
        }

        if (endMarker >= 0) {
            g.drawLine(0, endMarker, 22, endMarker);
        }
    }


    public void mouseMoved(MouseEvent e) {
        highlightLine(e.getY());
    }


    public void mouseDragged(MouseEvent e) {
    }


    public void mouseClicked(MouseEvent e) {
    }


    public void mouseEntered(MouseEvent e) {
    }


    public void mousePressed(MouseEvent e) {
    }


    public void mouseReleased(MouseEvent e) {
        host.addHorizontalGuide(e.getY());
    }


    public void mouseExited(MouseEvent e) {
    }
}
