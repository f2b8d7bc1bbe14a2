package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The editor view of a one-line form text field (kind 8). It shows the field's value (code85),
 * masked when the field is a password field (code77). The height follows the font and the border.
 */
public final class ListRenderer extends FormTextView {
    public ListRenderer(ComponentModel model) {
        super(model);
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
}
