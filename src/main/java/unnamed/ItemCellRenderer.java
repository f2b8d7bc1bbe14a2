/*
 * Table cell renderer that shows a RemoteItem's asset as an icon and a title, greyed when
 * isTypeTwo is true, with the label and description as the tooltip. One label instance is reused
 * for every cell. The selection and focus flags it records let paint fill the background and
 * outline the focused cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class ItemCellRenderer extends JLabel implements TableCellRenderer {

    private boolean selected;
    private boolean focused;


    public ItemCellRenderer() {
        setDoubleBuffered(true);
    }


    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        // Each value must be a RemoteItem, or the cast throws.
        RemoteItem item = (RemoteItem) value;

        setForeground(item.asset.isTypeTwo() ? Color.gray : Color.black);
        setIcon(item.asset.icon);
        setText(item.asset.title);
        setToolTipText(new StringBuffer(String.valueOf(item.asset.label)).append(" - ").append(item.asset.description).toString());

        selected = isSelected;
        focused = hasFocus;

        return this;
    }


    public void paint(Graphics g) {
        // The background is painted before super.paint, so the label's icon and text land on top
        // of it.
        g.setColor(selected ? new Color(204, 204, 255) : Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (focused) {
            g.setColor(new Color(154, 154, 205));
            // Width - 1 and height - 1 keep the outline's right and bottom edges inside the cell.
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }

        super.paint(g);
    }
}
