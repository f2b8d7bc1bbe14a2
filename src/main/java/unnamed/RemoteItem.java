package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A remote directory entry as a node of the remote tree and a row of the remote table.
 */
public final class RemoteItem extends DefaultMutableTreeNode
{
    public Asset asset;

    public RemoteItem(Asset asset)
    {
        this.asset = asset;
    }
}
