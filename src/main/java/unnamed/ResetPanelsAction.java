package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class ResetPanelsAction extends ToolbarAction5
{

	public ResetPanelsAction(String text, Icon icon, String tooltip)
	{
		super(text, icon, tooltip);
	}

	/**
	 * Every invocation reloads the default panel layout, whatever text or icon the action carries.
	 */
	public final void actionPerformed(ActionEvent evt)
	{
		AppResources.workspacePanel.reload();
	}

}
