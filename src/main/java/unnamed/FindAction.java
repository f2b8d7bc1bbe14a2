package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Opens the search dialog (Ctrl+F).
 */
public final class FindAction extends ToolbarAction5 {
    public FindAction(String name, Icon icon, String description) {
        super(name, icon, description);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent e) {
        AppResources.searchDialog.open();
    }
}
