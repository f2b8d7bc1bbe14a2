package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ShortcutAction3 extends ToolbarAction5 {
    public ShortcutAction3(String name, Icon icon, String description) {
        super(name, icon, description);
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(73, 192));
    }

    public final void actionPerformed(ActionEvent event) {
        AppContext.projectLoader.importArchiveDialog();
    }
}
