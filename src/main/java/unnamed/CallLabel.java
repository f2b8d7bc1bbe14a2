/*
 * Builds non-focusable 15x14 labels that share one icon. The icon is loaded on the first
 * createLabel call, and the private constructor reads it, so createLabel must run first.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;

public final class CallLabel extends JLabel {

	private static Icon icon;
	
	public static final CallLabel createLabel() {
		if (icon == null) {
			icon = AppContext.IconLoader.loadIcon("calldialog.gif");
		}
		
		CallLabel res = new CallLabel();
		res.setPreferredSize(new Dimension(15, 14));
		res.setFocusable(false);
		return res;
	}
	
	private CallLabel() {
		super(icon);
	}
}
