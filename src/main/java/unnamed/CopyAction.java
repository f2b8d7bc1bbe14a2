package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class CopyAction extends ToolbarAction5 {

    public CopyAction(String name, Icon icon, String tooltip) {
        super(name, icon, tooltip);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
        this.icon = AppContext.IconLoader.loadIcon("copy24.gif");
    }

    public final void actionPerformed(ActionEvent event) {
        // Fires when the modifier mask is above 2 (Shift plus Ctrl, Meta or Alt), or when the
        // no selected node is being edited.
        if (event.getModifiers() > 2 || !DocumentManager.host.hasPinnedNode())
            AppContext.arrangeActions.refreshPages(true);
    }
}
