package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class F8ShortcutAction extends ToolbarAction5 {

	public F8ShortcutAction(final String text, final Icon icon, 
	final String desc) {
		super(text, icon, desc);
		// F8 with no modifier keys.
		putValue(Action.ACCELERATOR_KEY,
			KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
	}

	public final void actionPerformed(final ActionEvent evt) {
		// In a trial build F8 only shows the demo message, and the FTP window never opens.
		if(AppConfig.isTrialBuild()) {
			DemoDialogs.showDemoMessageOnMain();
			return;
		}
		AppResources.appStarter.showMainWindow();
	}
}
