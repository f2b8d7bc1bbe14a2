package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class PreviewPageAction extends ToolbarAction5 {

	public PreviewPageAction(String text, Icon icon, String desc) {
		super(text, icon, desc);
		// Shift+Page Up triggers the preview from the keyboard.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_DOWN_MASK));
	}

	/**
	 * Botao (de projeto) regular
	 */
	public final void actionPerformed(ActionEvent e) {
        // Previews the host's documents, always passing true as the second argument.
        DhtmlPlayer dhtmlp = DocumentManager.host.getDocuments();
        AppContext.jsEscaper.preview(dhtmlp, true);
	}
}
