package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
* Dieser TreeCellRenderer benutzt die Icons und Namen von FileTreeNode-Objekten.
*/
public final class FileTreeNodeRenderer extends DefaultTreeCellRenderer
{
	/**
	* Ruft <code>DefaultTreeCellRenderer.getTreeCellRendererComponent(...)</code> auf,
	* übernimmt aber anschließend Text und Icon des übergebenen
	* FileTreeNode-Objekts.
	*/
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Runs first so selection colours and borders are set; text and icon are then overwritten.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if(value instanceof FileTreeNode)
		{
			FileTreeNode node = (FileTreeNode)value;
			setText(node.displayName);
			setIcon(node.icon);
		}
		else
		{
			// Any other value shows its toString() and no icon.
			setText(value.toString());
			setIcon(null);
		}

		return this;
	}
}
