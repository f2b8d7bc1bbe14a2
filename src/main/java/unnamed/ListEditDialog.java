/*
 * Modal dialog for editing a list of CxLink items on behalf of a cell editor. setItems loads the
 * caller's list into a working model. The add and edit buttons open an ActionEditorDialog, and
 * delete removes the selected entry. On OK the model is copied back into the caller's own list, in
 * place. Every button-panel close then calls stopCellEditing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public final class ListEditDialog extends JDialog implements ActionListener {
	
	private JList list;
	private DefaultListModel model;
	
	private JButton addButton;
	private JButton deleteButton;
	private JButton editButton;
	
	private ButtonPanel2 buttonPanel;
	
	private CellEditorControl editor;
	
	/**
	 * The caller's list, changed only on OK and changed in place, so the caller sees the result
	 * through its own reference.
	 */
	private ArrayList items;
	
	public ListEditDialog(CellEditorControl ctrl, Frame owner) {
		super(owner, Messages.messages[45], true);
		
		editor = ctrl;
		
		buildUi();
	}
	
	public ListEditDialog(CellEditorControl ctrl, Dialog owner) {
		super(owner, Messages.messages[45], true);
		
		editor = ctrl;
		
		buildUi();
	}
	
	/**
	 * Shared by both constructors. The dialog is built once and reused across setItems calls,
	 * since closing only hides it.
	 */
	private void buildUi() {
		buttonPanel = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);
		
		model = new DefaultListModel();
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				setComponentOrientation(list.getComponentOrientation());
				
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}
				else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
				
				// Every element must be a CxLink, or this cast throws.
				setText(((CxLink)value).toString());
				setEnabled(list.isEnabled());
				setFont(list.getFont());
				
				setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
				
				return this;
			}
		});
		
		addButton = new JButton(AppContext.IconLoader.loadIcon("add.gif"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.addActionListener(this);
		
		deleteButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.addActionListener(this);
		
		editButton = new JButton(AppContext.IconLoader.loadIcon("edit.gif"));
		editButton.setMargin(new Insets(0, 0, 0, 0));
		editButton.addActionListener(this);
		
		JToolBar toolbar;
		(toolbar = new JToolBar(JToolBar.VERTICAL)).setRollover(true);
		toolbar.setFloatable(false);
		toolbar.add(addButton);
		toolbar.add(deleteButton);
		toolbar.add(editButton);
		
		JPanel panel;
		(panel = new JPanel(new BorderLayout())).add(new JScrollPane(list), BorderLayout.CENTER);
		panel.add(toolbar, BorderLayout.EAST);
		
		JPanel contentPane;
		(contentPane = new JPanel(new BorderLayout(0, 10))).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(panel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		setContentPane(contentPane);
		
		pack();
		
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
		setLocationRelativeTo(AppResources.mainWindow);
	}
	
	public final void setItems(ArrayList lst) {
		items = lst;
		
		model.clear();
		
		// The model holds the same element objects as items, not copies.
		for (int i = 0; i < items.size(); i++) {
			model.addElement(items.get(i));
		}
	}
	
	public final void actionPerformed(ActionEvent ev) {
		if (ev.getSource().equals(addButton)) {
			ActionEditorDialog frmActionEditor;
			(frmActionEditor = ActionEditorDialog.create(null, null, true, false, this)).show();
			
			if (frmActionEditor.accepted) {
				model.addElement(frmActionEditor.result);
			}
		}
		else if (ev.getSource().equals(deleteButton)) {
			int sel;
			
			if ((sel = list.getSelectedIndex()) >= 0) {
				// With nothing selected, getSelectedIndex returns -1 and nothing is removed.
				model.remove(sel);
			}
		}
		else if (ev.getSource().equals(editButton)) {
			Object sel;
			
			if ((sel = list.getSelectedValue()) != null) {
				ActionEditorDialog frmActionEditor;
				(frmActionEditor = ActionEditorDialog.create(null, (CxLink)sel, true, false, this)).show();
			
				if (frmActionEditor.accepted) {
					// Only a repaint is done, because the editor was given the selected link
					// object itself and the model still holds that reference.
					list.repaint();
				}
			}
		}
		else {
			// Any other command leaves items unchanged and drops the working list.
			if (ev.getActionCommand().equals("OK")) {
				items.clear();
				
				for (int i = 0; i < model.size(); i++) {
					items.add(model.get(i));
				}
			}
			
			setVisible(false);
			// Reached from the button panel on both paths. The window's own close control only
			// hides the dialog and never reaches this call.
			editor.stopCellEditing();
		}
	}
	
}
