package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class SelectAllObjectsAction extends ToolbarAction5 {

    public SelectAllObjectsAction(String label, Icon icon, String toolTip) {
	super(label, icon, toolTip);

	// Accelerator is Ctrl+Shift+A.
	putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A,
		InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent evt) {
	DocumentManager.host.selectChildren();
    }

}
