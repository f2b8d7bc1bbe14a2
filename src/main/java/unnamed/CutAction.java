package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class CutAction extends ToolbarAction5
{
	public CutAction(String name, Icon icon, String shortDesc)
	{
		super(name, icon, shortDesc);
		// Ctrl+X.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X,
						KeyEvent.CTRL_DOWN_MASK));

		this.icon = AppContext.IconLoader.loadIcon("cut24.gif");
	}

	public void actionPerformed(ActionEvent e)
	{
		// The modifier mask is compared as a number: Ctrl alone (2) fails, while Shift+Ctrl (3),
		// Meta or Alt pass. With no selected node being edited, Ctrl alone passes too.
		if (e.getModifiers() > ActionEvent.CTRL_MASK
				|| !DocumentManager.host.hasPinnedNode())
		{
			AppContext.arrangeActions.refreshAll();
		}
	}
}
