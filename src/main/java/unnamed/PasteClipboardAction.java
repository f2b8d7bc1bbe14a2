package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class PasteClipboardAction extends ToolbarAction5 {
    public PasteClipboardAction(String name, Icon smallIcon, String toolTip) {
        super(name, smallIcon, toolTip);
        // 86 with 64 is V with Shift held.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.SHIFT_DOWN_MASK));
        this.icon = AppContext.IconLoader.loadIcon("paste24.gif");
    }

    public final void actionPerformed(ActionEvent event) {
        int modifiers = event.getModifiers();
        // getModifiers uses the old masks, Shift 1 and Ctrl 2. Any value above 2, such as
        // Shift+Ctrl (3) or Alt (8), starts paste mode 4, as does a selection not being edited.
        if (modifiers > 2 || !DocumentManager.host.hasPinnedNode()) {
            AppContext.viewModeController.setMode((byte) 4);
        }
    }
}
