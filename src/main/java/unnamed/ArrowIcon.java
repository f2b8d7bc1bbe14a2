package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A bevelled triangle shown in a sorted table header: pointing up (0) or down (1).
 */
public final class ArrowIcon implements Icon
{
    public static final int UP = 0;
    public static final int DOWN = 1;

    private static final int SIZE = 8;

    private int direction;
    private Color edge1;
    private Color edge2;

    /**
     * A raised arrow swaps the light and dark edges; a pressed one draws both darker.
     */
    public ArrowIcon(int direction, boolean raised, boolean pressed)
    {
        this.direction = direction;

        Color light = UIManager.getColor("controlLtHighlight");
        Color dark = UIManager.getColor("controlShadow");

        if (light == null) light = Color.white;
        if (dark == null) dark = Color.gray;

        if (pressed)
        {
            light = dark;
            dark = UIManager.getColor("controlDkShadow");
            if (dark == null) dark = Color.darkGray;
        }

        edge1 = raised ? light : dark;
        edge2 = raised ? dark : light;
    }

    public final void paintIcon(Component c, Graphics g, int x, int y)
    {
        int mid = SIZE / 2;

        if (direction == UP)
        {
            // left and right edges from the apex, then the base
            g.setColor(edge1);
            g.drawLine(x, y + SIZE - 1, x + mid, y);
            g.setColor(edge2);
            g.drawLine(x + mid, y, x + SIZE - 1, y + SIZE - 1);
            g.drawLine(x, y + SIZE - 1, x + SIZE - 1, y + SIZE - 1);
        }
        else
        {
            g.setColor(edge1);
            g.drawLine(x, y, x + SIZE - 1, y);
            g.drawLine(x, y, x + mid, y + SIZE - 1);
            g.setColor(edge2);
            g.drawLine(x + mid, y + SIZE - 1, x + SIZE - 1, y);
        }
    }

    public final int getIconWidth()
    {
        return SIZE;
    }

    public final int getIconHeight()
    {
        return SIZE;
    }
}
