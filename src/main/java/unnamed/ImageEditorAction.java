package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class ImageEditorAction extends ToolbarAction5 {
    public ImageEditorAction(String label, Icon icon, String cmd) {
        super(label, icon, cmd);
    }

    public void actionPerformed(ActionEvent ae) {
        // Dispatches with both the image and the string null.
        CommandDispatcher.getInstance().dispatch(null, null);
    }
}
