package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class TextEditorAction extends ToolbarAction5 {
    public TextEditorAction(String reason, Icon i, String tooltip) {
        super(reason, i, tooltip);
    }

    /**
     * Opens a new text in the editor singleton; the event itself is not read.
     */
    public final void actionPerformed(ActionEvent e) {
        TextEditor.getInstance().showNew();
    }
}
