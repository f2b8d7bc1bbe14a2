package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignLeftAction extends ToolbarAction5
{
	public AlignLeftAction(String name, Icon icon, String shortDesc)
	{
		super(name, icon, shortDesc);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Aligns the selection to its parent's left edge, centred vertically (code 7).
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 7);
	}
}
