/*
 * Toggle that starts from the saved viewCpnPanel preference, writes each change back, and shows or
 * hides the toolbox.
 */
package unnamed;

import javax.swing.Icon;

public final class ToggleVisibleAction extends EditorToggleAction {

	public ToggleVisibleAction(String name, Icon icon, String description) {
		super(name, icon, description, AppContext.preferences.viewCpnPanel);
	}

	public final void onToggled() {
		
		AppContext.preferences.viewCpnPanel = selected;

		AppResources.toolbox.setVisible(selected);

		// The window is validated and repainted so that the layout adapts to the toolbox.
		AppResources.mainWindow.validate();
		AppResources.mainWindow.repaint();
	}
}
