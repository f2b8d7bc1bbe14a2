package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class FtpConnectAction extends AbstractAction {

    public String commandName;

    public FtpConnectAction(String text, Icon icon, String command) {
        super(text,icon);
        commandName = command;
        // Every instance gets Alt+F4 as accelerator whatever its text. actionPerformed never reads
        // commandName.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
            KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent e) {
        ActionHub.toolBar.connectButton.doClick();
    }

}
