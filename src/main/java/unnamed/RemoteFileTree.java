/*
 * Tree of a remote directory that loads lazily through SharedRefs.mainFrame, which keeps a current
 * remote directory. loadRoot lists the current directory under a root labelled from the profile's
 * password and host fields. Expanding a folder changes the remote directory to its path and
 * rebuilds its children. Collapsing lists that folder again and puts back a placeholder child.
 * Each listing is also passed to ActionHub.listing.setPatterns.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class RemoteFileTree extends JTree
        implements TreeWillExpandListener, TreeSelectionListener {

    /**
     * The last selected node is set only by valueChanged and is null until the first selection;
     * getSelectedPath and refresh both read it.
     */
    private RemoteItem selectedNode;

    public RemoteFileTree() {
        super(new DefaultTreeModel(null));
        setCellRenderer(new TreeNodeRenderer());
        setEditable(false);
        setRootVisible(true);
        setExpandsSelectedPaths(true);
        setRowHeight(18);
        setToggleClickCount(1);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addTreeWillExpandListener(this);
        addTreeSelectionListener(this);
    }

    public final String getSelectedPath() {
        return buildPath(selectedNode);
    }

    public final void refresh() {
        // refresh lists the remote directory without changing it and rebuilds the selected node's
        // children from that listing.
        loadChildren(selectedNode, false);
    }

    public final void loadRoot() {
        Asset[] assets = SharedRefs.mainFrame.listEntries();
        // A null listing leaves the current tree untouched.
        if (assets == null) {
            return;
        }
        FtpProfile fp = SharedRefs.mainFrame.profile;
        Asset rootAsset = new Asset(
                new StringBuffer()
                        .append(fp.password)
                        .append("@")
                        .append(fp.host)
                        .toString(), "/"
        );
        rootAsset.icon = SharedRefs.toolbar.loadIcon("ftp.gif");
        RemoteItem root = new RemoteItem(rootAsset);
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        int k, l = assets.length;
        RemoteItem[] siblings = new RemoteItem[l];
        Asset asset;
        // folders first, each with a placeholder child so it can be expanded
        for (k = 0, l = 0; k < siblings.length; k++) {
            if ((asset = assets[k]).isTypeOne()) {
                siblings[l] = new RemoteItem(assets[k]);
                root.add(siblings[l]);
                // The "DUMMY" placeholder gives the folder an expand handle, and removeAllChildren
                // drops it when the folder is expanded.
                siblings[l].add(new DefaultMutableTreeNode("DUMMY"));
                l++;
            }
        }
        for (k = 0; k < siblings.length; k++) {
            if (!(asset = assets[k]).isTypeOne()) {
                siblings[l++] = new RemoteItem(assets[k]);
            }
        }
        setModel(treeModel);
        // Selecting row 0, the root, fires valueChanged, so selectedNode is set and preview is
        // disabled.
        setSelectionRow(0);
        ActionHub.listing.setPatterns(siblings);
    }

    /**
     * With goDeep the remote directory changes to source first. Otherwise the current directory is
     * listed. An exception is printed and leaves source shown with no children.
     */
    private void loadChildren(RemoteItem source, boolean goDeep) {
        try {
            source.removeAllChildren();
            if (goDeep) {
                SharedRefs.mainFrame.changeDirectory(buildPath(source));
            }
            Asset[] assets = SharedRefs.mainFrame.listEntries();
            if (assets == null) {
                assets = new Asset[0];
            }
            int k, l = assets.length;
            RemoteItem[] siblings = new RemoteItem[l];
            Asset asset;
            for (k = 0, l = 0; k < siblings.length; k++) {
                if ((asset = assets[k]).isTypeOne()) {
                    siblings[l] = new RemoteItem(assets[k]);
                    source.add(siblings[l]);
                    siblings[l].add(new DefaultMutableTreeNode("DUMMY"));
                    l++;
                }
            }
            for (k = 0; k < siblings.length; k++) {
                if (!(asset = assets[k]).isTypeOne()) {
                    siblings[l++] = new RemoteItem(assets[k]);
                }
            }
            ActionHub.listing.setPatterns(siblings);
            ((DefaultTreeModel) getModel()).nodeStructureChanged(source);
        } catch (Exception e) {
            e.printStackTrace();
            ((DefaultTreeModel) getModel()).nodeStructureChanged(source);
        }
    }

    public final void expandNode(RemoteItem node) {
        TreePath tp = new TreePath(node.getPath());
        setSelectionPath(tp);
        expandPath(tp);
    }

    /**
     * Skips the root at index 0 and ends every label with a slash. For example, root > docs > img
     * gives "/docs/img/", and the root alone gives "/".
     */
    private String buildPath(RemoteItem source) {
        String path = "/";
        TreeNode[] nodes = source.getPath();
        for (int i = 1; i < nodes.length; i++) {
            path = new StringBuffer()
                    .append(path)
                    .append(((RemoteItem) nodes[i]).asset.label)
                    .append("/")
                    .toString();
        }
        return path;
    }

    public final void valueChanged(TreeSelectionEvent e) {
        selectedNode = (RemoteItem) e.getPath().getLastPathComponent();
        // Preview is enabled for any node except the root.
        SharedRefs.palette.previewAction.setEnabled(!selectedNode.isRoot());
    }

    public final void treeWillExpand(TreeExpansionEvent tee) {
        // Each expansion goes back to the server; children are not cached between expansions.
        loadChildren((RemoteItem) tee.getPath().getLastPathComponent(), true);
    }

    public final void treeWillCollapse(TreeExpansionEvent tee) {
        RemoteItem source = (RemoteItem) tee.getPath().getLastPathComponent();
        try {
            setSelectionPath(new TreePath(source.getPath()));
            SharedRefs.mainFrame.changeDirectory(buildPath(source));
            Asset[] assets = SharedRefs.mainFrame.listEntries();
            if (assets == null) {
                assets = new Asset[0];
            }
            // Unlike the expand path, the collapse path hands over files and folders in listing
            // order, with no folders-first sorting.
            RemoteItem[] siblings = new RemoteItem[assets.length];
            for (int i = 0; i < assets.length; i++) {
                siblings[i] = new RemoteItem(assets[i]);
            }
            ActionHub.listing.setPatterns(siblings);
            source.removeAllChildren();
            source.add(new DefaultMutableTreeNode("DUMMY"));
            ((DefaultTreeModel) getModel()).nodeStructureChanged(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the selection up one level and reloads the parent, which changes the remote directory.
     * It does nothing when nothing is selected or the root is selected.
     */
    public final void selectParent() {
        if (selectedNode != null) {
            RemoteItem parent = (RemoteItem) selectedNode.getParent();
            if (parent != null) {
                setSelectionPath(new TreePath(parent.getPath()));
                loadChildren(parent, true);
            }
        }
    }
}
