package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignTopAction extends ToolbarAction5
{
	public AlignTopAction(String name, Icon icon, String shortDesc)
	{
		super(name, icon, shortDesc);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Aligns the selection to its parent's top edge, centred horizontally (code 1).
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 1);
	}
}
