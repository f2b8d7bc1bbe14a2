package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignBottomEdgesAction extends ToolbarAction5 {

	public AlignBottomEdgesAction(String name,Icon icon,String cmdString){
		super(name,icon,cmdString);
	}

	public final void actionPerformed(ActionEvent evt){
		// Aligns the selected elements' bottom edges to the focus element (code 11).
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 11);
	}

}
