/*
 * Non-modal editor for the source, destination and keepSource values of an ActionRecord owned by
 * an ActionListDialog. showFor loads a record into the two IntFields and the check box. OK writes
 * them back and asks the owner either to add the record as a row or only to refresh its table,
 * depending on the flag given to showFor. Any button hides the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Non-modal dialog that edits one copy action: its source, its destination and its keep flag; one instance
 * is reused through showFor.
 */
public final class OptionsDialog3 extends JDialog implements ActionListener {


	private ActionListDialog owner;

	private IntField roomLimitField;
	private IntField userLimitField;

	private JCheckBox optionCheckBox;



	private ButtonPanel2 buttonBar;
	private ActionRecord room;

	/**
	 * Set by showFor; true makes OK call addRow on the owner, and false only calls refreshTable.
	 */
	private boolean applyToAll;



	public OptionsDialog3(ActionListDialog owner) {
		super(owner, StringTables.primaryStrings[7], false);

		this.owner = owner;

		roomLimitField = new IntField(this, (byte)8);
		userLimitField = new IntField(this, (byte)19);

		buttonBar = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);

		optionCheckBox = new JCheckBox(ActionDialogNames.names[40]);
		optionCheckBox.setFocusable(false);



		// Layout

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Grid rows count from 1: labels sit in column 1 and inputs in column 2, while the check
		// box, the note and the button bar span both columns.
		int row = 1;

		// defaultHolder is a single shared constraints object, and each set overwrites it.
		// GridBagLayout copies the constraints when a component is added, so each set must come
		// right before its add.
		AppResources.defaultHolder.set(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 5), 0, 0);
		panel.add(new JLabel(Messages.messages[95]), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, row, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(roomLimitField, AppResources.defaultHolder);

		++row;

		AppResources.defaultHolder.set(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(10, 1, 1, 5), 0, 0);
		panel.add(new JLabel(Messages.messages[96]), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, row, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
		panel.add(userLimitField, AppResources.defaultHolder);

		++row;

		AppResources.defaultHolder.set(1, row, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0);
		panel.add(optionCheckBox, AppResources.defaultHolder);


		++row;

		AppResources.defaultHolder.set(1, row, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0);
		panel.add(new JLabel(Messages.messages[99]), AppResources.defaultHolder);


		++row;

		AppResources.defaultHolder.set(1, row, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0);
		panel.add(buttonBar, AppResources.defaultHolder);



		setContentPane(panel);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}



	/**
	 * Only loads values; nothing here makes the dialog visible.
	 */
	public final void showFor(ActionRecord room, boolean applyToAll) {
		this.room = room;
		this.applyToAll = applyToAll;

		// The record's current values go into the fields, so the dialog always opens with the
		// record's values, never with leftovers from the previous record.
		roomLimitField.onRequest(room.source);
		userLimitField.onRequest(room.destination);

		optionCheckBox.setSelected(room.keepSource);
	}



	/**
	 * Ignores both arguments and only raises the dialog above other windows.
	 */
	public final void bringToFront(ComponentModel document, IntField source) {
		toFront();
	}



	public final void actionPerformed(ActionEvent ev) {
		// Any other command skips the write-back and only hides the dialog.
		if (ev.getActionCommand().equals("OK")) {
			// Values are written straight into the record object the caller passed, so the owner
			// sees them through its own reference.
			room.source = roomLimitField.getValue();
			room.destination = userLimitField.getValue();

			room.keepSource = optionCheckBox.isSelected();

			if (applyToAll) {
				owner.addRow(room);
			}
			else {
				owner.refreshTable();
			}
		}

		setVisible(false);
	}



}
