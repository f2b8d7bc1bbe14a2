package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An empty icon of the sort arrow's size, so unsorted header texts line up with sorted ones.
 */
public final class BlankIcon implements Icon
{
    public final void paintIcon(Component c, Graphics g, int x, int y)
    {
    }

    public final int getIconWidth()
    {
        return 8;
    }

    public final int getIconHeight()
    {
        return 8;
    }
}
