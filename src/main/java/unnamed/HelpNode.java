/*
 * Tree node for a help entry that shows its title as the label. Entries that are not folders build
 * their page file name from the key.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

public final class HelpNode extends DefaultMutableTreeNode
{
	public   String	key, target;
	public	 String	title;
	public   String	pageFile = "";
	public	 boolean	folder;
	
	public HelpNode(String	key,
								  String	target,
								  String	title,
								  boolean folder)
	{
		super(title);
		this.key			= key;
		this.target	  = target;
		this.title		= title;
		this.folder	  = folder;
		
		if(!folder)
		{
			// Dots become underscores and .htm is added, so key a.b gives a_b.htm. Folders keep an
			// empty pageFile.
			pageFile = new String(key);
			pageFile = pageFile.replace('.','_');
			pageFile = pageFile + ".htm";
		}
	}

	public	final HelpNode	copy()
	{
		// Builds a new node from the same four fields, so no parent or children are carried over.
		return new HelpNode(key, target, title, folder);
	}
}
