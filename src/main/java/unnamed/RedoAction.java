package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class RedoAction extends ToolbarAction5 {
    public RedoAction(String name, Icon smallIcon, String toolTip) {
        super(name, smallIcon, toolTip);
        // 89 with 128 is Y with Ctrl held.
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(89, 128));
        this.icon = AppContext.IconLoader.loadIcon("redo24.gif");
    }

    public final void actionPerformed(ActionEvent event) {
        // Needs a current document; redo always acts on its own undo manager.
        DocumentManager.getCurrentDocument().currentPage.redo();
    }
}
