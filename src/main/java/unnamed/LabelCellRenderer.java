/*
 * Draws a table cell with the same layout as ClickableListPanel: a text label in the centre and an
 * icon label on the right, inside one transparent panel. That single panel is reused for every
 * cell.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class LabelCellRenderer extends DefaultTableCellRenderer implements ConstantTable {

	private JPanel panel;
	private JLabel textLabel;
	private JLabel iconLabel;
	
	public LabelCellRenderer() {
		panel = new JPanel(new BorderLayout());
		
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		
		iconLabel = CallLabel.createLabel();
		
		textLabel = new JLabel(Messages.messages[46]);
		panel.add(textLabel, BorderLayout.CENTER);
		panel.add(iconLabel, BorderLayout.EAST);
	}

	/**
	 * The selected and focused flags are ignored, so every cell looks the same. Both branches give
	 * the item's toString text, but String.valueOf also turns a null item into "null".
	 */
	public final Component getTableCellRendererComponent(final JTable table, final Object item, final boolean selected, final boolean focused, final int row, final int column) {
		if (item instanceof CxLink) {
			final CxLink link = (CxLink)item;
			textLabel.setText(link.toString());
		}
		else {
			textLabel.setText(String.valueOf(item));
		}
		return panel;
	}

}
