package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Moves the first selected element one step forward or backward in its parent's order.
 */
public final class OrderAction extends ToolbarAction5 {
    private boolean forward;

    public OrderAction(String name, Icon icon, String description, boolean forward) {
        super(name, icon, description);
        this.forward = forward;
    }

    public final void actionPerformed(ActionEvent e) {
        if (forward)
            AppContext.arrangeActions.moveForward(DocumentManager.host.getFirstChild(), true);
        else
            AppContext.arrangeActions.moveBackward(DocumentManager.host.getFirstChild(), true);
    }
}
