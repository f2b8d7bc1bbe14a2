package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignBottomRightAction extends ToolbarAction5 {
    public AlignBottomRightAction(String label, Icon icon, String cmd) {
        super(label, icon, cmd);
    }

    public void actionPerformed(ActionEvent ae) {
        // Aligns the selection to its parent's bottom right corner (code 4).
        AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 4);
    }
}
