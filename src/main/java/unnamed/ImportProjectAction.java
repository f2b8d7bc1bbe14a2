package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ImportProjectAction extends ToolbarAction5 {
    public ImportProjectAction(String name, Icon icon, String description) {
        super(name, icon, description);
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent event) {
        AppContext.projectLoader.importArchiveDialog();
    }
}
