package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class LocalRenameAction extends AbstractAction {
    public String command;
    /**
     * The accelerator is always Alt+F4, whatever the arguments. The third argument is stored in
     * command.
     */
    public LocalRenameAction(String s, Icon icon, String s1) {
        super(s, icon);
        command = s1;
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK));
    }

    /**
     * Renames the entry selected in the local file table.
     */
    public final void actionPerformed(ActionEvent actionevent) {
        ActionHub.searchHelper.renameFile();
    }
}
