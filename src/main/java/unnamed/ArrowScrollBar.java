package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Lightweight scroll bar with an arrow button at each end and a thumb sized by the visible part of
 * the content; the editor's ModelScrollBar and the page player's ScrollBar supply the bounds, the
 * step, the scroll bar colours (keys 44 to 50) and whom to tell of a change.
 */
public abstract class ArrowScrollBar extends Component implements MouseListener, MouseMotionListener {
    public int value;

    private int orientation;
    private int dragOffset = -1;

    /**
     * orientation is 1 for a vertical bar, 0 for a horizontal one.
     */
    protected ArrowScrollBar(int orientation, int value) {
        this.orientation = orientation;
        this.value = value;
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /** The lowest value. */
    protected abstract int low();

    /** The highest value. */
    protected abstract int high();

    /** The visible part of the content, 0 to 1. */
    protected abstract double visible();

    /** The step of an arrow click. */
    protected abstract int step();

    /** Tells the owner that the user changed the value. */
    protected abstract void moved();

    /** The colour stored under key, or fallback. */
    protected abstract Color color(Integer key, Color fallback);

    /**
     * Moves to v, kept within the bounds; the owner hears of it only when the value changes.
     */
    public final void setValue(int v) {
        v = Math.max(low(), Math.min(high(), v));
        if (v != value) {
            value = v;
            repaint();
            moved();
        }
    }

    public final void refresh() {
        repaint();
    }

    private int length() {
        return (orientation == 1) ? getHeight() : getWidth();
    }

    private int breadth() {
        return (orientation == 1) ? getWidth() : getHeight();
    }

    private int range() {
        return high() - low();
    }

    /**
     * Length of the thumb: the visible part of the track between the arrows, at least 8 pixels.
     */
    private int thumbLength() {
        int track = length() - 2 * breadth();
        return Math.max(8, Math.min(track, (int) Math.round(track * visible())));
    }

    private int thumbStart() {
        int track = length() - 2 * breadth();
        int free = track - thumbLength();
        return breadth() + ((range() > 0) ? (int) Math.round((double) free * (value - low()) / range()) : 0);
    }

    public final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        int b = breadth();
        g.setColor(color(Constants.NUM_46, SystemColor.scrollbar));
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
        g.setColor(color(Constants.NUM_45, SystemColor.control));
        g.fillRect(x, y, w, h);
        g.setColor(color(Constants.NUM_49, SystemColor.controlHighlight));
        g.drawLine(x, y, x + w - 2, y);
        g.drawLine(x, y, x, y + h - 2);
        g.setColor(color(Constants.NUM_47, SystemColor.controlLtHighlight));
        g.drawLine(x + 1, y + 1, x + w - 3, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + h - 3);
        g.setColor(color(Constants.NUM_48, SystemColor.controlShadow));
        g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
        g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);
        g.setColor(color(Constants.NUM_50, SystemColor.controlDkShadow));
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
    }

    /**
     * A small triangle centred on cx, cy, pointing up or left for the first arrow.
     */
    private void paintArrow(Graphics g, int cx, int cy, boolean first) {
        g.setColor(color(Constants.NUM_44, SystemColor.controlText));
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
     * The arrows move by a step, the track beside the thumb by a visible page, and the thumb is
     * dragged.
     */
    public final void mousePressed(MouseEvent e) {
        int p = position(e);
        int b = breadth();
        int page = Math.max(step(), (int) Math.round(range() * visible()));
        if (p < b) {
            setValue(value - step());
        } else if (p >= length() - b) {
            setValue(value + step());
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
            setValue(low() + (int) Math.round((double) (position(e) - dragOffset - breadth()) * range() / free));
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
