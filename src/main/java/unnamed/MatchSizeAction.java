package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class MatchSizeAction extends ToolbarAction5
{
	public MatchSizeAction(String name, Icon icon, String shortDesc)
	{
		super(name, icon, shortDesc);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Gives the selected elements the focus element's size (code 20).
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 20);
	}
}
