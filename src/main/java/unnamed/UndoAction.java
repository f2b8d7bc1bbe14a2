/*
 * Toolbar action, bound to Ctrl+Z, that undoes on the current page of the current document.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class UndoAction extends ToolbarAction5 {


	
	public UndoAction(String text, Icon icon, String desc) {
		super(text, icon, desc);
		
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
		icon = AppContext.IconLoader.loadIcon("undo24.gif");
	}
	


	public final void actionPerformed(ActionEvent ev) {
		// The page is looked up through DocumentManager on each trigger, so it acts on whichever
		// document is current at that moment.
		DocumentManager.getCurrentDocument().currentPage.undo();
	}
	


}
