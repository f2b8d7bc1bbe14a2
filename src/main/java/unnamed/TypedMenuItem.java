/*
 * Builds a menu item whose text and icon come from ResourceTable by kind, keeping kind for
 * listeners.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public final class TypedMenuItem extends JMenuItem {
	public byte kind;

	public TypedMenuItem(final byte kind, final ActionListener l) {
		super(ResourceTable.labels[kind], ResourceTable.icons[kind]);
		this.addActionListener(l);
		this.kind = kind;
	}
}
