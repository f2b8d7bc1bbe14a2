package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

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
        // Builds the current project in preview mode, starting at its current page.
        Project dhtmlp = DocumentManager.getCurrentDocument();
        AppContext.siteExporter.startTask(dhtmlp, new File(dhtmlp.workDir, "prev"), true, dhtmlp.currentPage.getSelectedElement().slot, null);
	}
}
