/*
 * Modal dialog that edits a NameValueList as a two-column table of string pairs, opened from a
 * CellEditorControl. setItem loads the list into a StringPairTableModel, and the side toolbar's
 * add, delete, up and down buttons act on that model while keeping the single selection on the
 * affected row. Only OK copies the model back into the item. OK, the bar's other button and
 * closing the window all go through hideDialog, which hides the dialog and then tells the owning
 * cell editor to stop editing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 *
 * A dialog box which edits a list of string pairs in a table.
 */
public final class ListEditorDialog2 extends JDialog implements ActionListener
{
    private JTable table;
    private StringPairTableModel tableModel;
    private JButton addButton, deleteButton, upButton, downButton;
    private ButtonPanel2 buttonBar;
    
    // cell editor that acts as parent
    private CellEditorControl owner;
    
    // item whose settings are being edited
    private NameValueList item;
    
    /** Creates new ListEditorDialog2 */
    public ListEditorDialog2(CellEditorControl owner, Frame owner2)
    {
        super(owner2, CoordText.labels[93], true);
        // owner2 is only the frame that parents the dialog; owner is the cell editor that is told
        // when the dialog closes.
        this.owner = owner;
        initComponents();
    }
    
    /**
     *
     * setup the contents
     */
    private void initComponents()
    {
    	buttonBar = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, false);
    	
        tableModel = new StringPairTableModel();
        table = new JTable(tableModel);
        // Single selection lets every button act on the one row from getSelectedRow, and it makes
        // addRowSelectionInterval replace the selection rather than extend it.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is off, so view columns 0 and 1 stay the model's columns, which
        // resizeColumns relies on.
        table.getTableHeader().setReorderingAllowed(false);

        addButton = new JButton(AppContext.IconLoader.loadIcon("add.gif"));
        addButton.setMargin(new Insets(0,0,0,0));
        addButton.addActionListener(this);

        deleteButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
        deleteButton.setMargin(new Insets(0,0,0,0));
        deleteButton.addActionListener(this);
		
        upButton = new JButton(AppContext.IconLoader.loadIcon("arrow_up.gif"));
        upButton.setMargin(new Insets(0,0,0,0));
        upButton.addActionListener(this);
		
        downButton = new JButton(AppContext.IconLoader.loadIcon("arrow_down.gif"));
        downButton.setMargin(new Insets(0,0,0,0));
        downButton.addActionListener(this);

        JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);
        toolBar.setRollover(true);
        toolBar.setFloatable(false);

        toolBar.add(addButton);
        toolBar.add(deleteButton);
        toolBar.add(upButton);
        toolBar.add(downButton);

        JPanel top = new JPanel(new BorderLayout());
        top.add(new JScrollPane(table), BorderLayout.CENTER);
        top.add(toolBar, BorderLayout.EAST);

        JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(top, BorderLayout.CENTER);
        mainPanel.add(buttonBar, BorderLayout.SOUTH);

        setContentPane(mainPanel);
        pack();
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setLocationRelativeTo(AppResources.mainWindow);

        // Closing the window goes through hideDialog, so the owner's cell editing ends just as it
        // does with the buttons.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                hideDialog();
            }
        });
    }
    
    /**
     *
     * Loads the contents of the specified item into the table.
     */
    public final void setItem(NameValueList item)
    {
    	// The item is kept so that an OK can write the edited rows back into it.
    	this.item = item;
    	tableModel.loadFrom(item);
    	
    	resizeColumns();
    }
    
    /**
     *
     * Gives each of the two columns half of the table's width.
     */
    private void resizeColumns()
    {
    	// Uses the table's current on-screen width; for example, 401 gives 200 per column, and
    	// integer division drops the odd pixel.
    	int width = table.getWidth();
    	int colWidth = width / 2;
    	
    	table.getColumnModel().getColumn(0).setPreferredWidth(colWidth);
    	table.getColumnModel().getColumn(1).setPreferredWidth(colWidth);
    }
    
    /**
     *
     * Handles all user actions on this form.
     */
    public final void actionPerformed(ActionEvent evt)
    {
    	if (evt.getSource().equals(addButton))
		{
			// insert a new row at the currently selected row
			int selRow = table.getSelectedRow();
    		// selRow is -1 when nothing is selected; the model chooses the insertion point from it
    		// and returns the new row's index, which becomes the selection.
    		int row = tableModel.insertRow(selRow);
    		table.addRowSelectionInterval(row, row);
		}
    	else if (evt.getSource().equals(deleteButton))
    	{
    		// delete current row
    		int selRow = table.getSelectedRow();
    		
    		if (selRow >= 0)
    		{
    			tableModel.removeRow(selRow);
    			
    			// Keeps the selection at the same index, or on the new last row if the last row
    			// was deleted. With 3 rows, deleting row 2 leaves 2 rows and selects row 1;
    			// deleting the only row gives -1 and selects nothing.
    			int limit = Math.min(table.getRowCount() - 1, selRow);
    			
    			if (limit >= 0)
					table.addRowSelectionInterval(limit, limit);
    		}
    	}
		else if (evt.getSource().equals(upButton))
		{
			int selRow = table.getSelectedRow();
			
			// Excludes both no selection (-1) and the top row, which has nothing above it.
			if (selRow > 0)
			{
				tableModel.swapRows(selRow, selRow - 1);

				table.getSelectionModel().setSelectionInterval(selRow - 1, selRow - 1);
			}
		}
		else if (evt.getSource().equals(downButton))
		{
			int selRow = table.getSelectedRow();
			
			// Excludes no selection and the last row, which has nothing below it.
			if (selRow >= 0 && selRow < (tableModel.getRowCount() - 1))
			{
				tableModel.swapRows(selRow, selRow + 1);
				
				table.getSelectionModel().setSelectionInterval(selRow + 1, selRow + 1);
			}
		}
    	else
    	{
    		// Only the two bar buttons reach this branch; any command other than OK discards the
    		// table edits.
    		if (evt.getActionCommand().equals("OK"))
    		{
    			tableModel.copyTo(item);
    		}
    		
    		hideDialog();
    	}
    }
    
    private void hideDialog()
    {
		this.setVisible(false);
		
		// Runs after hiding on every close path, so the owning cell editor always leaves editing
		// mode.
		owner.stopCellEditing();
    }
}
