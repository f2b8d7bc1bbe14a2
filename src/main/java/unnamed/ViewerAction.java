package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class ViewerAction extends ToolbarAction5 {

	public ViewerAction(String name,Icon icon,String cmdString){
		super(name,icon,cmdString);
	}

	public final void actionPerformed(ActionEvent evt){
		// Applies command code 11 to the current document state.
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 11);
	}

}
