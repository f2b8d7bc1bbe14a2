package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Rectangle;

/**
 * The editor view of a form text field, one-line (ListRenderer) or multi-line (TableRenderer). Its
 * height follows the font, the border and whatever else sizes() names; onBoundsSet works it out.
 */
public abstract class FormTextView extends ElementView {
    protected FontMetrics fontMetrics;
    protected int baseline;
    protected int[] insets;

    protected FormTextView(ComponentModel model) {
        super(model);
        DropHandler.create(this, this);
    }

    public final void bind(ComponentModel model) {
        super.bind(model);
        Rectangle bounds = this.model.getBounds();
        onBoundsSet(bounds);
        this.model.setIntProperty(code8, bounds.height);
    }

    /**
     * Whether a change of key alters the height of the field: font and border changes do.
     */
    protected boolean sizes(Object key) {
        return key.equals(code18) || key.equals(code31) || key.equals(code32)
                || key.equals(code33) || key.equals(code34);
    }

    public final void onData(Object key) {
        if (sizes(key)) {
            model.syncViewBounds();
            model.detach();
        }
    }

    public final void onChildAdded(int x, int y, Component component) {
        ContextMenu.getInstance().show(component == null ? this : component, x, y);
    }
}
