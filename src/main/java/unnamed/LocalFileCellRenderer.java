package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class LocalFileCellRenderer
extends JLabel
implements TableCellRenderer {

	private boolean selected;
	private boolean focused;

	public LocalFileCellRenderer() {
		setDoubleBuffered(true);
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		FileTreeNode node = (FileTreeNode) value;
		setForeground(node.hidden ? Color.gray : Color.black);
		setIcon(node.icon);
		setText(node.displayName);
		setToolTipText(node.displayName+" - "+ node.description +" - "+ node.typeName +" - "+ node.lastModified);
		selected = isSelected;
		focused = hasFocus;
		return this;
	}

	public final void paint(Graphics g) {
		g.setColor(selected ? new Color(204, 204, 255) : Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (focused) {
			g.setColor(new Color(154, 154, 205));
			g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		}
		super.paint(g);
	}
}
