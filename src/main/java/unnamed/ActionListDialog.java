/*
 * A single, non-modal Swing dialog edits the action lists of a ComponentModel. The left list shows
 * the enabled slots of the document's ActionSet. The right ResultTable shows the ActionRecords of
 * the chosen slot group, and toolbar buttons and a popup of ActionMenuItems change that group
 * through actionPerformed. Most edits finish in addRow or refreshTable, which refire the table
 * model, repaint the list and notify the owner document. When the user picks a document in the
 * main window, addNew stores insertGroup, insertRow and dialogType, registers this dialog as
 * AppResources.pickHandler and sets view mode 3, and handleItem later resumes from those fields.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The dialog is its own listener for list selection, for the buttons and menu items, for
 * double-clicks on the table, and for picks made in the main window.
 */
public final class ActionListDialog extends JDialog implements ConstantTable, ListSelectionListener, ActionListener, PickHandler, MouseListener {
	/**
	 * Created lazily by getInstance; the other static helpers never create it and do nothing while
	 * it is null.
	 */
	private static ActionListDialog instance;
	private JButton addButton;
	private JButton deleteButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	private JButton editButton;
	private JButton cloneButton;
	private JButton cutButton;
	private JButton copyButton;
	private JButton pasteButton;
	/**
	 * Indexed by action type 0 to 7; all eight are built even when fewer are shown, so
	 * menuItems[3] can always be enabled or disabled.
	 */
	private ActionMenuItem[] menuItems;
	private JPopupMenu popupMenu;
	private JList groupList;
	private ResultTable actionTable;
	private CloseButtonPanel buttonPanel;
	/**
	 * The editor dialogs are built once with this dialog as owner and reused for every edit, which
	 * is why refreshUI updates each one separately.
	 */
	private DelayDialog addEditor = new DelayDialog(this);
	private SpinnerDialog mouseEditor = new SpinnerDialog(this);
	private SelectionDialog cloneEditor = new SelectionDialog(this);
	private ItemEditorDialog textEditor = new ItemEditorDialog(this);
	private RectangleSequenceDialog numberEditor = new RectangleSequenceDialog(this);
	private OptionsDialog3 choiceEditor = new OptionsDialog3(this);
	/**
	 * Type of the record whose document is still being picked; handleItem reads it once the pick
	 * arrives.
	 */
	private byte dialogType;
	/**
	 * Position the new record will take: one past the selected row, or the row count when nothing
	 * is selected.
	 */
	private int insertRow;
	/**
	 * Group that was selected when the add started; handleItem selects it again, because the list
	 * selection may change while the user picks.
	 */
	private ScopeNode insertGroup;
	/**
	 * True while a record from addNew is being edited and false for one from editSelected; the
	 * editors receive it unchanged.
	 */
	private boolean isNew;
	/**
	 * Action set of the owner document; its enabled slots fill the group list, and its source is
	 * handed to editors and duplicates.
	 */
	private ActionSet selectedMeta;
	/**
	 * Group chosen in the list, set in valueChanged; every table edit, move, paste and addRow
	 * works on it.
	 */
	private ScopeNode selectedGroup;
	/**
	 * Document last loaded; refreshFor(null) through showEmpty sets it to null, and addRow and
	 * refreshTable notify it of changes.
	 */
	private ComponentModel owner;
	  
	/**
	 * The main window is the parent, so the dialog is centred on it.
	 */
	public static final ActionListDialog getInstance() {
		if (instance == null) {
			instance = new ActionListDialog(AppResources.mainWindow);
		}
		return instance;
	}

	/**
	 * Only refreshes a dialog that is already open; loadItems, addItem and addAndEdit open it when
	 * it is hidden.
	 */
	public static final void showFor(ComponentModel document) {
		if (instance != null && instance.isVisible()) {
			instance.refreshFor(document);
		}
	}

	public static final void hideIfVisible() {
		if (instance != null && instance.isVisible()) {
			instance.setVisible(false);
		}
	}

	public static final void refreshAll() {
		if (instance != null) {
			instance.refreshUI();
		}
	}

	/**
	 * Clears the title suffix and the group list but leaves the dialog visible.
	 */
	public static final void showEmpty() {
		if (instance != null && instance.isVisible()) {
			instance.refreshFor(null);
		}
	}

	/**
	 * The layout places the group list to the west, the toolbar and table in the centre, and the
	 * close panel to the south; the false argument makes the dialog non-modal.
	 */
	private ActionListDialog(Frame frame) {
		super(frame, "", false);
		this.groupList = new JList();
		// Each cell shows the event name indexed by the group's flags and uses the active icon
		// only when the group holds at least one record.
		this.groupList.setCellRenderer(new DefaultListCellRenderer() {
			private Icon inactiveIcon = AppContext.IconLoader.loadIcon("action_deaktiv.gif");
			private Icon activeIcon = AppContext.IconLoader.loadIcon("action.gif");

			public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				ScopeNode entries = (ScopeNode)value;
				this.setText(ActionEventNames.strings[entries.flags]);
				this.setIcon(entries.size() > 0 ? this.activeIcon : this.inactiveIcon);
				return this;
			}
		});
		// With single selection, selectedGroup always refers to exactly one group.
		this.groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.groupList.addListSelectionListener(this);
		JPanel listPanel;
		(listPanel = new JPanel(new BorderLayout(0, 0))).add(new JLabel(ActionDialogNames.names[1]), "North");
		listPanel.add(new JScrollPane(this.groupList), "Center");
		this.addButton = new JButton(AppContext.IconLoader.loadIcon("add.gif"));
		this.addButton.setMargin(new Insets(0, 0, 0, 0));
		this.addButton.addActionListener(this);
		this.addButton.setToolTipText(ActionDialogNames.names[26]);
		this.deleteButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
		this.deleteButton.setMargin(new Insets(0, 0, 0, 0));
		this.deleteButton.addActionListener(this);
		this.deleteButton.setToolTipText(ActionDialogNames.names[27]);
		this.moveUpButton = new JButton(AppContext.IconLoader.loadIcon("arrow_up.gif"));
		this.moveUpButton.setMargin(new Insets(0, 0, 0, 0));
		this.moveUpButton.addActionListener(this);
		this.moveUpButton.setToolTipText(ActionDialogNames.names[30]);
		this.moveDownButton = new JButton(AppContext.IconLoader.loadIcon("arrow_down.gif"));
		this.moveDownButton.setMargin(new Insets(0, 0, 0, 0));
		this.moveDownButton.addActionListener(this);
		this.moveDownButton.setToolTipText(ActionDialogNames.names[31]);
		this.editButton = new JButton(AppContext.IconLoader.loadIcon("edit.gif"));
		this.editButton.setMargin(new Insets(0, 0, 0, 0));
		this.editButton.addActionListener(this);
		this.editButton.setToolTipText(ActionDialogNames.names[28]);
		this.cloneButton = new JButton(AppContext.IconLoader.loadIcon("clone.gif"));
		this.cloneButton.setMargin(new Insets(0, 0, 0, 0));
		this.cloneButton.addActionListener(this);
		this.cloneButton.setToolTipText(ActionDialogNames.names[29]);
		this.copyButton = new JButton(AppContext.IconLoader.loadIcon("copy.gif"));
		this.copyButton.setMargin(new Insets(0, 0, 0, 0));
		this.copyButton.addActionListener(this);
		this.copyButton.setToolTipText(ActionDialogNames.names[33]);
		this.pasteButton = new JButton(AppContext.IconLoader.loadIcon("paste.gif"));
		this.pasteButton.setMargin(new Insets(0, 0, 0, 0));
		this.pasteButton.addActionListener(this);
		this.pasteButton.setToolTipText(ActionDialogNames.names[34]);
		this.cutButton = new JButton(AppContext.IconLoader.loadIcon("cut.gif"));
		this.cutButton.setMargin(new Insets(0, 0, 0, 0));
		this.cutButton.addActionListener(this);
		this.cutButton.setToolTipText(ActionDialogNames.names[32]);
		this.popupMenu = new JPopupMenu();
		this.menuItems = new ActionMenuItem[8];

		// Without the full version only action type 4 is offered in the add menu
		for (byte type = 0; type < 8; ++type) {
			this.menuItems[type] = new ActionMenuItem(this, type, this);
			if (AppConfig.isExtendedEnabled() || !AppConfig.isExtendedEnabled() && type == 4) {
				this.popupMenu.add(this.menuItems[type]);
			}
		}

		JToolBar toolBar;
		(toolBar = new JToolBar()).setRollover(true);
		toolBar.setFloatable(false);
		toolBar.add(this.addButton);
		toolBar.add(this.editButton);
		toolBar.add(this.deleteButton);
		toolBar.addSeparator();
		toolBar.add(this.moveUpButton);
		toolBar.add(this.moveDownButton);
		toolBar.addSeparator();
		toolBar.add(this.cloneButton);
		toolBar.add(this.cutButton);
		toolBar.add(this.copyButton);
		toolBar.add(this.pasteButton);
		toolBar.add(this.popupMenu);
		this.actionTable = new ResultTable(this);
		this.actionTable.addMouseListener(this);
		JPanel tablePanel;
		(tablePanel = new JPanel(new BorderLayout(0, 0))).add(toolBar, "North");
		tablePanel.add(new JScrollPane(this.actionTable), "Center");
		JPanel centerPanel;
		(centerPanel = new JPanel(new BorderLayout(5, 0))).add(listPanel, "West");
		centerPanel.add(tablePanel, "Center");
		// actionPerformed checks the action command CLOSE before comparing any sources.
		this.buttonPanel = new CloseButtonPanel(Messages.messages[9], this, true);
		JPanel contentPanel;
		(contentPanel = new JPanel(new BorderLayout(0, 5))).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.add(centerPanel, "Center");
		contentPanel.add(this.buttonPanel, "South");
		this.setContentPane(contentPanel);
		this.setSize(500, 400);
		this.setLocationRelativeTo(frame);
		// Until a group is selected every editing button is off; setButtonsEnabled still sets
		// paste from the clipboard, and valueChanged later turns add on.
		this.setButtonsEnabled(false, false, false, false, false, false);
		this.addButton.setEnabled(false);
		// Closing the window goes through close so the view mode is reset as it is for the close
		// button.
		this.addWindowListener(new WindowAdapter() {
			public final ActionListDialog dialog;

			{
				this.dialog = ActionListDialog.this;
			}

			public final void windowClosing(WindowEvent event) {
				this.dialog.close();
			}
		});
	}

	/**
	 * The editor dialogs and the popup are not children of this dialog's component tree, so a
	 * look-and-feel change must update each one explicitly.
	 */
	public final void refreshUI() {
		SwingUtilities.updateComponentTreeUI(this);
		SwingUtilities.updateComponentTreeUI(this.addEditor);
		SwingUtilities.updateComponentTreeUI(this.mouseEditor);
		SwingUtilities.updateComponentTreeUI(this.cloneEditor);
		SwingUtilities.updateComponentTreeUI(this.textEditor);
		SwingUtilities.updateComponentTreeUI(this.numberEditor);
		SwingUtilities.updateComponentTreeUI(this.choiceEditor);
		SwingUtilities.updateComponentTreeUI(this.popupMenu);
	}

	/**
	 * Loads the document with the type 4 slot preselected and then selects its first row when it
	 * has any.
	 */
	public final void addItem(ComponentModel document) {
		this.loadItems(document, (byte)4);
		if (this.actionTable.getRowCount() > 0) {
			this.actionTable.addRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Selecting the type 4 slot in loadItems fires valueChanged, which sets selectedGroup before
	 * addNew reads it.
	 */
	public final void addAndEdit(ComponentModel document) {
		this.loadItems(document, (byte)4);
		this.addNew((byte)4);
	}

	public final void refreshFor(ComponentModel document) {
		this.loadItems(document, (byte)-1);
	}

	/**
	 * The list index to select starts as the previous index and is replaced by the position of
	 * selectType among the enabled slots. For example, with slots 0, 4 and 9 enabled and
	 * selectType 4, index 1 is selected. The value -1 never matches, so refreshFor keeps the old
	 * position.
	 */
	public final void loadItems(ComponentModel document, byte selectType) {
		this.owner = document;
		if (document != null) {
			// Read before the model is replaced so the same position can be selected again after
			// the reload.
			int selectedIndex = this.groupList.getSelectedIndex();
			this.selectedMeta = document.getSelection(code87);
			this.setTitle((new StringBuffer(String.valueOf(document.getString(code3)))).append(ActionDialogNames.names[0]).toString());
			DefaultListModel model = new DefaultListModel();

			// Only enabled slots among the 15 are added, so a list position is not the slot
			// number.
			for (byte type = 0; type < 15; ++type) {
				if (this.selectedMeta.isSlotEnabled(type)) {
					model.addElement(this.selectedMeta.getSlot(type));
					if (type == selectType) {
						selectedIndex = model.size() - 1;
					}
				}
			}

			this.groupList.setModel(model);
			// Skips the selection when the new list is shorter than the old position, for example
			// after slots were disabled.
			if (selectedIndex < model.size()) {
				this.groupList.setSelectedIndex(selectedIndex);
			}
		} else {
			this.setTitle(ActionDialogNames.names[0]);
			this.groupList.setModel(new DefaultListModel());
		}

		// Opens the dialog if it is hidden, so every load path also shows it.
		if (!this.isVisible()) {
			this.show();
		}

	}

	/**
	 * The view mode is set back to 0 before hiding.
	 */
	public final void close() {
		AppContext.viewModeController.setMode((byte)0);
		this.setVisible(false);
	}

	/**
	 * Cut follows the copy flag, and paste ignores the arguments and follows the clipboard; the
	 * add button is handled in valueChanged instead.
	 */
	public final void setButtonsEnabled(boolean deleteEnabled, boolean editEnabled, boolean cloneEnabled, boolean moveUpEnabled, boolean moveDownEnabled, boolean copyEnabled) {
		this.deleteButton.setEnabled(deleteEnabled);
		this.editButton.setEnabled(editEnabled);
		this.moveUpButton.setEnabled(moveUpEnabled);
		this.moveDownButton.setEnabled(moveDownEnabled);
		this.cloneButton.setEnabled(cloneEnabled);
		this.copyButton.setEnabled(copyEnabled);
		this.cutButton.setEnabled(copyEnabled);
		this.pasteButton.setEnabled(AppContext.clipboard.hasItems());
	}

	/**
	 * Any source that is not one of the buttons is taken to be an ActionMenuItem from the popup,
	 * and its action type goes to addNew.
	 */
	public final void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("CLOSE")) {
			this.close();
		} else if (event.getSource().equals(this.addButton)) {
			// The add button only opens the popup of action types; the record is created when a
			// menu item is chosen.
			this.popupMenu.show(this.addButton, this.addButton.getX(), this.addButton.getY() + this.addButton.getHeight());
		} else if (event.getSource().equals(this.deleteButton)) {
			this.deleteSelected();
		} else if (event.getSource().equals(this.editButton)) {
			this.editSelected();
		} else if (event.getSource().equals(this.cloneButton)) {
			this.selectedGroup.linkNext(this.actionTable.getSelectedRow());
			this.refreshTable();
		} else {
			int row;
			if (event.getSource().equals(this.moveUpButton)) {
				row = this.actionTable.getSelectedRow();
				// The selection moves with the record, so repeated clicks keep moving the same
				// entry.
				this.selectedGroup.replaceItem(row, row - 1);
				this.actionTable.getEntryModel().fireTableDataChanged();
				this.actionTable.setRowSelectionInterval(row - 1, row - 1);
			} else if (event.getSource().equals(this.moveDownButton)) {
				row = this.actionTable.getSelectedRow();
				this.selectedGroup.replaceItem(row, row + 1);
				this.actionTable.getEntryModel().fireTableDataChanged();
				this.actionTable.setRowSelectionInterval(row + 1, row + 1);
			} else {
				Iterator clipboardItems;
				if (event.getSource().equals(this.cutButton)) {
					this.copySelected();
					this.deleteSelected();
				} else if (event.getSource().equals(this.copyButton)) {
					this.copySelected();
				} else if (event.getSource().equals(this.pasteButton)) {
					// Pasting starts one past the selected row or at the end. For example, with
					// row 2 selected and three clipboard items, the copies land at rows 3, 4 and
					// 5.
					if ((row = this.actionTable.getSelectedRow()) < 0) {
						row = this.actionTable.getRowCount();
					} else {
						++row;
					}

					clipboardItems = AppContext.clipboard.items.iterator();

					ActionRecord record;
					// Each clipboard item is duplicated into the current group with the current
					// source, so the clipboard keeps its own copies and can be pasted again.
					for (; clipboardItems.hasNext(); this.selectedGroup.insertItem(row++, record.duplicate(this.selectedGroup, this.selectedMeta.source))) {
						record = (ActionRecord)clipboardItems.next();
					}

					this.refreshTable();
				} else {
					this.addNew(((ActionMenuItem)event.getSource()).actionType);
				}
			}
		}
	}

	/**
	 * A double-click selects the row under the pointer and edits it; double-clicks outside any row
	 * are ignored.
	 */
	public final void mouseClicked(MouseEvent event) {
		if (event.getClickCount() > 1) {
			int row = this.actionTable.rowAtPoint(event.getPoint());
			if (row >= 0) {
				this.actionTable.getSelectionModel().setSelectionInterval(row, row);
				this.editSelected();
			}
		}

	}

	/**
	 * The editor is chosen by record.kind. Kinds 0, 1, 2, 3, 5 and 7 reuse the stored editors with
	 * isNew false. Kind 4 opens a new ActionEditorDialog and refreshes only when it is accepted,
	 * and kind 6 or any other kind opens nothing.
	 */
	private void editSelected() {
		ActionRecord record = this.selectedGroup.getItem(this.actionTable.getSelectedRow());
		this.isNew = false;
		switch (record.kind) {
			case 0:
				this.textEditor.showItem(record, this.isNew, record.getModel());
				this.textEditor.show();
				break;
			case 1:
				this.numberEditor.loadSequence(record, this.isNew, record.getModel());
				this.numberEditor.show();
				break;
			case 2:
				this.addEditor.edit(record, this.isNew);
				this.addEditor.show();
				break;
			case 3:
				this.mouseEditor.edit(record, this.isNew, this.selectedGroup.size());
				this.mouseEditor.show();
				break;
			case 4:
				// The flag for ActionEditorDialog.create is worked out the same way as in addNew.
				byte kind = this.selectedMeta.source.getKind();
				ActionEditorDialog entryDialog;
				(entryDialog = ActionEditorDialog.create(this.owner, record.link, kind == 7 || kind == 24, false, this)).show();
				if (entryDialog.accepted) {
					this.refreshTable();
				}
				break;
			case 5:
				this.cloneEditor.loadTarget(record, this.isNew, record.getModel());
				this.cloneEditor.show();
				break;
			case 6:
			default:
				break;
			case 7:
				this.choiceEditor.showFor(record, this.isNew);
				this.choiceEditor.show();
		}

	}

	/**
	 * Only mouseClicked is used; the other MouseListener methods are empty.
	 */
	public final void mouseEntered(MouseEvent event) {
	}

	public final void mousePressed(MouseEvent event) {
	}

	public final void mouseReleased(MouseEvent event) {
	}

	public final void mouseExited(MouseEvent event) {
	}

	/**
	 * Replaces the clipboard with duplicates of every selected row, in selection order, and
	 * enables paste.
	 */
	private void copySelected() {
		int[] rows = this.actionTable.getSelectedRows();
		ArrayList copies = new ArrayList();

		for(int i = 0; i < rows.length; ++i) {
			copies.add(this.selectedGroup.getItem(rows[i]).duplicate(this.selectedGroup, this.selectedMeta.source));
		}

		AppContext.clipboard.items = copies;
		this.pasteButton.setEnabled(true);
	}

	private void deleteSelected() {
		// Removes as many rows as are selected, starting at the lowest selected index.
		this.selectedGroup.removeItems(this.actionTable.getSelectedRow(), this.actionTable.getSelectedRowCount());
		this.refreshTable();
	}

	/**
	 * A selection loads the group into the table and enables add. Paste follows the clipboard. A
	 * cleared selection swaps in an empty table model and disables both buttons.
	 */
	public final void valueChanged(ListSelectionEvent event) {
		Object selected;
		if ((selected = this.groupList.getSelectedValue()) != null) {
			this.addButton.setEnabled(true);
			this.pasteButton.setEnabled(AppContext.clipboard.hasItems());
			this.selectedGroup = (ScopeNode)selected;
			// Menu item 3 is offered only when the group already has records; addRow and
			// refreshTable update it the same way.
			this.menuItems[3].setEnabled(this.selectedGroup.size() > 0);
			this.actionTable.setEntries(this.selectedGroup, this.actionTable.getWidth());
		} else {
			this.addButton.setEnabled(false);
			this.pasteButton.setEnabled(false);
			this.actionTable.setModel(new DefaultTableModel(0, 0));
		}

	}

	/**
	 * The insert position is computed first; for example, with five rows and row 1 selected
	 * insertRow becomes 2, and with no selection it becomes 5. Types 2, 3 and 7 open their editor
	 * at once. Type 4 adds the record only if its dialog is accepted. Types 0, 1, 5 and 6 first
	 * ask whether to use the group's own document.
	 */
	public final void addNew(byte type) {
		this.isNew = true;
		this.insertGroup = this.selectedGroup;
		this.insertRow = this.actionTable.getSelectedRow();
		if (this.insertRow < 0) {
			this.insertRow = this.actionTable.getRowCount();
		} else {
			++this.insertRow;
		}

		ActionRecord record;
		ActionEditorDialog entryDialog;
		if (type == 2) {
			// The record keeps insertRow as its position, and addRow later inserts it there.
			record = new ActionRecord(this.selectedGroup, this.insertRow, (byte) 2);
			this.addEditor.edit(record, this.isNew);
			this.addEditor.show();
		} else if (type == 3) {
			record = new ActionRecord(this.selectedGroup, this.insertRow, (byte) 3);
			this.mouseEditor.edit(record, this.isNew, this.selectedGroup.size());
			this.mouseEditor.show();
		} else if (type == 4) {
			record = new ActionRecord(this.selectedGroup, this.insertRow, (byte) 4);
			byte kind = this.selectedMeta.source.getKind();
			(entryDialog = ActionEditorDialog.create(this.owner, record.link, kind == 7 || kind == 24, false, this)).show();
			if (entryDialog.accepted) {
				this.addRow(record);
			}
		} else if (type == 7) {
			record = new ActionRecord(this.selectedGroup, this.insertRow, (byte) 7);
			this.choiceEditor.showFor(record, this.isNew);
			this.choiceEditor.show();
		} else {
			// Option 0 uses the group's own document; otherwise a document is picked in the main window and handleItem continues
			Object[] options = new Object[]{ActionDialogNames.names[38], ActionDialogNames.names[37]};
			// Uses JOptionPane's OK_CANCEL_OPTION and QUESTION_MESSAGE constants. Only choice 0
			// takes the own-document path; the second option, and closing the dialog (-1), start a
			// pick.
			int choice = JOptionPane.showOptionDialog(this, ActionDialogNames.names[36], ActionDialogNames.names[35], 2, 3, null, options, options[0]);
			if (type == 0) {
				// Kept in a field because handleItem, called later, builds the record from it.
				this.dialogType = 0;
				if (choice == 0) {
					record = new ActionRecord(this.selectedGroup, this.insertRow, this.dialogType);
					// A record on the group's own document gets a fresh ActionSettings target
					// instead of an attached document.
					record.target = new ActionSettings();
					this.textEditor.showItem(record, this.isNew, this.selectedMeta.source);
					this.textEditor.show();
				} else {
					DocumentManager.setAllFlags(true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false);
					// Registering as pick handler before posting 3 lets the picked document reach
					// handleItem.
					AppResources.pickHandler = this;
					AppContext.viewModeController.setMode((byte)3);
				}
			} else if (type == 1) {
				this.dialogType = 1;
				if (choice == 0) {
					record = new ActionRecord(this.selectedGroup, this.insertRow, this.dialogType);
					record.target = new ActionSettings();
					this.numberEditor.loadSequence(record, this.isNew, this.selectedMeta.source);
					this.numberEditor.show();
				} else {
					DocumentManager.setAllFlags(false, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false, true, true, false, false);
					AppResources.pickHandler = this;
					AppContext.viewModeController.setMode((byte)3);
				}
			} else if (type == 5) {
				this.dialogType = 5;
				if (choice == 0) {
					record = new ActionRecord(this.selectedGroup, this.insertRow, this.dialogType);
					record.target = new ActionSettings();
					this.cloneEditor.loadTarget(record, this.isNew, this.selectedMeta.source);
					this.cloneEditor.show();
				} else {
					DocumentManager.setAllFlags(false, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false, true, true, false, false);
					AppResources.pickHandler = this;
					AppContext.viewModeController.setMode((byte)3);
				}
			} else if (type == 6) {
				this.dialogType = 6;
				if (choice == 0) {
					record = new ActionRecord(this.selectedGroup, this.insertRow, this.dialogType);
					record.target = new ActionSettings();
					// Type 6 has no editor, so the record is added straight away.
					this.addRow(record);
				} else {
					DocumentManager.setAllFlags(false, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false, true, true, false, false);
					AppResources.pickHandler = this;
					AppContext.viewModeController.setMode((byte)3);
				}
			}
		}

	}

	// Called with the document picked in the main window
	public final void handleItem(ComponentModel document) {
		// The handler is cleared first, so each pick resumes exactly one pending add. Selecting
		// insertGroup again runs valueChanged, which makes selectedGroup, used by addRow, the
		// group the record was built for.
		AppResources.pickHandler = null;
		this.groupList.setSelectedValue(this.insertGroup, true);
		ActionRecord record = new ActionRecord(this.insertGroup, this.insertRow, this.dialogType);
		// The picked document is attached to the record before any editor sees it; type 6 again
		// has no editor and is added at once.
		record.attach(document);
		switch(this.dialogType) {
			case 0:
				this.textEditor.showItem(record, this.isNew, document);
				this.textEditor.show();
				break;
			case 1:
				this.numberEditor.loadSequence(record, this.isNew, document);
				this.numberEditor.show();
				break;
			case 5:
				this.cloneEditor.loadTarget(record, this.isNew, document);
				this.cloneEditor.show();
				break;
			case 6:
				this.addRow(record);
				break;
			default:
				break;
		}

	}

	/**
	 * Inserts at the record's stored position in selectedGroup and then refreshes. The list
	 * repaint updates the active icon, and the owner is notified with the same code that loadItems
	 * uses to read the action set.
	 */
	public final synchronized void addRow(ActionRecord record) {
		this.selectedGroup.insertItem(record.position, record);
		this.actionTable.getEntryModel().fireTableDataChanged();
		this.menuItems[3].setEnabled(this.selectedGroup.size() > 0);
		this.groupList.repaint();
		this.owner.notifyChanged((Object) code87);
	}

	/**
	 * Same refresh as addRow without an insert; edit, delete, clone and paste call it after they
	 * change the group.
	 */
	public final synchronized void refreshTable() {
		this.actionTable.getEntryModel().fireTableDataChanged();
		this.menuItems[3].setEnabled(this.selectedGroup.size() > 0);
		this.groupList.repaint();
		this.owner.notifyChanged((Object) code87);
	}
}
