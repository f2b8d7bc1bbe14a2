package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a list entry that is an element (ComponentModel) by its name (code3) and the icon of its
 * kind.
 */
public final class ItemListCellRenderer extends DefaultListCellRenderer implements ConstantTable
{
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof ComponentModel) {
            ComponentModel node = (ComponentModel) value;
            setText(node.getString(code3));
            setIcon(ResourceTable.icons[node.getKind()]);
        }

        return this;
    }
}
