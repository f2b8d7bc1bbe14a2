package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class FitWidthAction extends ToolbarAction5 {

    public FitWidthAction(String s, Icon icon, String s1) {
        super(s, icon, s1);
    }

    public final void actionPerformed(ActionEvent event) {
        // Gives the whole current selection its parent's width (code 15).
        AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 15);
    }
}
