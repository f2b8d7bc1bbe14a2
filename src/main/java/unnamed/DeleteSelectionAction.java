package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Deletes the selected elements (Del).
 */
public final class DeleteSelectionAction extends ToolbarAction5 {
    public DeleteSelectionAction(String name, Icon icon, String description) {
        super(name, icon, description);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }

    /**
     * Like cut and copy, Del with no modifier is left to a text being edited.
     */
    public final void actionPerformed(ActionEvent e) {
        if (DocumentManager.host.getNodeCount() > 0
                && (e.getModifiers() > 0 || !DocumentManager.host.hasPinnedNode()))
            AppContext.arrangeActions.flushAll();
    }
}
