package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Starts disabled. Every instance runs ActionHub.listing.clearPatterns whatever its text; setting is only
 * stored.
 */
public final class ServerParentFolderAction extends AbstractAction {
	public String setting;

	public ServerParentFolderAction(String menuText, Icon icon, final String setting) {
		super(menuText, icon);

		this.setting = setting;

		setEnabled(false);
	}

	public final void actionPerformed(ActionEvent ev) {
		ActionHub.listing.clearPatterns();
	}
}
