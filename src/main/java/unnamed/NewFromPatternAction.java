package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class NewFromPatternAction extends ToolbarAction5 {
	public NewFromPatternAction(String label, Icon icon, String toolTip) {
		super(label, icon, toolTip);
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		boolean exit = true;
		// Only outside the standard edition, and only with a current document, can confirmClose
		// cancel the exit.
		if (!AppConfig.isStandardEdition() && (DocumentManager.getCurrentDocument() != null)) {
			exit = DocumentManager.getCurrentDocument().confirmClose(true, true);
		}
		if (exit) {
			PatternDialog.getInstance().loadPatterns();
		}
	}
}
