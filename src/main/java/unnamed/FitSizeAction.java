package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class FitSizeAction extends ToolbarAction5 {
    public FitSizeAction(String name, Icon smallIcon, String toolTip) {
        super(name, smallIcon, toolTip);
    }

    public final void actionPerformed(ActionEvent event) {
        // Gives the selected elements their parent's size (code 17).
        AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 17);
    }
}
