package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Aligns or sizes the selected elements by one ArrangeActions.alignComponents code, for the codes
 * that have no action class of their own.
 */
public final class AlignAction extends ToolbarAction5 {
    private byte code;

    public AlignAction(String name, Icon icon, String description, byte code) {
        super(name, icon, description);
        this.code = code;
    }

    public final void actionPerformed(ActionEvent e) {
        AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), code);
    }
}
