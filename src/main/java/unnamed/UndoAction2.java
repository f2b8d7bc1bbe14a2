package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class UndoAction2 extends ToolbarAction5
{
	public UndoAction2(String name, Icon icon, String shortDesc)
	{
		super(name, icon, shortDesc);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Sends command byte 1 to the current target through the dispatcher.
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 1);
	}
}
