/*
 * Tree node wrapping a File that reads, once at construction, the file's display name, type
 * description, icon, hidden flag, modification date and size text from SharedRefs.canvas.
 */
package unnamed;

import java.io.File;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public final class FileTreeNode extends DefaultMutableTreeNode
{
	public File file;
	public String displayName;
	public String typeName;
	public String description;
	public Icon icon;
	public boolean hidden;
	public Date lastModified;

	public FileTreeNode(File f)
	{
		file = f;
		displayName = SharedRefs.canvas.getDisplayName(file);
		typeName = SharedRefs.canvas.getTypeDescription(file);
		icon = SharedRefs.canvas.getIcon(file);
		hidden = SharedRefs.canvas.isHidden(file);
		lastModified = SharedRefs.canvas.getLastModified(file);
		// description receives the size text.
		description = SharedRefs.canvas.getSizeText(file);
	}
}
