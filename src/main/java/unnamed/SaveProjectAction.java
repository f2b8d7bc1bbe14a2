package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class SaveProjectAction extends ToolbarAction5 {
	public SaveProjectAction(String label, Icon icon, String toolTip) {
		super(label, icon, toolTip);
		// Ctrl+S: 83 is VK_S and 128 is CTRL_DOWN_MASK.
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		// Replaces the icon passed to the base class with save24.gif.
		this.icon = AppContext.IconLoader.loadIcon("save24.gif");
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		DocumentManager.getCurrentDocument().saveInBackground(false);
	}
}
