package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class SaveAsAction extends ToolbarAction5 {
    public SaveAsAction(String name, Icon smallIcon, String toolTip) {
        super(name, smallIcon, toolTip);
        // 83 with 512 is S with Alt held. This action sets no 24-pixel icon.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent event) {
        DocumentManager.getCurrentDocument().saveInBackground(true);
    }
}
