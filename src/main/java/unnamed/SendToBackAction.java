package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class SendToBackAction extends ToolbarAction5 {
    public SendToBackAction(String name, Icon icon, String description) {
        super(name, icon, description);
        // Key code 34 is KeyEvent.VK_PAGE_DOWN, so the shortcut is Shift+Page Down.
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(34, InputEvent.SHIFT_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent e) {
        // Acts only on the host's first child.
        AppContext.arrangeActions.moveToBack(DocumentManager.host.getFirstChild(), true);
    }
}
