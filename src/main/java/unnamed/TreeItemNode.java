/*
 * Tree node for one ComponentModel that also holds its tree model, so drop code reaching it
 * through item.view.state can call nodeChanged.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public final class TreeItemNode extends DefaultMutableTreeNode
{

    public ComponentModel item;
    public DefaultTreeModel treeModel;

    public TreeItemNode(ComponentModel item, DefaultTreeModel treeModel)
    {
        super(item);
        this.item = item;
        this.treeModel = treeModel;

        if(this.item.view != null)
            this.item.view.state = this;
    }

    public final void release()
    {
        // After release both fields are null and must not be read.
        item = null;
        treeModel = null;
    }
}
