package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Menu or toolbar action that deletes the entries selected on the remote side.
 */
public final class ServerDeleteAction extends AbstractAction {

    public String commandName;

    public ServerDeleteAction(String label, Icon icon1, String label0) {
        super(label, icon1);
        commandName = label0;
    }

    public final void actionPerformed(ActionEvent ae) {
        ActionHub.listing.confirmSave();
    }
}
