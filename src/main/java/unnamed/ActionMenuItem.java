/*
 * A menu item carries one action type and is labelled with StringTables.primaryStrings at that
 * index; ActionListDialog passes the type to addNew.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public final class ActionMenuItem extends JMenuItem {
	public byte actionType;

	public ActionMenuItem(ActionListDialog dialog, byte actionType, ActionListener listener) {
		super(StringTables.primaryStrings[actionType]);
		this.actionType = actionType;
		this.addActionListener(listener);
	}
}
