package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class ColorSchemeAction extends ToolbarAction5 {

	public ColorSchemeAction(String text, Icon icon, String desc) {
		super(text, icon, desc);
	}
		
	public final void actionPerformed(ActionEvent e) {
		// Makes visible whatever instance getInstance returns.
		ColorDialog d = ColorDialog.getInstance();
		d.setVisible(true);
	}
}
