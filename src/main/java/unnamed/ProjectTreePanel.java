/*
 * Side panel with tabs of trees: pages and folders, the current page's elements, and optionally
 * files. While ignoreEvents is true, user selection in the folder tree opens pages and selection
 * in the item tree drives DocumentManager.host. Each programmatic setter sets ignoreEvents to
 * false around its change so the change is not sent back. A right-click in the folder tree records
 * the node in selectedNode, shows only the menu entries that fit its type, and actionPerformed
 * then acts on that node.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class ProjectTreePanel extends ViewComponent implements TreeSelectionListener, MouseListener, ActionListener, ConstantTable {

	private JTree folderTree;
	private JTree itemTree;
	private JTree fileTree;
	private JPopupMenu popupMenu;
	private JMenuItem newFolderItem;
	private JMenuItem deleteFolderItem;
	private JMenuItem openItem;
	private JMenuItem deleteItem;
	private JMenuItem saveItem;
	private JMenuItem projectItem;
	private JMenuItem infoItem;
	private JMenuItem newPageItem;
	/**
	 * Set by a right-click on the folder tree just before the popup shows. Most menu handlers read
	 * it, casting it to FolderNode for page actions. It is null until the first right-click.
	 */
	private DefaultMutableTreeNode selectedNode;
	private JCheckBox filterCheckBox;
	/**
	 * True in the normal state, where valueChanged forwards selection changes. Setters set it to
	 * false for the duration of their own change and then back to true.
	 */
	public boolean ignoreEvents = true;
	/**
	 * Set only when a right-clicked node holds a SiteTree. The info entry reads it.
	 */
	private SiteTree selectedProject;

	public ProjectTreePanel() {
		super((byte) 1);
		
		// The overridden updateUI reinstalls the custom UI, the renderer and the 18-pixel row
		// height on every look-and-feel change, so an update of the component tree does not
		// replace them.
		itemTree = new JTree((TreeModel)null){
			public final void updateUI(){
				setUI(new CustomTreeUI());
				setCellRenderer(new ElementTreeRenderer());
				setRowHeight(18);
				invalidate();
			}
		};
		itemTree.setBorder(BorderFactory.createEmptyBorder());
		itemTree.setSelectionModel(new SingleTreeSelectionModel());
		itemTree.setRootVisible(true);
		itemTree.addTreeSelectionListener(this);
		itemTree.addMouseListener(this);
		
		folderTree = new DraggableTree() {
			// Only nodes whose user object is a String can be renamed in place. Project and page
			// nodes refuse editing even though the tree is editable.
			public final void startEditingAtPath(final TreePath path) {
				final Object userObject = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
				if (userObject instanceof String) {
					super.startEditingAtPath(path);
				}
			}
			
			public final void updateUI() {
				setUI(new CustomTreeUI());
				setCellRenderer(new ProjectTreeCellRenderer());
				invalidate();
			}
		};
		folderTree.setBorder(BorderFactory.createEmptyBorder());
		// Both trees stay empty until setFolderTreeModel or setFileTreeModel supplies a model.
		folderTree.setModel(null);
		folderTree.setRootVisible(true);
		folderTree.addTreeSelectionListener(this);
		folderTree.addMouseListener(this);
		folderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		folderTree.setEditable(true);
		
		fileTree = new DraggableTree();
		fileTree.setBorder(BorderFactory.createEmptyBorder());
		fileTree.setModel(null);
		fileTree.setRootVisible(true);
		fileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		filterCheckBox = new JCheckBox(MenuText.strings[12]);
		filterCheckBox.setToolTipText(MenuText.strings[13]);
		filterCheckBox.addActionListener(this);
		
		final JScrollPane scrollPane1 = new JScrollPane(folderTree);
		scrollPane1.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlHighlight"), 3));
		final JPanel p1 = new JPanel(new BorderLayout());
		p1.add(scrollPane1, BorderLayout.CENTER);
		
		final JScrollPane scrollPane2 = new JScrollPane(itemTree);
		scrollPane2.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlHighlight"), 3));
		final JPanel p2 = new JPanel(new BorderLayout());
		p2.add(scrollPane2, BorderLayout.CENTER);
		
		final JScrollPane scrollPane3 = new JScrollPane(fileTree);
		scrollPane3.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlHighlight"), 3));
		final JPanel p3 = new JPanel(new BorderLayout());
		p3.add(scrollPane3, BorderLayout.CENTER);
		p3.add(filterCheckBox, BorderLayout.SOUTH);
		
		final JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(BorderFactory.createEmptyBorder());
		tabbedPane.add(MenuText.strings[0], p1);
		tabbedPane.add(MenuText.strings[1], p2);
		// The file tree and its checkbox are always built, but their tab is added only when this
		// check passes.
		if (AppConfig.isToolbarShown()) {
			tabbedPane.add(MenuText.strings[10], p3);
		}
		
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
		
		newFolderItem = new JMenuItem(MenuText.strings[2], AppContext.IconLoader.loadIcon("closedfolder.gif"));
		newFolderItem.addActionListener(this);

		deleteFolderItem = new JMenuItem(MenuText.strings[3], AppContext.IconLoader.loadIcon("delete.gif"));
		deleteFolderItem.addActionListener(this);

		openItem = new JMenuItem(MenuText.strings[4], AppContext.IconLoader.loadIcon("new.gif"));
		openItem.addActionListener(this);

		deleteItem = new JMenuItem(MenuText.strings[5], AppContext.IconLoader.loadIcon("delete.gif"));
		deleteItem.addActionListener(this);

		saveItem = new JMenuItem(MenuText.strings[8], AppContext.IconLoader.loadIcon("save.gif"));
		saveItem.addActionListener(this);

		projectItem = new JMenuItem(MenuText.strings[9], AppContext.IconLoader.loadIcon("project.gif"));
		projectItem.addActionListener(this);
		
		infoItem = new JMenuItem(StringTable14.values[3], AppContext.IconLoader.loadIcon("info.gif"));
		infoItem.addActionListener(this);

		newPageItem = new JMenuItem(StringTable14.values[10], AppContext.IconLoader.loadIcon("xpage_16.gif"));
		newPageItem.addActionListener(this);

		popupMenu = new JPopupMenu();
		popupMenu.add(projectItem);
		popupMenu.add(newPageItem);
		// When this check fails, the two folder entries never join the menu. The setVisible calls
		// in mousePressed still run on them without effect.
		if (AppConfig.isNotSpecialEdition()) {
			popupMenu.add(newFolderItem);
			popupMenu.add(deleteFolderItem);
		}
		popupMenu.add(openItem);
		popupMenu.add(deleteItem);
		popupMenu.add(saveItem);
		popupMenu.add(infoItem);
		folderTree.add(popupMenu);
	}

	/**
	 * Refreshes the popup menu and reinstalls the folder renderer after a look-and-feel change.
	 */
	public final void updateUI() {
		super.updateUI();
		SwingUtilities.updateComponentTreeUI(popupMenu);
		folderTree.setCellRenderer(new ProjectTreeCellRenderer());
	}

	/**
	 * JTree.setModel clears the selection, which fires selection events. Switching ignoreEvents
	 * off keeps those events from opening pages or changing the host selection.
	 */
	public final void setItemTreeModel(final DefaultTreeModel treeModel) {
		ignoreEvents = false;
		itemTree.setModel(treeModel);
		ignoreEvents = true;
	}

	public final void setFolderTreeModel(final DefaultTreeModel treeModel) {
		ignoreEvents = false;
		folderTree.setModel(treeModel);
		ignoreEvents = true;
	}

	public final void setFileTreeModel(final DefaultTreeModel treeModel, final boolean treeSorted) {
		ignoreEvents = false;
		fileTree.setModel(treeModel);
		ignoreEvents = true;
		// A null model disables the checkbox. setSelected fires no ActionEvent, so this does not
		// reach actionPerformed or change the document's sort setting.
		filterCheckBox.setEnabled(treeModel != null);
		filterCheckBox.setSelected(treeSorted);
	}

	/**
	 * Expands the path first so the selected node is visible. With events suppressed, valueChanged
	 * does not open the page or clear the host nodes.
	 */
	public final void selectNode(final DefaultMutableTreeNode node) {
		ignoreEvents = false;
		final TreePath path = new TreePath(node.getPath());
		folderTree.expandPath(path);
		folderTree.setSelectionPath(path);
		ignoreEvents = true;
	}

	public final void deselectItem(final ElementView v) {
		ignoreEvents = false;
		final TreePath path = new TreePath(v.state.getPath());
		itemTree.getSelectionModel().removeSelectionPath(path);
		ignoreEvents = true;
	}

	public final void selectItem(final ElementView v) {
		ignoreEvents = false;
		final TreePath path = new TreePath(v.state.getPath());
		itemTree.getSelectionModel().addSelectionPath(path);
		ignoreEvents = true;
	}

	/**
	 * The finally block restores ignoreEvents even when building the path throws, for example a
	 * NullPointerException when v or v.state is null.
	 */
	public final void setSelectedItem(final ElementView v) {
		try {
			ignoreEvents = false;
			final TreePath path = new TreePath(v.state.getPath());
			itemTree.getSelectionModel().setSelectionPath(path);
			ignoreEvents = true;
		}catch (final Exception e) { }
		finally { ignoreEvents = true; }
	}

	public final void clearItemSelection() {
		ignoreEvents = false;
		itemTree.getSelectionModel().clearSelection();
		ignoreEvents = true;
	}
	
	/**
	 * Removing a selected node changes the selection and fires events, so those are suppressed
	 * here too.
	 */
	public final void removeItemNode(final TreeItemNode node, final DefaultTreeModel treeModel) {
		ignoreEvents = false;
		treeModel.removeNodeFromParent(node);
		ignoreEvents = true;
	}
	
	public final void setFilterSelected(final boolean selected) {
		if (filterCheckBox.isSelected() != selected) {
			filterCheckBox.setSelected(selected);
		}
	}

	/**
	 * Walks the selected path from the leaf up and returns the deepest node whose user object is
	 * not a SiteTree. For root → folder → page, it returns the folder node. With no selection, or
	 * if every node is a SiteTree, it returns the model's root.
	 */
	public final DefaultMutableTreeNode getSelectedFolderNode() {
		DefaultMutableTreeNode selectedNode = null;
		final TreePath path = folderTree.getSelectionPath();
		if (path != null) {
			final Object[] nodes = path.getPath();
			for (int i = nodes.length - 1; i >= 0; --i) {
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes[i];
				if (!(node.getUserObject() instanceof SiteTree)) {
					selectedNode = node;
					break;
				}
			}
		}
		if (selectedNode == null) {
			selectedNode = (DefaultMutableTreeNode)folderTree.getModel().getRoot();
		}
		return selectedNode;
	}

	private void fireNodeStructureChanged(final TreeNode node) {
		((DefaultTreeModel)folderTree.getModel()).nodeStructureChanged(node);
	}

	/**
	 * Folder-tree events are handled only while ignoreEvents is true and something is selected,
	 * but the tree repaints in every case.
	 */
	public final void valueChanged(final TreeSelectionEvent e) {
		if (e.getSource().equals(folderTree)) {
			if (ignoreEvents && folderTree.getSelectionCount() > 0) {
				final Object selected = folderTree.getSelectionPath().getLastPathComponent();
				if (selected instanceof FolderNode) {
					// When the preference asks for a double-click, mousePressed opens the page
					// instead and a single selection does nothing.
					if (!AppContext.preferences.pageOpenDoubleClick) {
						activateItem((FolderNode)selected);
					}
				}
				else if (((DefaultMutableTreeNode)selected).isRoot()) {
					// Selecting the root clears the host's nodes.
					DocumentManager.host.clearNodes(true, true, false);
				}
			}
			repaint();
			return;
		}
		// State 3 is the state in which mousePressed sends item clicks to pickHandler. Item
		// selection is then neither forwarded nor synced.
		if (HelpSetup.state == 3) return;
		if (ignoreEvents) {
			// With zero or several rows selected, each path the event adds is added to the host
			// selection. With exactly one, that link replaces the selection.
			if (itemTree.getSelectionCount() != 1) {
				final TreePath[] selectedPaths = e.getPaths();
				for (int i = 0; i < selectedPaths.length; ++i) {
					if (!e.isAddedPath(i)) continue;
					final TreeItemNode selected = (TreeItemNode)selectedPaths[i].getLastPathComponent();
					DocumentManager.host.addNode(selected.item.view, true, false);
				}
			}
			else {
				final TreeItemNode selectedNode = (TreeItemNode)itemTree.getSelectionPath().getLastPathComponent();
				DocumentManager.host.selectSingle(selectedNode.item.view, true, false);
			}
		}
		// This runs even while ignoreEvents is false, so programmatic selections also copy child
		// values into their parents.
		final TreePath[] selectedPaths2 = itemTree.getSelectionPaths();
		if (selectedPaths2 != null) {
			for (int j = 0; j < selectedPaths2.length; ++j) {
				syncNodeValues(selectedPaths2[j].getPath());
			}
		}
	}

	/**
	 * Dispatches on the event source. Except for the new-page, project and filter entries, every
	 * branch acts on the node from the last right-click.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// a new page goes into the folder selected in the tree
		if (e.getSource().equals(newPageItem)) {
			DocumentManager.getCurrentDocument().createPage();
			return;
		}
		if (e.getSource().equals(newFolderItem)) {
			final DefaultMutableTreeNode newFolder = new DefaultMutableTreeNode(MenuText.strings[6]);
			// The new node holds a String, so the overridden startEditingAtPath lets the user
			// rename it at once.
			selectedNode.add(newFolder);
			DocumentManager.getCurrentDocument().notifyNodeStructureChanged(selectedNode);
			folderTree.startEditingAtPath(new TreePath(newFolder.getPath()));
		}
		else if (e.getSource().equals(deleteFolderItem)) {
			// "#" in the message becomes the folder name and each "_" becomes a line break.
			// OK_OPTION and YES_OPTION share the value 0, so pressing OK confirms.
			final int response = JOptionPane.showConfirmDialog(AppResources.mainWindow, DemoDialogs.messages[8].replace("#", (String)selectedNode.getUserObject()).replaceAll("_", "\n"), DemoDialogs.titles[8], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (response == JOptionPane.YES_OPTION) {
				DocumentManager.getCurrentDocument().removePagesNode(selectedNode);
			}
		}
		else if (e.getSource().equals(openItem)) {
			final FolderNode selectedNode = (FolderNode)this.selectedNode;
			// Makes the right-clicked page the document's start page, using the slot of its
			// selected element. It then fires a structure change so the tree redraws that node and
			// its children.
			DocumentManager.getCurrentDocument().settings.startPageId = selectedNode.page.getSelectedElement().slot;
			fireNodeStructureChanged(selectedNode);
		}
		else if (e.getSource().equals(deleteItem)) {
			final FolderNode selectedNode = (FolderNode)this.selectedNode;
			// Builds the confirmation text the same way, with the page's code3 string in place of
			// "#".
			final int response = JOptionPane.showConfirmDialog(AppResources.mainWindow, DemoDialogs.messages[7].replace("#", selectedNode.page.view.model.getString(ConstantTable.code3)).replaceAll("_", "\n"), DemoDialogs.titles[7], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (response == JOptionPane.YES_OPTION) {
				DocumentManager.getCurrentDocument().removePage(selectedNode.page, true);
			}
		}
		else if (e.getSource().equals(saveItem)) {
			// A null file means the dialog was cancelled. An existing file is overwritten only
			// after the user presses OK.
			final File outputFile = FileDialogs.getInstance().chooseSaveFile(AppResources.mainWindow);
			if (outputFile != null) {
				boolean proceed = true;
				if (outputFile.exists()) {
					final int response = JOptionPane.showConfirmDialog(AppResources.mainWindow, DemoDialogs.messages[3].replace("#", outputFile.getName()), DemoDialogs.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (response != JOptionPane.OK_OPTION) {
						proceed = false;
					}
				}
				if (proceed) {
					final FolderNode selectedNode = (FolderNode)this.selectedNode;
					AppContext.templateManager.writePage(selectedNode.page, outputFile, DocumentManager.getCurrentDocument());
				}
			}
		}
		else if (e.getSource().equals(projectItem)) {
			ProjectDialog.getInstance().showProject(DocumentManager.getCurrentDocument());
		}
		else if (e.getSource().equals(infoItem)) {
			PageInfoDialog.getInstance().showPage(selectedProject);
		}
		else if (e.getSource().equals(filterCheckBox)) {
			// Only a user click reaches this branch, because setSelected in the setters fires no
			// ActionEvent.
			DocumentManager.getCurrentDocument().setTreeSorted(filterCheckBox.isSelected());
		}
	}

	public final void mousePressed(final MouseEvent e) {
		if (e.getSource().equals(itemTree)) {
			// In state 3, a click on an item whose kind is flagged in DocumentManager.flags goes
			// to pickHandler. The event is consumed and the view mode drops to 0. Clicks elsewhere
			// in this state do nothing.
			if (HelpSetup.state == 3) {
				final TreePath clickedPath = itemTree.getPathForLocation(e.getX(), e.getY());
				final Object lastPathComponent = clickedPath == null ? null : clickedPath.getLastPathComponent();
				if (lastPathComponent instanceof TreeItemNode) {
					final TreeItemNode selected = (TreeItemNode)lastPathComponent;
					final byte painterId = selected.item.getKind();
					if (DocumentManager.flags[painterId] && AppResources.pickHandler != null) {
						e.consume();
						AppResources.pickHandler.handleItem(selected.item);
						AppContext.viewModeController.setMode((byte) 0);
						return;
					}
				}
			}
			else {
				if (SwingUtilities.isRightMouseButton(e)) {
					final TreePath clickedPath = itemTree.getPathForLocation(e.getX(), e.getY());
					final Object lastPathComponent2 = clickedPath == null ? null : clickedPath.getLastPathComponent();
					if (lastPathComponent2 instanceof TreeItemNode) {
						final TreeItemNode selected2 = (TreeItemNode)lastPathComponent2;
						if (selected2.item.view != null) {
							// Only a view with borderStyle 0 is made the single host selection
							// first. Events are suppressed so valueChanged does not forward that
							// selection a second time.
							if (selected2.item.view.borderStyle == 0) {
								ignoreEvents = false;
								DocumentManager.host.selectSingle(selected2.item.view, true, true);
								ignoreEvents = true;
							}
							selected2.item.view.notifyChildAdded(e.getX(), e.getY(), itemTree);
						}
					}
				}
			}
		}
		else {			
			if (SwingUtilities.isRightMouseButton(e)) {
				final TreePath path = folderTree.getPathForLocation(e.getX(), e.getY());
				if (path != null) {
					// Visibility depends on the node's user object. Project shows project and new
					// folder. SiteTree shows open, save, info and delete, with delete only when
					// the document has more than one page. String shows new and delete folder. The
					// new-page entry never changes, and any other type keeps the visibility from
					// the previous right-click.
					selectedNode = (DefaultMutableTreeNode)path.getLastPathComponent();
					final Object selectedItem = selectedNode.getUserObject();
					if (selectedItem instanceof Project) {
						projectItem.setVisible(true);
						newFolderItem.setVisible(true);
						deleteFolderItem.setVisible(false);
						openItem.setVisible(false);
						deleteItem.setVisible(false);
						saveItem.setVisible(false);
						infoItem.setVisible(false);
					}
					else if (selectedItem instanceof SiteTree) {
						selectedProject = (SiteTree)selectedItem;
						projectItem.setVisible(false);
						newFolderItem.setVisible(false);
						deleteFolderItem.setVisible(false);
						openItem.setVisible(true);
						deleteItem.setVisible(DocumentManager.getCurrentDocument().countPages() > 1);
						saveItem.setVisible(true);
						infoItem.setVisible(true);
					}
					else if (selectedItem instanceof String) {
						projectItem.setVisible(false);
						newFolderItem.setVisible(true);
						deleteFolderItem.setVisible(true);
						openItem.setVisible(false);
						deleteItem.setVisible(false);
						saveItem.setVisible(false);
						infoItem.setVisible(false);
					}
					popupMenu.show(folderTree, e.getX(), e.getY());
				}
			}
			else {
				// The double-click path is used only when the preference is set, and it
				// complements the single-selection path in valueChanged.
				if (e.getClickCount() == 2) {
					if (AppContext.preferences.pageOpenDoubleClick) {
						final TreePath clickedPath = folderTree.getPathForLocation(e.getX(), e.getY());
						final Object lastPathComponent3 = clickedPath == null ? null : clickedPath.getLastPathComponent();
						if (lastPathComponent3 instanceof FolderNode) {
							activateItem((FolderNode)lastPathComponent3);
						}
					}
				}
			}
		}
	}

	/**
	 * A page that is already current just gets its view selected in the host, while any other page
	 * is opened.
	 */
	private final void activateItem(final FolderNode node) {
		if (DocumentManager.getCurrentDocument().currentPage == node.page) {
			DocumentManager.host.selectSingle(node.page.view, true, false);
		}
		else {
			DocumentManager.getCurrentDocument().openPage(node.page, true);
		}
	}

	public final void mouseEntered(final MouseEvent e) { }

	public final void mouseReleased(final MouseEvent e) { }

	public final void mouseClicked(final MouseEvent e) { }

	public final void mouseExited(final MouseEvent e) { }

	public final void apply() { }

	public final void refresh() { }

	/**
	 * Walks the path from the leaf down to index 1, leaving out the root. A kind-14 node copies
	 * its code53 property into its parent's code51, and a kind-15 node copies code64 into code63.
	 * Any exception, such as a parent that is not a TreeItemNode, is printed and stops the walk.
	 */
	private void syncNodeValues(final Object[] selectedNodes) {
		try {
			for (int i = selectedNodes.length - 1; i > 0; --i) {
				if (selectedNodes[i] instanceof TreeItemNode) {
					final TreeItemNode current = (TreeItemNode)selectedNodes[i];
					final byte painterId = current.item.getKind();
					if (painterId == 14) {
						final TreeItemNode parent = (TreeItemNode)current.getParent();
						parent.item.setProperty(code51, current.item.getProperty(code53));
					}
					else {
						if (painterId == 15) {
							final TreeItemNode parent = (TreeItemNode)current.getParent();
							parent.item.setProperty(code63, current.item.getProperty(code64));
						}
					}
				}
			}
		}catch (final Exception e) { e.printStackTrace(); }
	}
	
}
