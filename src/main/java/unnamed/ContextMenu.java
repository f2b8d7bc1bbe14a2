/*
 * Shared popup menu with cut, copy, paste, delete and select-all items, plus optional groups
 * chosen by AppConfig. The first getInstance call builds it; later calls refresh its look and
 * return the same object.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class ContextMenu extends JPopupMenu {
	



	private static ContextMenu instance;

	public static final ContextMenu getInstance() {
		if (instance == null) {
			instance = new ContextMenu();

			instance.add(AppContext.ToolbarIcons.cutAction.createMenuItem());
			instance.add(AppContext.ToolbarIcons.copyAction.createMenuItem());
			instance.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
			instance.add(AppContext.ToolbarIcons.deleteAction.createMenuItem());
			instance.add(AppContext.ToolbarIcons.selectAllAction.createMenuItem());


			// The config flags are read only on the first build, so later changes to them do not
			// alter the cached menu.
			if (AppConfig.isRedoEnabled()) {
				instance.addSeparator();
				AppContext.ToolbarIcons.addEditItems(instance);
			}



			if (AppConfig.isPlainEdition()) {
				instance.addSeparator();
				AppContext.ToolbarIcons.addEditionItems(instance);
			}
		}
		else {
			// Reapplies the current look and feel, since the cached menu may have been built under
			// an earlier one.
			SwingUtilities.updateComponentTreeUI(instance);
		}


		return instance;
	}	// getInstance



	
	
}
