/*
 * Toolbar action bound to F1 without modifiers that shows the window from HelpFrame.getInstance();
 * its icon field is replaced with help24.gif after construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class HelpAction extends ToolbarAction5
{
	public HelpAction(String name, Icon icon, String shortDesc)
	{
		super(name, icon, shortDesc);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		this.icon = AppContext.IconLoader.loadIcon("help24.gif");
	}

	public void actionPerformed(ActionEvent e)
	{
		HelpFrame.getInstance().showWindow();
	}
}
