package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The editor view of a one-line form text field (kind 8). It shows the field's value (code85),
 * masked when the field is a password field (code77). The height follows the font and the border.
 */
public final class ListRenderer extends ViewPanel2 {
    private FontMetrics fontMetrics;
    private int baseline;
    private int[] insets;

    public ListRenderer(ComponentModel model) {
        super(model);
        DropHandler.create(this, this);
    }

    public final void bind(ComponentModel model) {
        super.bind(model);
        Rectangle bounds = this.model.getBounds();
        onBoundsSet(bounds);
        this.model.setIntProperty(code8, bounds.height);
    }

    public final void onData(Object key) {
        // font and border changes alter the height of the field
        if (key.equals(code18) || key.equals(code31) || key.equals(code32)
                || key.equals(code33) || key.equals(code34)) {
            model.syncViewBounds();
            model.detach();
        }
    }

    public final void onBoundsSet(Rectangle bounds) {
        insets = model.getInsets();
        fontMetrics = getFontMetrics(model.getFont());
        baseline = fontMetrics.getHeight() - fontMetrics.getMaxDescent() + insets[0] + 1;
        bounds.height = fontMetrics.getHeight() + 2 + insets[0] + insets[2];
    }

    public final void paintContent(Graphics2D g) {
        paintBackground(g);
        paintLabel(g);
        paintBevel(g, getWidth(), getHeight());
        String value = model.getString(code85);
        if (model.hasProperty(code77) && model.getBoolean(code77)) {
            StringBuffer masked = new StringBuffer(value.length());
            for (int i = 0; i < value.length(); i++) masked.append('*');
            value = masked.toString();
        }
        Graphics2D text = (Graphics2D) g.create();
        text.clipRect(insets[1], insets[0], getWidth() - insets[1] - insets[3], getHeight() - insets[0] - insets[2]);
        text.setFont(model.getFont());
        text.setColor(model.getColor(code36));
        text.drawString(value, insets[1] + 2, baseline);
        text.dispose();
    }

    public final void onChildAdded(int x, int y, Component component) {
        ContextMenu.getInstance().show(component == null ? this : component, x, y);
    }
}
