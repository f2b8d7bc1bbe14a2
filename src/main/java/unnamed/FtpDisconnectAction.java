package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class FtpDisconnectAction extends AbstractAction {
    public String command;

    public FtpDisconnectAction(String name, Icon icon, String command) {
        super(name, icon);
        this.command = command;
    }

    /**
     * Any activation only closes SharedRefs.mainFrame; the command field is not read here.
     */
    public final void actionPerformed(ActionEvent ae) {
        SharedRefs.mainFrame.close();
    }
}
