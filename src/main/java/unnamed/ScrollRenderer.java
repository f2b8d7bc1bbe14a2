package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;

/**
 * Editor panel of a radio button (kind 12): its text beside a round button, dotted when the model
 * flag (code80) is set.
 */
public final class ScrollRenderer extends EditorPanel {

    public ScrollRenderer(ComponentModel model) {
        super(model);
    }

    public final void paintContent2(Graphics2D g) {
        // The document layer is painted here only in mode 0.
        if (cursorType == 0)
            document.paint(g);

        if (active) {
            int insets[] = model.getInsets();
            paintRadio(g, insets[1], insets[0], model.getBoolean(code80));
        }
    }

    public final HelpBase createDocumentLayer() {
        return new HelpBase() {
            public final void paint(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                AppContext.paintHelper.applyRenderingHints(g2d);
                outer.document.paint(g2d);
                int insets[] = outer.model.getInsets();
                outer.paintRadio(g2d, insets[1], insets[0], outer.model.getBoolean(code80));
            }

            final ScrollRenderer outer = ScrollRenderer.this;
        };
    }

    /**
     * Draws a 13x13 sunken ring, light inside, with a 4x4 dot in its middle when checked.
     */
    public final void paintRadio(Graphics g, int x, int y, boolean checked) {
        Color light = SystemColor.controlLtHighlight;

        g.setColor(light);
        g.fillRect(x + 3, y + 3, 9, 8);
        g.drawLine(x + 3, y + 11, x + 10, y + 11);
        g.drawLine(x + 5, y + 12, x + 8, y + 12);
        g.drawLine(x + 12, y + 5, x + 12, y + 8);

        g.setColor(SystemColor.controlShadow);
        g.drawLine(x + 9, y + 2, x + 10, y + 2);
        g.drawLine(x + 5, y + 1, x + 8, y + 1);
        g.drawLine(x + 3, y + 2, x + 4, y + 2);
        g.drawLine(x + 2, y + 3, x + 2, y + 4);
        g.drawLine(x + 1, y + 5, x + 1, y + 8);
        g.drawLine(x + 2, y + 9, x + 2, y + 10);

        g.setColor(SystemColor.controlDkShadow);
        g.drawLine(x + 9, y + 3, x + 10, y + 3);
        g.drawLine(x + 5, y + 2, x + 8, y + 2);
        g.drawLine(x + 3, y + 3, x + 4, y + 3);
        g.drawLine(x + 3, y + 3, x + 3, y + 4);
        g.drawLine(x + 2, y + 5, x + 2, y + 8);
        g.drawLine(x + 3, y + 9, x + 3, y + 9);

        g.setColor(SystemColor.control);
        g.drawLine(x + 10, y + 4, x + 10, y + 4);
        g.drawLine(x + 11, y + 5, x + 11, y + 8);
        g.drawLine(x + 10, y + 9, x + 10, y + 10);
        g.drawLine(x + 9, y + 10, x + 10, y + 10);
        g.drawLine(x + 5, y + 11, x + 8, y + 11);
        g.drawLine(x + 3, y + 10, x + 4, y + 10);

        if (checked) {
            g.setColor(SystemColor.controlDkShadow);
            g.drawLine(x + 6, y + 5, x + 7, y + 5);
            g.drawLine(x + 5, y + 6, x + 8, y + 6);
            g.drawLine(x + 5, y + 7, x + 8, y + 7);
            g.drawLine(x + 6, y + 8, x + 7, y + 8);
        }
    }
}
