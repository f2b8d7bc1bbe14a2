/*
 * Shows the styles of a SiteProperties object as a one-column editable list of names, with toolbar
 * buttons that insert a style built from the selected ComponentModel or remove the selected style.
 * setDataModel must be called before the buttons are used, because both actions go through the
 * data model and the table model it installs; setActive(false) detaches the data and empties the
 * table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

public final class ItemListPanel extends ViewComponent
		implements ActionListener {
	private JTable table;
	private ImageButton addButton;
	private ImageButton deleteButton;
	private ComponentModel selectedItem;
	private SiteProperties dataModel;
	private AbstractTableModel tableModel;

	public ItemListPanel() {
		super((byte) 9);
		this.table = new JTable();
		this.table.getTableHeader().setReorderingAllowed(false);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.addButton = new ImageButton("add.gif", this);
		this.addButton.setEnabled(false);
		this.deleteButton = new ImageButton("delete.gif", this);
		this.deleteButton.setEnabled(false);
		JToolBar toolBar = new JToolBar(SwingConstants.VERTICAL);

		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.add(this.addButton);
		toolBar.add(this.deleteButton);
		setLayout(new BorderLayout(5, 0));
		add(new JScrollPane(this.table), BorderLayout.CENTER);
		add(toolBar, BorderLayout.EAST);
	}

	public final void actionPerformed(ActionEvent e) {
		/* New */
		if (e.getSource().equals(this.addButton)) {
			int[] rows = new int[3];
			rows[2] = 0;
			// With no selection the new style goes to index 0; otherwise it goes to the selected
			// row, e.g. with row 2 selected addStyle gets index 2 and the table is told row 2 was
			// inserted.
			if ((rows[2] = this.table.getSelectedRow()) < 0)
				rows[2] = 0;
			this.dataModel.addStyle(this.selectedItem, rows[2]);
			this.tableModel.fireTableRowsInserted(rows[2], rows[2]);
		} else

		/* Delete */
		if (e.getSource().equals(this.deleteButton)) {
			int[] rows = new int[3];
			rows[2] = 0;
			// Nothing is removed without a selection, but the selection panel's table is refreshed
			// either way.
			if ((rows[2] = this.table.getSelectedRow()) >= 0) {
				this.dataModel.removeStyle(rows[2]);
				this.tableModel.fireTableRowsDeleted(rows[2], rows[2]);
			}
			AppResources.selectionPanel.refreshTable();
		}
	}

	public final void setSelectedItem(ComponentModel item) {
		this.selectedItem = item;
		// Adding needs a source item, so the add button follows whether one is set.
		this.addButton.setEnabled(item != null);
	}

	public final void setDataModel(SiteProperties item) {
		this.dataModel = item;
		this.deleteButton.setEnabled(true);

		/* Initialize table model */
		this.table.setModel(this.tableModel = new AbstractTableModel() {
			public Class getColumnClass(int columnIndex) {
				return String.class;
			}

			public String getColumnName(int columnIndex) {
				return StylePanelTexts.strings[0];
			}

			public int getColumnCount() {
				return 1;
			}

			public int getRowCount() {
				return dataModel.getStyleCount();
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return true;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				return dataModel.getStyle(rowIndex).name;
			}

			public void setValueAt(Object value, int rowIndex, int columnIndex) {
				String name = value.toString();

				// A name already used by a style is rejected with a warning titled with that name,
				// and the row keeps its old name; an accepted rename repaints the selection panel.
				if (dataModel.hasStyleName(name) == true) {
					JOptionPane.showMessageDialog(
					                          ItemListPanel.this,
					                          StylePanelTexts.strings[1], name,
					                          JOptionPane.WARNING_MESSAGE);
				} else {
					dataModel.getStyle(rowIndex).name = name;
					AppResources.selectionPanel.repaint();
				}
			}
		});

	}

	public final void setActive(boolean value) {
		if (value == false) {
			this.dataModel = null;
			this.addButton.setEnabled(false);
			this.deleteButton.setEnabled(false);
			this.table.setModel(new DefaultTableModel(0, 0));
		}
	}

	public final void refresh() {}

	public final void apply() {}

	/**
	 * Gets the value of <code>dataModel</code>.
	 * 
	 * @param obj
	 *                ItemListPanel The object for which the value is returned.
	 * @return SiteProperties A reference to the SiteProperties instance related
	 *             to this ItemListPanel.
	 */
	public static final SiteProperties getDataModel(ItemListPanel obj) {
		return obj.dataModel;
	}

}
