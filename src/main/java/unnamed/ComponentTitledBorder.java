package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * An etched border whose title is a component, such as a check box. The owner lays the component
 * out in the rectangle from computeTitleRect; the etched line runs through its middle.
 */
public final class ComponentTitledBorder implements Border
{
    private static final int OFFSET = 5;

    private JComponent component;
    private Border border;

    public ComponentTitledBorder(JComponent component)
    {
        this.component = component;
        this.border = BorderFactory.createEtchedBorder();
    }

    public final Rectangle computeTitleRect(Rectangle bounds, Insets insets)
    {
        Dimension size = component.getPreferredSize();
        int width = Math.min(size.width, bounds.width - insets.left - insets.right - 2 * OFFSET);
        return new Rectangle(bounds.x + insets.left + OFFSET, bounds.y, Math.max(0, width), size.height);
    }

    public final Insets getBorderInsets(Component c)
    {
        Insets insets = border.getBorderInsets(c);
        insets.top = Math.max(insets.top, component.getPreferredSize().height);
        return insets;
    }

    public final boolean isBorderOpaque()
    {
        return true;
    }

    /**
     * The line is drawn at half the title height; the title area is then cleared so the component
     * stands on the panel background.
     */
    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Insets insets = border.getBorderInsets(c);
        int shift = (getBorderInsets(c).top - insets.top) / 2;
        border.paintBorder(c, g, x, y + shift, width, height - shift);

        Rectangle title = computeTitleRect(new Rectangle(x, y, width, height), insets);
        g.setColor(c.getBackground());
        g.fillRect(title.x, title.y, title.width, title.height);
    }
}
