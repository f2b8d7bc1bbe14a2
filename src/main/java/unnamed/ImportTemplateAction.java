package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ImportTemplateAction extends ToolbarAction5 {

    public ImportTemplateAction(String name, Icon icon, String tip) {
        super(name, icon, tip);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent evt) {
        AppContext.projectLoader.importTemplateDialog();
    }
}
