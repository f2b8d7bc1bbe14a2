package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Umschaltaktion mit dem Tastenkuerzel Strg+L
 */public final class ShowRulersAction extends EditorToggleAction {
    public ShowRulersAction(String reason, Icon i, String tooltip) {
        super(reason, i, tooltip, true);
        // Toggled by Ctrl+L.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
    }

    public final void onToggled() {
        // Passes the new selected state to the canvas rulers on every toggle.
        AppResources.canvasScrollPane.updateLayout(selected);
    }
}
