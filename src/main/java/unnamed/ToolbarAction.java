package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class ToolbarAction extends ToolbarAction5 {

    public ToolbarAction(String s, Icon icon, String s1) {
        super(s, icon, s1);
    }

    public final void actionPerformed(ActionEvent event) {
        // Runs arrangeAll with code 15 over the whole current selection.
        AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 15);
    }
}
