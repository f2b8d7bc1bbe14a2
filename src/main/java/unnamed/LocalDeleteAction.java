package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class LocalDeleteAction extends AbstractAction {

    public String commandName;

    public LocalDeleteAction(String label, Icon icon1, String label0) {
        super(label, icon1);
        commandName = label0;
    }

    /**
     * Deletes the entries selected in the local file table. ActionHub.searchHelper must be set
     * before this runs.
     */
    public final void actionPerformed(ActionEvent ae) {
        ActionHub.searchHelper.deleteFiles();
    }
}
