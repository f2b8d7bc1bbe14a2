package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action that passes command code 13 for the current view to the command handler.
 *
 */
public final class MenuCommandAction extends ToolbarAction5 {

	
	/**
	 * Code 13 is sent for whichever view is current when the action fires, not for the view that
	 * was current when the action was built.
	 */
	public MenuCommandAction (java.lang.String name, javax.swing.Icon icon, java.lang.String shortDescription)
	{
		// call super
		super(name,icon,shortDescription);
	}
	
	
	/**
	 * Dispatches the command for the current view.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void actionPerformed (ActionEvent e)
	{
		// relay to current view
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 13);
	}
	
}
