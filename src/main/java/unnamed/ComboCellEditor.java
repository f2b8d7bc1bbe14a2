/*
 * Combo box that serves as a table cell editor. Its value is a Byte holding the selected index,
 * and any change of item ends editing on the owning TableCellEditor at once.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public final class ComboCellEditor extends JComboBox implements ValueEditor, ItemListener
{
	private TableCellEditor							 editor;
	
	public ComboCellEditor(TableCellEditor		editor,
												 Object[]				items)
	{
		super(items);
		this.setBorder(BorderFactory.createEmptyBorder());
		putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		this.editor = editor;
		addItemListener(this);
	}
	
	public final void setValue2(Object value)
	{
		// The value must be a Byte, and its number is used as the index, so Byte 2 selects the
		// third item.
		setSelectedIndex(((Byte)value).byteValue());
	}
	
	public final Object getValue3()
	{
		// With no selection the index is -1, which comes back as Byte -1.
		return new Byte((byte)getSelectedIndex());
	}
	
	public final Component getComponent()
	{
		return this;
	}
	
	public final void itemStateChanged(ItemEvent event)
	{
		 // Commits the edit as soon as the selection changes, so the user needs no separate
		 // confirm step.
		 editor.stopCellEditing();
	}
	
	// repaint requests are ignored
	public final void repaint(long tm, int x, int y, int width, int height)
	{
	}
	
	public final void repaint(Rectangle rect)
	{
	}
}
