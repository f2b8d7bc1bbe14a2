/*
 * Toolbar action that duplicates the current node through AppContext.arrangeActions. The
 * constructor binds it to Ctrl+D and then sets its icon from a file loaded through
 * AppContext.IconLoader.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class CloneAction extends ToolbarAction5
{
	public CloneAction(String text, Icon icon, String description)
	{
		super(text, icon, description);
		// Ctrl+D triggers actionPerformed just as a toolbar click does.
		putValue(ToolbarAction5.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
		super.icon = AppContext.IconLoader.loadIcon("clone24.gif");
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		AppContext.arrangeActions.duplicateNode();
	}
}
