package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignRightEdgesAction extends ToolbarAction5
{
	public AlignRightEdgesAction( final String command, final Icon icon, final String description )
	{
		super( command, icon, description );
	}

	/**
	 * Aligns the selected elements' right edges to the focus element (code 12).
	 */
	public final void actionPerformed( final ActionEvent actionevent )
	{
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 12);
	}
}
