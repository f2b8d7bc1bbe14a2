/*
 * Calls redo on the current page of the current document. The constructor adds a Ctrl+Y
 * accelerator and a second icon loaded from redo24.gif.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class RedoAction extends ToolbarAction5 {
    public RedoAction(String name, Icon smallIcon, String toolTip) {
        super(name, smallIcon, toolTip);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
        this.icon = AppContext.IconLoader.loadIcon("redo24.gif");
    }

    public final void actionPerformed(ActionEvent event) {
        DocumentManager.getCurrentDocument().currentPage.redo();
    }
}
