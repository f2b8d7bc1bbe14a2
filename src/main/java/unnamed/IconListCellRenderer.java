package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 *
 * Renders a list item that contains both a <b>icon</b>
 * and a <b>text</b> property.
 */
public final class IconListCellRenderer extends DefaultListCellRenderer
{
    public final Component getListCellRendererComponent(JList list,
        Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The super call applies selection and focus colours and the border; the text and icon are
        // then replaced. Every value must be an IconEntry, or the cast throws ClassCastException.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		IconEntry ic = (IconEntry)value;
		
		setText(ic.text);
		setIcon(ic.icon);
		
        return this;
    }
}
