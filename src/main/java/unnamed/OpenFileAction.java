/*
 * A toolbar action bound to Ctrl+O that asks the current document whether it may close, except in
 * the standard edition, and calls the project loader's openRecent only when closing is accepted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class OpenFileAction extends ToolbarAction5
{
    public OpenFileAction(String text, Icon icon, String desc)
    {
        super(text, icon, desc);

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
        this.icon = AppContext.IconLoader.loadIcon("open24.gif");
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Accept by default!
        boolean close = true;
        // In the standard edition, or when no document is open, close stays true and the loader
        // runs without a prompt.
        if (!AppConfig.isStandardEdition()) {
            if (DocumentManager.getCurrentDocument() != null) {
                close = DocumentManager.getCurrentDocument().confirmClose(true, true);
            }
        }

        if (close) {
            AppContext.projectLoader.openRecent();
        }
    }
}
