package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignTopRightAction extends ToolbarAction5 {
	
    public AlignTopRightAction(String name, Icon icon, String desc) {
        super(name, icon, desc);
    }
    
    public final void actionPerformed(ActionEvent e) {
    
    	// Aligns the selection to its parent's top right corner (code 2).
    	AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 2);
    }
}
