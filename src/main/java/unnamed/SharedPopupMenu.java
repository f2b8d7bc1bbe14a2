/*
 * Builds a single static menu whose entries are created from the shared undo, copy, paste, delete
 * and select-all actions, with a separator after undo.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Lazily created shared popup menu; later calls refresh its look and feel.
 */
public final class SharedPopupMenu extends JPopupMenu {

	private static SharedPopupMenu instance;
	
	public static final SharedPopupMenu getInstance() {
		if (instance == null) {
			instance = new SharedPopupMenu();
			
			instance.add(AppContext.ToolbarIcons.undoAction.createMenuItem());
			instance.addSeparator();
			instance.add(AppContext.ToolbarIcons.copyAction.createMenuItem());
			instance.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
			instance.add(AppContext.ToolbarIcons.deleteAction.createMenuItem());
			instance.add(AppContext.ToolbarIcons.selectAllAction.createMenuItem());
		}
		else {
			// Entries are added only on the first call, so later calls return the same items with
			// the current look and feel reapplied.
			SwingUtilities.updateComponentTreeUI(instance);
		}
		
		return instance;
	}
	
}
