package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws a log line (NamedColor) of an FTP session in its colour.
 */
public final class NumberedListCellRenderer extends DefaultListCellRenderer
{
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof NamedColor) {
            NamedColor line = (NamedColor) value;
            setText(line.name);
            if (!isSelected) {
                setForeground(line.color);
            }
        }

        return this;
    }
}
