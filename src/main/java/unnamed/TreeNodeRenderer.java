/*
 * Tree cell renderer that keeps the superclass's selection and focus styling and then replaces the
 * text and icon. RemoteItem nodes show their asset's title and icon; any other node shows its
 * toString with an icon loaded once in the constructor.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class TreeNodeRenderer extends DefaultTreeCellRenderer {

	private Icon defaultIcon;

	public TreeNodeRenderer() {
		defaultIcon = AppContext.IconLoader.loadIcon("ftp.gif");
	}

	@Override
	public final Component getTreeCellRendererComponent(
		JTree tree, 
		Object value,
        boolean sel,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if (value instanceof RemoteItem) {
			Asset asset = ((RemoteItem)value).asset;
			setText(asset.title);
			setIcon(asset.icon);
		}
		else {
			setText(value.toString());
			setIcon(defaultIcon);
		}

		return this;	
	}
}
