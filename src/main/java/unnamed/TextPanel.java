package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Page player widget for elements that show text: texts, button states and table cells. With a
 * text image scheme (NUM_86) in use, the text image replaces the whole content.
 */
public class TextPanel extends ViewPanel {
    protected PageText textSource;
    /**
     * The key the text image is named after.
     */
    protected Object itemKey = NUM_1;

    public TextPanel(CanvasView context) {
        super(context);
        textSource = context.getText();
        if (textSource == null)
            textSource = new PageText(context);
        if (context.hasAttr(NUM_86)) {
            FilterSettings scheme = (FilterSettings) context.getAttr(NUM_86);
            textSource.useImage = scheme.active;
            textSource.imageFormat = scheme.level;
        }
    }

    public void paintContent(Graphics g) {
        Dimension size = getSize();
        if (!textSource.useImage) {
            paintBackground(g, 0, 0, size.width, size.height);
            paintForeground(g, 0, 0, size.width, size.height);
        }
        paintCaret(g);
        if (!textSource.useImage)
            paintBevel(g, size.width, size.height);
    }

    /**
     * Draws the text itself.
     */
    public void paintCaret(Graphics g) {
        textSource.drawText(g);
    }
}
