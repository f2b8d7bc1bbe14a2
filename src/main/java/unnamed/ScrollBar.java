package unnamed;

import java.awt.Color;

/**
 * Lightweight scroll bar of the page player's scrolling widgets. value runs from 0 to range; scale
 * is the visible part of the content (0 to 1) and sizes the thumb; unit is the step of an arrow
 * click. Each change of value calls the owner's updateScrollOffset. The colours are the owner's
 * scroll bar colours NUM_44 to NUM_50 when it has them.
 */
public final class ScrollBar extends ArrowScrollBar implements Constants {
    public int range;
    public double scale;
    public int unit;

    private ViewPanel owner;

    /**
     * orientation is 1 for a vertical bar, 0 for a horizontal one.
     */
    public ScrollBar(int orientation, int value, int range, double scale, int unit, ViewPanel owner) {
        super(orientation, value);
        this.range = range;
        this.scale = scale;
        this.unit = unit;
        this.owner = owner;
    }

    protected final int low() {
        return 0;
    }

    protected final int high() {
        return range;
    }

    protected final double visible() {
        return scale;
    }

    protected final int step() {
        return unit;
    }

    protected final void moved() {
        owner.updateScrollOffset();
    }

    protected final Color color(Integer key, Color fallback) {
        return owner.context.hasAttr(key) ? owner.context.getColor(key) : fallback;
    }
}
