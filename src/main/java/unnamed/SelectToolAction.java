package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class SelectToolAction extends ToolbarAction5
{
	public SelectToolAction(String name, Icon icon, String shortDesc)
	{
		super(name, icon, shortDesc);
	}

	public final void actionPerformed(ActionEvent event)
	{
		// Sets state 0 no matter which event arrived.
		AppContext.viewModeController.setMode((byte) 0);
	}
}
