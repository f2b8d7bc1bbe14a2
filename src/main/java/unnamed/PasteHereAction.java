package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class PasteHereAction extends ToolbarAction5 {
    public PasteHereAction(String title, Icon icon, String tooltip) {
        super(title, icon, tooltip);
    }

    /**
     * When the action fires, pastes into the active node at DocumentManager.lastPoint.
     */
    public final void actionPerformed(ActionEvent e) {
        AppContext.arrangeActions.dropAt(DocumentManager.host.activeNode, DocumentManager.lastPoint, true);
    }
}
