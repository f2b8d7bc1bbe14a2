package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Lightweight scroll bar of the editor's scrolling elements; the page player's twin is ScrollBar.
 * value runs from minimum to maximum; ratio is the visible part of the content (0 to 1) and sizes
 * the thumb; deltaFactor is the step of an arrow click. A change made by the user tells the owner
 * to redraw. The colours are the bound element's scroll bar colours code44 to code50 when it has
 * them.
 */
public final class ModelScrollBar extends Component implements MouseListener, MouseMotionListener, ConstantTable {
    public int value;
    public int minimum;
    public int maximum;
    public double ratio;
    public int deltaFactor;

    private int orientation;
    private ModelListener owner;
    private ComponentModel model;
    private int dragOffset = -1;

    /**
     * orientation is 1 for a vertical bar, 0 for a horizontal one.
     */
    public ModelScrollBar(int orientation, int value, int maximum, double ratio, int deltaFactor,
            ModelListener owner, ComponentModel model) {
        this(orientation, value, 0, maximum, ratio, deltaFactor, owner, model);
    }

    public ModelScrollBar(int orientation, int value, int minimum, int maximum, double ratio,
            int deltaFactor, ModelListener owner, ComponentModel model) {
        this.orientation = orientation;
        this.value = value;
        this.minimum = minimum;
        this.maximum = maximum;
        this.ratio = ratio;
        this.deltaFactor = deltaFactor;
        this.owner = owner;
        this.model = model;
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public final void bind(ComponentModel model) {
        this.model = model;
        repaint();
    }

    public final void setVisibleRatio(double ratio) {
        this.ratio = ratio;
        repaint();
    }

    /**
     * Moves to v, kept within minimum to maximum, without telling the owner.
     */
    public final void setPosition(int v) {
        value = Math.max(minimum, Math.min(maximum, v));
        repaint();
    }

    /**
     * Moves to v like setPosition; the owner redraws when the value changed.
     */
    public final void setValue(int v) {
        v = Math.max(minimum, Math.min(maximum, v));
        if (v != value) {
            value = v;
            repaint();
            owner.refreshView();
        }
    }

    public final void refresh() {
        repaint();
    }

    public final void release() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
        owner = null;
        model = null;
    }

    private Color color(Integer key, Color fallback) {
        return (model != null && model.hasProperty(key)) ? model.getColor(key) : fallback;
    }

    private int length() {
        return (orientation == 1) ? getHeight() : getWidth();
    }

    private int breadth() {
        return (orientation == 1) ? getWidth() : getHeight();
    }

    private int range() {
        return maximum - minimum;
    }

    /**
     * Length of the thumb: the visible part of the track between the arrows, at least 8 pixels.
     */
    private int thumbLength() {
        int track = length() - 2 * breadth();
        return Math.max(8, Math.min(track, (int) Math.round(track * ratio)));
    }

    private int thumbStart() {
        int track = length() - 2 * breadth();
        int free = track - thumbLength();
        return breadth() + ((range() > 0) ? (int) Math.round((double) free * (value - minimum) / range()) : 0);
    }

    public final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        int b = breadth();
        g.setColor(color(code46, SystemColor.scrollbar));
        g.fillRect(0, 0, w, h);
        if (orientation == 1) {
            paintButton(g, 0, 0, b, b);
            paintButton(g, 0, h - b, b, b);
            paintArrow(g, b / 2, b / 2, true);
            paintArrow(g, b / 2, h - b + b / 2, false);
            paintButton(g, 0, thumbStart(), b, thumbLength());
        } else {
            paintButton(g, 0, 0, b, b);
            paintButton(g, w - b, 0, b, b);
            paintArrow(g, b / 2, b / 2, true);
            paintArrow(g, w - b + b / 2, b / 2, false);
            paintButton(g, thumbStart(), 0, thumbLength(), b);
        }
    }

    private void paintButton(Graphics g, int x, int y, int w, int h) {
        g.setColor(color(code45, SystemColor.control));
        g.fillRect(x, y, w, h);
        g.setColor(color(code49, SystemColor.controlHighlight));
        g.drawLine(x, y, x + w - 2, y);
        g.drawLine(x, y, x, y + h - 2);
        g.setColor(color(code47, SystemColor.controlLtHighlight));
        g.drawLine(x + 1, y + 1, x + w - 3, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + h - 3);
        g.setColor(color(code48, SystemColor.controlShadow));
        g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
        g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);
        g.setColor(color(code50, SystemColor.controlDkShadow));
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
    }

    /**
     * A small triangle centred on cx, cy, pointing up or left for the first arrow.
     */
    private void paintArrow(Graphics g, int cx, int cy, boolean first) {
        g.setColor(color(code44, SystemColor.controlText));
        int[] xs;
        int[] ys;
        if (orientation == 1) {
            xs = new int[] { cx - 3, cx + 4, cx };
            ys = first ? new int[] { cy + 2, cy + 2, cy - 2 } : new int[] { cy - 2, cy - 2, cy + 2 };
        } else {
            ys = new int[] { cy - 3, cy + 4, cy };
            xs = first ? new int[] { cx + 2, cx + 2, cx - 2 } : new int[] { cx - 2, cx - 2, cx + 2 };
        }
        g.fillPolygon(xs, ys, 3);
    }

    private int position(MouseEvent e) {
        return (orientation == 1) ? e.getY() : e.getX();
    }

    /**
     * The arrows move by deltaFactor, the track beside the thumb by a visible page, and the thumb
     * is dragged.
     */
    public final void mousePressed(MouseEvent e) {
        int p = position(e);
        int b = breadth();
        int page = Math.max(deltaFactor, (int) Math.round(range() * ratio));
        if (p < b) {
            setValue(value - deltaFactor);
        } else if (p >= length() - b) {
            setValue(value + deltaFactor);
        } else if (p < thumbStart()) {
            setValue(value - page);
        } else if (p >= thumbStart() + thumbLength()) {
            setValue(value + page);
        } else {
            dragOffset = p - thumbStart();
        }
    }

    public final void mouseDragged(MouseEvent e) {
        if (dragOffset < 0)
            return;
        int free = length() - 2 * breadth() - thumbLength();
        if (free > 0)
            setValue(minimum + (int) Math.round((double) (position(e) - dragOffset - breadth()) * range() / free));
    }

    public final void mouseReleased(MouseEvent e) {
        dragOffset = -1;
    }

    public final void mouseClicked(MouseEvent e) {
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mouseMoved(MouseEvent e) {
    }
}
