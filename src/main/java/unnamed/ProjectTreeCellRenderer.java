/*
 * Tree renderer that picks each node's icon and text from the type of its user object. SiteTree
 * nodes get an icon chosen by suppressRepaint and their code3 string, with a MenuText suffix when
 * the page's slot equals the current document's startPageId. Project nodes show the fixed text
 * "Projekt", and any other node is treated as a folder name. If any step throws, the label keeps
 * whatever the parent renderer set.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class ProjectTreeCellRenderer extends DefaultTreeCellRenderer implements ConstantTable {
	private Icon openFolderIcon = AppContext.IconLoader.loadIcon("openfolder.gif");
	private Icon closedFolderIcon = AppContext.IconLoader.loadIcon("closedfolder.gif");
	private Icon projectIcon = AppContext.IconLoader.loadIcon("project.gif");
	private Icon newFileIcon = AppContext.IconLoader.loadIcon("new_edited.gif");

	public final Component getTreeCellRendererComponent(JTree argTree, Object argValue, boolean argSelected, boolean argExpanded, boolean argLeaf, int argRow, boolean argHasFocus) {
		super.getTreeCellRendererComponent(argTree, argValue, argSelected, argExpanded, argLeaf, argRow, argHasFocus);
		// The cast runs outside the try block, so a node that is not a DefaultMutableTreeNode
		// throws to the caller.
		Object userObject = ((DefaultMutableTreeNode) argValue).getUserObject();
		try {
			if (userObject instanceof SiteTree) {
				SiteTree siteTree = (SiteTree) userObject;
				setIcon(siteTree.suppressRepaint ? ResourceTable.icons[0] : newFileIcon);
				ComponentModel component = siteTree.view.model;
				setText(component.getString(code3) + (component.getItemType(code1).slot == DocumentManager.getCurrentDocument().settings.startPageId ? " (" + MenuText.strings[7] + ")" : ""));
			} else if (userObject instanceof Project) {
				setIcon(projectIcon);
				setText("Projekt");
			} else {
				setIcon(argExpanded ? openFolderIcon : closedFolderIcon);
				// A user object that is not a String throws here, and the catch returns the label
				// with the parent renderer's text.
				setText((String) userObject);
			}
		} catch (Exception exception) {
			return this;
		}
		return this;
	}
}
