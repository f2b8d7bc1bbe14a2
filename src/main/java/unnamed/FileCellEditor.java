/*
 * Table cell editor component that shows a file path as its bare file name, with a small delete
 * icon and a button on the right. Right-clicking the name or pressing the delete icon empties the
 * value and ends editing at once. Pressing the right button switches the view mode controller to
 * mode 10 and stores this editor in AppResources.fileCellEditor. A later acceptFile call stores
 * the delivered file's path, undoes both of those steps and ends editing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public final class FileCellEditor extends NoRepaintPanel implements MouseListener, ValueEditor
{

	/**
	 * Editor that owns this component; each change of value made here is followed by its
	 * stopCellEditing, so editing ends right after the path changes.
	 */
	private TableCellEditor cellEditor;
	private JLabel nameLabel;
	private JLabel rightButton;
	private JLabel deleteIcon;
	/**
	 * Full path being edited, where an empty string means no file; nameLabel shows only the last
	 * name part of it.
	 */
	private String path;



	public FileCellEditor(TableCellEditor cellEditor)
	{
		super(new BorderLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		this.cellEditor = cellEditor;
		rightButton = CallLabel.createLabel();
		rightButton.addMouseListener(this);
		deleteIcon = new JLabel(AppContext.IconLoader.loadIcon("delete_small.gif"));
		deleteIcon.setBorder(BorderFactory.createEmptyBorder());
		deleteIcon.setPreferredSize(new Dimension(14, 14));
		deleteIcon.setFocusable(false);
		deleteIcon.addMouseListener(this);
		nameLabel = new JLabel();
		nameLabel.addMouseListener(this);
		JPanel innerPanel = new JPanel(new BorderLayout());
		innerPanel.setOpaque(false);
		innerPanel.add(nameLabel, "Center");
		innerPanel.add(deleteIcon, "East");
		add(innerPanel, "Center");
		add(rightButton, "East");
	}

	public final void mousePressed(MouseEvent evt)
	{
		// A left click on the name does nothing; only a right click clears the value.
		if (evt.getSource().equals(nameLabel))
		{
			if (SwingUtilities.isRightMouseButton(evt))
			{
				setValue2("");
				cellEditor.stopCellEditing();
			}
		}
		else if (evt.getSource().equals(deleteIcon))
		{
			setValue2("");
			cellEditor.stopCellEditing();
		}
		else
		{
			// Wait for a file to be delivered through acceptFile
			AppContext.viewModeController.setMode((byte) 10);
			// acceptFile clears this reference again and returns the mode to 0.
			AppResources.fileCellEditor = this;
		}
	}

	public final void mouseExited(MouseEvent evt)
	{
	}

	public final void mouseEntered(MouseEvent evt)
	{
	}

	public final void mouseReleased(MouseEvent evt)
	{
	}

	public final void mouseClicked(MouseEvent evt)
	{
	}

	public final Component getComponent()
	{
		return this;
	}

	public final void setValue2(Object value)
	{
		// The cast expects a String path. For example, /tmp/a/b.png shows as b.png, while an empty
		// string blanks the label without building a File.
		path = (String) value;
		if (path.equals(""))
		{
			nameLabel.setText("");
			return;
		}
		File file = new File(path);
		nameLabel.setText(file.getName());
	}

	public final Object getValue3()
	{
		return path;
	}

	public final void acceptFile(CachedImage evt)
	{
		// The path is stored before the waiting state is undone and editing ends, so the new value
		// is already in place when stopCellEditing runs.
		setValue2(evt.file.getPath());
		AppResources.fileCellEditor = null;
		AppContext.viewModeController.setMode((byte) 0);
		cellEditor.stopCellEditing();
	}

}
