/*
 * A table cell editor for CxLink values. A label shows the link's text, and a clickable label on
 * the east side opens an ActionEditorDialog on the current link. Editing then stops, and the table
 * reads the link back through getCellEditorValue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class ObjectCellEditor extends AbstractCellEditor implements TableCellEditor, MouseListener 
{
	private JPanel panel;
	private JLabel label;
	private JLabel button;
	private CxLink value;
	private ListEditorDialog context;
	
	public ObjectCellEditor(ListEditorDialog context) 
	{
		this.context = context;
		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

		button = CallLabel.createLabel();
		button.addMouseListener(this);
		label = new JLabel(Messages.messages[46]);
		panel.add(label, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
	}
	
	public Object getCellEditorValue() 
	{
		return value;
	}
	
	/**
	 * Only a CxLink replaces the stored value and the label text; for any other value the previous
	 * link stays stored, and getCellEditorValue still returns it.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, 
			boolean isSelected, int row, int column) 
	{
		if (value instanceof CxLink)
		{
			this.value = (CxLink)value;
			label.setText(this.value.toString());
		}
		else
		{
			System.out.println(value);
		}
		
		return panel;
	}
	
	/**
	 * Reacts on press rather than click. The dialog gets the stored link, and stopCellEditing then
	 * ends editing with that same CxLink instance as the value.
	 */
	public void mousePressed(MouseEvent e) 
	{
		ActionEditorDialog.create(null, this.value, false, false, context).show();
		stopCellEditing();
	}
	public void mouseExited(MouseEvent e) 
	{
	}
	public void mouseEntered(MouseEvent e) 
	{
	}
	public void mouseReleased(MouseEvent e) 
	{
	}
	public void mouseClicked(MouseEvent e) 
	{
	}
}
