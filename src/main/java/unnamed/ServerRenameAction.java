package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ServerRenameAction extends AbstractAction {

	public String command;

	public ServerRenameAction(String name,Icon iconFromSysLoader,String commandString){
		super(name,iconFromSysLoader);
		// The command string is stored on the action; execution goes through the shared hub.
		this.command=commandString;
	}

	public final void actionPerformed(ActionEvent evt){
		ActionHub.listing.promptRename();
	}
}
