package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class RoomAction extends BaseAction {
	

	
	public RoomAction(String text, Icon icon, String desc) {
		super(text, icon, desc);
	}


	
	public final void actionPerformed(ActionEvent ev) {
		// Acts on Session.host's document, not on Session.getCurrentDocument() as UndoAction does.
		Resources.jsEscaper.run(Session.host.getDocument(), (byte)3);
	}
	


}
