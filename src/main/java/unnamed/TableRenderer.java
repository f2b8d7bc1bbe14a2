package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * The editor view of a multi-line form text field (kind 9). It shows as many lines of the value
 * (code85) as the field has rows (code78), beside a vertical scroll bar in the field's scroll bar
 * colours (code44 to code50). The height follows the rows, the font and the border.
 */
public final class TableRenderer extends FormTextView {
    private int lineHeight;

    public TableRenderer(ComponentModel model) {
        super(model);
    }

    /**
     * The row count decides the height too.
     */
    protected final boolean sizes(Object key) {
        return key.equals(code78) || super.sizes(key);
    }

    public final void onBoundsSet(Rectangle bounds) {
        insets = model.getInsets();
        fontMetrics = getFontMetrics(model.getFont());
        lineHeight = fontMetrics.getHeight();
        baseline = lineHeight - fontMetrics.getMaxDescent();
        bounds.height = model.getInt(code78) * lineHeight + 4 + insets[0] + insets[2];
    }

    public final void paintContent(Graphics2D g) {
        paintBackground(g);
        paintLabel(g);
        int width = getWidth() - insets[1] - insets[3];
        int height = getHeight() - insets[0] - insets[2];
        Graphics2D text = (Graphics2D) g.create();
        text.clipRect(insets[1], insets[0], width - 16, height);
        text.setFont(model.getFont());
        text.setColor(model.getColor(code36));
        String[] lines = model.getString(code85).split("\n", -1);
        int y = insets[0] + 2 + baseline;
        for (int row = 0; row < model.getInt(code78) && row < lines.length; row++) {
            text.drawString(lines[row], insets[1] + 2, y);
            y += lineHeight;
        }
        text.dispose();
        paintScrollBar(g, insets[1] + width - 16, insets[0], height);
        paintBevel(g, getWidth(), getHeight());
    }

    /**
     * A vertical bar 16 pixels wide: an up button, the track and a down button.
     */
    private void paintScrollBar(Graphics2D g, int x, int y, int height) {
        g.setColor(model.getColor(code46));
        g.fillRect(x, y, 16, height);
        paintButton(g, x, y, true);
        paintButton(g, x, y + height - 16, false);
    }

    private void paintButton(Graphics2D g, int x, int y, boolean up) {
        g.setColor(model.getColor(code45));
        g.fillRect(x, y, 16, 16);
        g.setColor(model.getColor(code49));
        g.drawLine(x, y, x + 14, y);
        g.drawLine(x, y, x, y + 14);
        g.setColor(model.getColor(code47));
        g.drawLine(x + 1, y + 1, x + 13, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + 13);
        g.setColor(model.getColor(code48));
        g.drawLine(x + 1, y + 14, x + 14, y + 14);
        g.drawLine(x + 14, y + 1, x + 14, y + 14);
        g.setColor(model.getColor(code50));
        g.drawLine(x, y + 15, x + 15, y + 15);
        g.drawLine(x + 15, y, x + 15, y + 15);
        g.setColor(model.getColor(code44));
        for (int i = 0; i < 4; i++) {
            int row = up ? y + 6 + i : y + 9 - i;
            g.drawLine(x + 7 - i, row, x + 7 + i, row);
        }
    }
}
