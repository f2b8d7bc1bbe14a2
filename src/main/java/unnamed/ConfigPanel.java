/*
 * Wraps one ReferenceSelector, which reports back to this panel as its handler, and ties it to the
 * columns value in a Project's settings. setConfig loads that value into the selector, and handle
 * writes the chosen element's slot back.
 */
package unnamed;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class ConfigPanel extends JPanel
implements Handler, ConstantTable {

	private Project config;
	private ReferenceSelector editorPanel;

	public ConfigPanel() {
		super(new GridBagLayout());
		editorPanel = new ReferenceSelector(this, true, false);

		AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, 0, 0, 0), 0, 0);
		add(editorPanel, AppResources.defaultHolder);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public final void setConfig(Project config) {
		this.config = config;

		ActionSettings actSet = null;
		SiteProperties props = this.config.settings;
		// A negative columns value means no selection, so the selector gets null. For example,
		// columns 4 gives ActionSettings(0, 4, 4, -1).
		if (props.columns >= 0)
			actSet = new ActionSettings((byte) 0, (short) props.columns, (short) props.columns, (short) -1);
		
		editorPanel.setSelection(actSet);
	}

	public final void handle(ReferenceSelector source, SiteTree page) {
		// setConfig must have run first, since config is only assigned there.
		config.settings.columns = page.getSelectedElement().slot;
	}
}
