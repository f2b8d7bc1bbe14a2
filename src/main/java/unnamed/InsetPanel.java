/*
 * A panel whose `ComponentTitledBorder` is built from the given component, which is then placed in
 * the title area the border computes. With a null layout, `doLayout` places that component and
 * sizes `overlay` to fill the area inside the insets.
 */
package unnamed;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class InsetPanel extends JPanel
{
    public InsetPanel(JComponent component)
    {
        content = component;
        border = new ComponentTitledBorder(component);
        setBorder(border);
        overlay = new JPanel();
        setLayout(null);
        add(component);
        add(overlay);
    }

    public void doLayout()
    {
        Insets insets = getInsets();
        Rectangle rectangle = getBounds();
        // `getBounds` is in parent coordinates; zeroing x and y makes it this panel's own area
        // before both rectangles are derived.
        rectangle.x = 0;
        rectangle.y = 0;
        Rectangle rectangle1 = border.computeTitleRect(rectangle, insets);
        content.setBounds(rectangle1);
        rectangle.x += insets.left;
        rectangle.y += insets.top;
        rectangle.width -= insets.left + insets.right;
        rectangle.height -= insets.top + insets.bottom;
        overlay.setBounds(rectangle);
    }

    private ComponentTitledBorder border;
    private JComponent content;
    public JPanel overlay;
}
