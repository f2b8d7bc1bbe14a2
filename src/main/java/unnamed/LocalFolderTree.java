package unnamed;

import java.io.File;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Folder-only tree of the file system. Folders load lazily: each unloaded node holds one
 * placeholder child so it can be expanded, and the real children are read in treeWillExpand.
 */
public final class LocalFolderTree extends JTree implements TreeWillExpandListener, TreeSelectionListener {
    private FileSystemView fileSystemView;
    private FileTreeNode selectedNode;
    private boolean selectionListening;

    public LocalFolderTree() {

        super(new DefaultTreeModel(null));
        selectionListening = true;
        setCellRenderer(new FileTreeNodeRenderer());
        setEditable(false);
        setRootVisible(false);
        setRowHeight(18);
        setScrollsOnExpand(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addTreeWillExpandListener(this);
        addTreeSelectionListener(this);
        fileSystemView = FileSystemView.getFileSystemView();
    }

    /**
     * Rebuilds the model with one node per file system root under a hidden root. Then it expands
     * and selects the first root, which reads its folders and, through valueChanged, shows it in
     * the browser.
     */
    public final void loadRoots() {

        File[] l_roots = fileSystemView.getRoots();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        FileTreeNode firstNode = null;

        for (int i = 0; i < l_roots.length; i++) {

            FileTreeNode node = new FileTreeNode(l_roots[i]);
            root.add(node);
            // placeholder child so the node can be expanded before its folders are loaded
            node.add(new DefaultMutableTreeNode("DUMMY") {});
            if (i == 0) {
                firstNode = node;
            }
        }

        setModel(new DefaultTreeModel(root));

        if (firstNode != null) {

            DefaultMutableTreeNode[] nodes = {
                root, firstNode
            };
            TreePath p = new TreePath(nodes);
            expandPath(p);
            setSelectionPath(p);
        }
    }

    public final void refresh() {

        populate(selectedNode, null, true);
    }

    /**
     * Children are re-read only when forced or when the node is collapsed, so an expanded node
     * keeps its loaded subtree. Hidden files are listed too, because getFiles is called with file
     * hiding off.
     */
    private void populate(FileTreeNode node, File pendingSelection, boolean forceReload) {
        FileTreeNode pendingNode = null;

        if (forceReload || !isExpanded(new TreePath(node.getPath()))) {
            node.removeAllChildren();
            File[] files = FileSystemView.getFileSystemView().getFiles(node.file, false);

            if (files != null) {

                for (int i = 0; i < files.length; i++) {

                    if (files[i].isDirectory()) {
                        FileTreeNode newNode = new FileTreeNode(files[i]);
                        node.add(newNode);
                        newNode.add(new DefaultMutableTreeNode("DUMMY") {});
                        // On a reload, pendingSelection is matched only against the node's direct
                        // child folders.
                        if (pendingSelection != null && files[i].equals(pendingSelection)) {
                            pendingNode = newNode;
                        }
                    }
                }
            }

            ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
        } else if (pendingSelection != null) {

            // The node is already expanded, so its loaded subtree is searched breadth-first,
            // starting with the node itself. The first match wins.
            @SuppressWarnings("unchecked")
            Enumeration<TreeNode> enumeration = (Enumeration<TreeNode>) node.breadthFirstEnumeration();

            do {

                if (!enumeration.hasMoreElements()) {
                    break;
                }
                TreeNode nextNode = enumeration.nextElement();

                if (nextNode instanceof FileTreeNode && ((FileTreeNode) nextNode).file.equals(pendingSelection)) {
                    pendingNode = (FileTreeNode) nextNode;
                    break;
                }
            } while (true);
        }

        // The match is selected, its own folders are loaded if it is collapsed, and then it is
        // expanded. The nested call passes no pending file, so this recursion goes only one level
        // deep.
        if (pendingNode != null) {

            TreePath folder = new TreePath(pendingNode.getPath());
            setSelectionPath(folder);
            populate(pendingNode, null, false);
            expandPath(folder);
        }
    }

    @Override
    public final void valueChanged(TreeSelectionEvent event) {
        // selectedNode follows every selection, even while listening is off. Only the browser
        // notification is suppressed.
        selectedNode = (FileTreeNode) event.getPath().getLastPathComponent();
        if (selectionListening) {
            ActionHub.searchHelper.showDirectory(selectedNode.file, false);
        }
    }

    /**
     * Selection listening is off so that selecting the folder does not call back into the browser.
     * It also stops the expand and collapse handlers from reloading what populate has just built.
     * The file is looked for under the current selection. Afterwards selectedNode is the found
     * folder, if there was one.
     */
    public final void selectFile(File file) {
        selectionListening = false;
        populate(selectedNode, file, false);
        TreePath selectedPath = new TreePath(selectedNode.getPath());
        expandPath(selectedPath);
        selectionListening = true;
    }

    @Override
    public final void treeWillExpand(TreeExpansionEvent event) {
        // Skipped during selectFile, which loads the children itself.
        if (selectionListening) {
            populate((FileTreeNode) event.getPath().getLastPathComponent(), null, false);
        }
    }

    @Override
    public final void treeWillCollapse(TreeExpansionEvent event) {
        // Collapsing discards the loaded folders and restores the placeholder, so the next
        // expansion reads the directory again.
        if (selectionListening) {
            FileTreeNode node = (FileTreeNode) event.getPath().getLastPathComponent();
            node.removeAllChildren();
            node.add(new DefaultMutableTreeNode("DUMMY") {});
            ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
        }
    }

    public final void selectParent() {

        if (selectedNode != null) {

            // Selecting the parent fires valueChanged, so the browser follows when listening is
            // on.
            TreeNode node = selectedNode.getParent();

            if (node instanceof FileTreeNode) {
                setSelectionPath(new TreePath(((FileTreeNode) node).getPath()));
            }
        }
    }
}
