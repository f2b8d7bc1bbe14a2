package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignRightAction extends ToolbarAction5 {
	

	
	public AlignRightAction(String text, Icon icon, String desc) {
		super(text, icon, desc);
	}


	
	public final void actionPerformed(ActionEvent ev) {
		// Acts on the elements selected in DocumentManager.host, like the other arrange actions.
		AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte)3);
	}
	


}
