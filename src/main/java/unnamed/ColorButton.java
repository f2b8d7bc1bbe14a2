/*
 * A 16-pixel square button that shows its current color by painting its own background as its
 * icon. Clicking it opens ColorPopup for this button. setColor changes the background and then
 * reports the new color, with this button as source, to the listener given at construction.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyCommonBorderFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A small button that shows a color and lets the user pick another one.
 */

public final class ColorButton extends JButton
    implements ActionListener, ColorableComponent, Icon
{
    private ColorChangeListener listener;

    public ColorButton(ColorChangeListener listener)
    {
        // The button is its own Icon, so paintIcon fills the icon area with whatever the
        // background color is at paint time.
        setIcon(this);
        this.listener = listener;

        // Preferred, minimum and maximum sizes are all 16x16, the same size the icon reports and
        // fills.
        setPreferredSize(new Dimension(16, 16));
        setMinimumSize(new Dimension(16, 16));
        setMaximumSize(new Dimension(16, 16));
        setBackground(Color.white);
        addActionListener(this);
        setBorder(AlloyCommonBorderFactory.createSmallButtonBorder());
    }

    // ActionListener

    public final void actionPerformed(ActionEvent event)
    {
        ColorPopup.show(this);
    }

    // ColorTarget

    public final void setColor(Color color)
    {
        setBackground(color);
        // With a null listener the color still changes on screen but nothing is told about it.
        if (listener != null) {
            listener.onColorChanged(color, this);
        }
    }

    public final void reset()
    {
        // Unsupported.
    }

    // Section: support

    public final JComponent getComponent()
    {
        return this;
    }

    public final Color getColor()
    {
        // The color is kept only as the background, so before any setColor this returns the white
        // set in the constructor.
        return getBackground();
    }

    public final void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.setColor(getBackground());
        g.fillRect(x, y, 16, 16);
    }

    public final int getIconWidth()
    {
        return 16;
    }

    public final int getIconHeight()
    {
        return 16;
    }
}
