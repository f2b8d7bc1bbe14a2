/*
 * Toolbar action bound to Ctrl+Shift+Q that asks the main window to exit the application; the
 * accelerator is set after the super constructor runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ExitAction extends ToolbarAction5 {

	public ExitAction(String text, Icon icon, String desc) {
		super(text, icon, desc);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
	}

	/**
	 * Fecha aplicacao
	 */
	public final void actionPerformed(ActionEvent e) {
		AppResources.mainWindow.exitApplication();
	}
}
