package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action that centres the selected elements vertically on the focus element (code 13).
 *
 */
public final class CenterVerticallyAction extends ToolbarAction5 {

	
	/**
	 * Code 13 is applied to whatever is selected when the action fires, not to what
	 * was selected when the action was built.
	 */
	public CenterVerticallyAction (java.lang.String name, javax.swing.Icon icon, java.lang.String shortDescription)
	{
		// call super
		super(name,icon,shortDescription);
	}
	
	
	/**
	 * Aligns the current selection.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void actionPerformed (ActionEvent e)
	{
		// align the current selection
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 13);
	}
	
}
