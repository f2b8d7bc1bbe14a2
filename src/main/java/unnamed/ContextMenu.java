package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class ContextMenu extends JPopupMenu {
	



	private static ContextMenu instance;

	/**
	 * One shared popup, built on the first call. The Busy checks run only then, so later flag
	 * changes don't alter the menu; later calls only refresh the look and feel.
	 */
	public static final ContextMenu getInstance() {
		if (instance == null) {
			instance = new ContextMenu();

			instance.add(Resources.commandRegistry.cutAction.createMenuItem());
			instance.add(Resources.commandRegistry.copyAction.createMenuItem());
			instance.add(Resources.commandRegistry.pasteAction.createMenuItem());
			instance.add(Resources.commandRegistry.deleteAction.createMenuItem());
			instance.add(Resources.commandRegistry.selectAllAction.createMenuItem());


			if (Busy.isRedoEnabled()) {
				instance.addSeparator();
				Resources.commandRegistry.addCommands(instance);
			}



			if (Busy.isPlainEdition()) {
				instance.addSeparator();
				Resources.commandRegistry.addExtraCommands(instance);
			}
		}
		else {
			SwingUtilities.updateComponentTreeUI(instance);
		}


		return instance;
	}	// getInstance



	
	
}
