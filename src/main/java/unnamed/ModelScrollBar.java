package unnamed;

import java.awt.Color;

/**
 * Lightweight scroll bar of the editor's scrolling elements; the page player's twin is ScrollBar.
 * value runs from minimum to maximum; ratio is the visible part of the content (0 to 1) and sizes
 * the thumb; deltaFactor is the step of an arrow click. A change made by the user tells the owner
 * to redraw. The colours are the bound element's scroll bar colours code44 to code50 when it has
 * them.
 */
public final class ModelScrollBar extends ArrowScrollBar implements ConstantTable {
    public int minimum;
    public int maximum;
    public double ratio;
    public int deltaFactor;

    private ModelListener owner;
    private ComponentModel model;

    /**
     * orientation is 1 for a vertical bar, 0 for a horizontal one.
     */
    public ModelScrollBar(int orientation, int value, int maximum, double ratio, int deltaFactor,
            ModelListener owner, ComponentModel model) {
        this(orientation, value, 0, maximum, ratio, deltaFactor, owner, model);
    }

    public ModelScrollBar(int orientation, int value, int minimum, int maximum, double ratio,
            int deltaFactor, ModelListener owner, ComponentModel model) {
        super(orientation, value);
        this.minimum = minimum;
        this.maximum = maximum;
        this.ratio = ratio;
        this.deltaFactor = deltaFactor;
        this.owner = owner;
        this.model = model;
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

    public final void release() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
        owner = null;
        model = null;
    }

    protected final int low() {
        return minimum;
    }

    protected final int high() {
        return maximum;
    }

    protected final double visible() {
        return ratio;
    }

    protected final int step() {
        return deltaFactor;
    }

    /**
     * The owner redraws.
     */
    protected final void moved() {
        owner.refreshView();
    }

    protected final Color color(Integer key, Color fallback) {
        return (model != null && model.hasProperty(key)) ? model.getColor(key) : fallback;
    }
}
