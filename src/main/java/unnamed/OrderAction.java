package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Moves the first selected element in its parent's order, by the reorder codes ArrangeActions
 * records: 0 to the front, 1 one index lower (a step to the front, since index 0 is in front),
 * 3 one index higher (a step to the back).
 */
public final class OrderAction extends ToolbarAction5 {
    private byte order;

    public OrderAction(String name, Icon icon, String description, byte order) {
        super(name, icon, description);
        this.order = order;
    }

    public final void actionPerformed(ActionEvent e) {
        ComponentModel model = DocumentManager.host.getFirstChild();
        if (order == 0)
            AppContext.arrangeActions.moveToFront(model, true);
        else if (order == 1)
            AppContext.arrangeActions.moveBackward(model, true);
        else
            AppContext.arrangeActions.moveForward(model, true);
    }
}
