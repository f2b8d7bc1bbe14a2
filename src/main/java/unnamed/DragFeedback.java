package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.JComponent;

/**
 * The dashed rectangle drawn while the user drags out an area: the rubber band on the canvas and
 * the outline of a new element or drop. bounds always holds the rectangle last set.
 */
public final class DragFeedback extends JComponent {
    private static final Stroke DASHED = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
            1.0f, new float[] {2.0f, 2.0f}, 0.0f);

    public Rectangle bounds = new Rectangle();

    public DragFeedback() {
        setOpaque(false);
        setBounds(0, 0, 0, 0);
    }

    /**
     * Adds the band to a layered container, on the given layer.
     */
    public final void addTo(Container container, Integer layer) {
        container.add(this, layer);
    }

    /**
     * Puts the band on top of the container's children.
     */
    public final void show(Container container) {
        container.add(this, 0);
        setVisible(true);
    }

    public final void hide(Container container) {
        container.remove(this);
        container.repaint(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
    }

    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width + 1, height + 1);
        bounds.setBounds(x, y, width, height);
    }

    public final void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * Starts a new band at the given point, with no size yet.
     */
    public final void setStart(java.awt.Point p) {
        setBounds(p.x, p.y, 0, 0);
    }

    protected final void paintComponent(Graphics g) {
        if (bounds.width > 0 || bounds.height > 0) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.white);
            g2.drawRect(0, 0, bounds.width, bounds.height);
            g2.setColor(Color.black);
            g2.setStroke(DASHED);
            g2.drawRect(0, 0, bounds.width, bounds.height);
        }
    }
}
