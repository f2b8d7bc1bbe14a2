/*
 * Makes a JTree that acts as both the drag source and the drop target for its own rows. Dragging a
 * row starts a transfer of its TreePath with a half-transparent image of the row. An anonymous
 * drop listener draws an insertion line under the hovered row and toggles a row's expansion after
 * the pointer rests on it. On drop it handles three kinds of data: an element from DropHandler, a
 * list of files copied into the document, or a tree path. For a tree path, drop only records
 * transferPath and dropTargetPath; dragDropEnd later reads both to move the node on a successful
 * move.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DraggableTree extends JTree
	implements DragSourceListener, DragGestureListener, Autoscroll, ConstantTable {

	// Drag and drop support
	private TreePath dragSourcePath;
	/**
	 * Set by drop to the row closest to the drop point; dragDropEnd uses it to choose the
	 * destination node and the insertion index.
	 */
	private TreePath dropTargetPath;
	/**
	 * The path received through the tree-path flavor in drop; dragDropEnd moves its last node.
	 */
	private TreePath transferPath;
	/**
	 * Holds either the row image built in dragGestureRecognized or the icon image built in
	 * canAcceptDrag; dragEnter and drop reset it to null so canAcceptDrag builds a fresh icon
	 * image.
	 */
	private BufferedImage dragImage;
	/**
	 * Pointer position relative to the dragged row's top-left corner, so a hand-painted image
	 * keeps the grab point under the pointer.
	 */
	private Point dragOffset = new Point();
	/**
	 * True from the start of a drag gesture here until dragDropEnd; the drop side uses it to know
	 * the drag began in this tree.
	 */
	public boolean dragging = false;

	// Construction
	public DraggableTree() {
		// Add the drop target code
		this.setModel(null);
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(this,
			DnDConstants.ACTION_COPY_OR_MOVE,
			this);
		// The listener keeps its own hover state in the fields below, separate from the tree's
		// shared drag fields.
		DropTarget dropTarget = new DropTarget(this, new DropTargetListener() {
			// Row under the pointer; when it changes, the expand timer restarts so a row toggles
			// only after a full second over it.
			TreePath hoverPath = null;
			Rectangle2D dropIndicator = new Rectangle2D.Float();
			// Area painted by hand during the last dragOver, merged with the indicator line; it is
			// repainted on the next dragOver (and on dragExit) to erase the old drawing.
			Rectangle2D dragImageBounds = new Rectangle2D.Float();
			Color indicatorColor;
			Point lastLocation = new Point();
			Timer expandTimer;
			// Horizontal movement summed in one direction since the last reversal or row change;
			// beyond 20 pixels either way an arrow image is drawn.
			int hoverOffset = 0;
			BufferedImage scrollRightImage = new ArrowImage(15, 15, 3);
			BufferedImage scrollLeftImage = new ArrowImage(15, 15, 2);
			{
				// The shadow colour with alpha 64 of 255, so the indicator line is translucent.
				indicatorColor =
					new Color(
						UIManager.getColor("controlShadow").getRed(),
						UIManager.getColor("controlShadow").getGreen(),
						UIManager.getColor("controlShadow").getBlue(),
						64);
				// Toggles expansion of the hovered path after a pause
				expandTimer = new Timer(1000, new ActionListener() {
					@Override
					public final void actionPerformed(ActionEvent e) {
						// A toggle starts a new horizontal count. The root row is never collapsed
						// or expanded.
						hoverOffset = 0;
						if (isTopRow(hoverPath)) {
							return;
						}
						if (isExpanded(hoverPath)) {
							collapsePath(hoverPath);
						} else {
							expandPath(hoverPath);
						}
					}
				});
				// Fires once per restart instead of toggling the row again every second.
				expandTimer.setRepeats(false);
			}

			@Override
			public final void dragEnter(DropTargetDragEvent e) {
				dragImage = null;
				if (!canAcceptDrag(e)) {
					e.rejectDrag();
				} else {
					e.acceptDrag(e.getDropAction());
				}
			}

			@Override
			public final void dragExit(DropTargetEvent e) {
				if (!DragSource.isDragImageSupported()) {
					repaint(dragImageBounds.getBounds());
				}
				// Stopped so no row is toggled after the pointer has left. Clearing the path lets
				// dragOver restart the timer on re-entry.
				expandTimer.stop();
				hoverPath = null;
			}

			@Override
			public final void dragOver(DropTargetDragEvent e) {
				if (!canAcceptDrag(e)) {
					e.rejectDrag();
					return;
				}

				// Visual feedback
				Point location = e.getLocation();
				// An unchanged location skips both repainting and the accept or reject call.
				if (location.equals(lastLocation)) {
					return;
				}
				// A reversal resets the count: with hoverOffset 15 and a move of -4 it becomes -4.
				// Three moves of +8 from zero reach 24, which shows the right arrow.
				int dx = location.x - lastLocation.x;
				if (hoverOffset > 0 && dx < 0 || hoverOffset < 0 && dx > 0) {
					hoverOffset = 0;
				}
				hoverOffset += dx;
				lastLocation = location;
				// Draws straight onto the component outside the normal paint cycle; disposed after
				// drawing.
				Graphics2D g2 = (Graphics2D) DraggableTree.this.getGraphics();
				if (!DragSource.isDragImageSupported()) {
					// Erases the previous hand-drawn image and indicator before drawing at the new
					// location.
					DraggableTree.this.paintImmediately(dragImageBounds.getBounds());
					if (dragImage != null) {
						if (dragImageBounds == null) {
							dragImageBounds = new Rectangle2D.Double();
						}
						// With the pointer at (100,50) and dragOffset (10,4), the image is drawn
						// at (90,46).
						dragImageBounds.setRect(
							location.x - dragOffset.x,
							location.y - dragOffset.y,
							dragImage.getWidth(),
							dragImage.getHeight());

						g2.drawImage(
							dragImage,
							AffineTransform.getTranslateInstance(
								dragImageBounds.getX(),
								dragImageBounds.getY()),
							null);
					}
				} else {
					// The platform paints the drag image itself, so only the old indicator line is
					// erased.
					DraggableTree.this.paintImmediately(dropIndicator.getBounds());
				}

				// Track the path we are hovering above
				TreePath hovPath = getClosestPathForLocation(location.x, location.y);
				// Compared by reference. A new row resets the horizontal count and restarts the
				// one-second timer.
				if (hovPath != hoverPath) {
					hoverOffset = 0;
					hoverPath = hovPath;
					expandTimer.restart();
				}
				Rectangle pathBounds = getPathBounds(hovPath);

				// Draw a line at the bottom of the hovered path
				dropIndicator.setRect(
					0,
					pathBounds.y + (int) pathBounds.getHeight(),
					DraggableTree.this.getWidth(),
					2);
				g2.setColor(indicatorColor);
				g2.fill(dropIndicator);

				// Draw arrows if we're hovering to the right or left
				if (hoverOffset > 20) {
					g2.drawImage(
						scrollRightImage,
						AffineTransform.getTranslateInstance(
							location.x - dragOffset.x,
							location.y - dragOffset.y),
						null);
				} else if (hoverOffset < -20) {
					g2.drawImage(
						scrollLeftImage,
						AffineTransform.getTranslateInstance(
							location.x - dragOffset.x,
							location.y - dragOffset.y),
						null);
				}
				// Merged so the next erase covers both the drag image and the indicator line.
				dragImageBounds = dragImageBounds.createUnion(dropIndicator);
				g2.dispose();

				// Ensure drag/drop is allowed
				if (DraggableTree.this.dragging
					&& dragSourcePath != null
					&& hovPath.equals(dragSourcePath)) {
					// A drag that began here is refused while the pointer is over its own source
					// row.
					e.rejectDrag();
				} else {
					e.acceptDrag(e.getDropAction());
				}
			}

			@Override
			public final void dropActionChanged(DropTargetDragEvent e) {
				if (!canAcceptDrag(e)) {
					e.rejectDrag();
				} else {
					e.acceptDrag(e.getDropAction());
				}
			}

			@Override
			public final void drop(DropTargetDropEvent e) {
				// Stopped so no row toggles after the drop.
				expandTimer.stop();
				dragImage = null;

				// Does drop node accept this drag/drop?
				if (!canAcceptDrop(e)) {
					e.rejectDrop();
					return;
				}

				// Accept the drop with the requested action
				e.acceptDrop(e.getDropAction());
				Transferable transferable = e.getTransferable();
				try {
					Point location = e.getLocation();
					// Stored for dragDropEnd, which runs later on the drag-source side.
					dropTargetPath = getClosestPathForLocation(location.x, location.y);

					if (AppContext.IconLoader.hasFlavor(DropHandler.localObjectFlavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList())) {
						// The DropHandler supplies the element whose model receives the action
						// record.
						DropHandler data = (DropHandler) transferable.getTransferData(DropHandler.localObjectFlavor);
						ElementView pv = data.getTargetNode();

						// Add Code block to this action
						if (pv.model.hasProperty(code87)) {
							// A new ActionRecord is appended to slot 0x04 with number size()+1 (a
							// slot holding 3 items gets record 4). The owning model is notified
							// and its action list dialog is shown.
							ActionSet as = pv.model.getSelection(ConstantTable.code87);
							Object target = dropTargetPath.getLastPathComponent();
							if (target instanceof FolderNode && as.isSlotEnabled((byte) 0x04)) {
								FolderNode fn = (FolderNode) target;
								SiteTree host = fn.page;

								ScopeNode sn = as.getSlot((byte) 0x04);
								ActionRecord ar = new ActionRecord(sn, sn.size() + 1, (byte) 0x04);
								// On a FolderNode, the record links to the page's selected
								// element.
								ar.link = new CxLink(host.getSelectedElement(), pv.model.getKind() == 7);
								sn.addItem(ar);
								pv.model.notifyChanged((Object) ConstantTable.code87);
								ActionListDialog.showFor(pv.model);

							} else if (target instanceof DefaultMutableTreeNode) {
								DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) target;
								Object obj = dmtn.getUserObject();
								if (obj instanceof FileNode) {
									FileNode fn = (FileNode) obj;
									if (as.isSlotEnabled((byte) 0x04)) {
										ScopeNode sn = as.getSlot((byte) 0x04);
										ActionRecord ar = new ActionRecord(sn, sn.size() + 1, (byte) 0x04);
										ar.link = new CxLink(fn.id, pv.model.getKind() == 7);
										sn.addItem(ar);
										pv.model.notifyChanged((Object) ConstantTable.code87);
										ActionListDialog.showFor(pv.model);
									} else if (pv.model.getKind() == 19) {
										BrowserPanel bp = (BrowserPanel) pv;
										bp.importTreeNode(dmtn);
									}

								}
							}
						}
						validate();
						repaint();

					} else if (AppContext.IconLoader.hasFlavor(DataFlavor.javaFileListFlavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList())) {
						// Get a list of files
						List list = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);

						// Find the folder to store them in
						DefaultMutableTreeNode folder = findNodeForPath(dropTargetPath);
						Object target = dropTargetPath.getLastPathComponent();
						// Dropping on the folder itself inserts at index 0. Dropping on a child
						// inserts at that child's index: dropping on index 2 puts the new files at
						// 2, 3 and so on, ahead of the target.
						int loc = 0;
						if (target != folder) {
							loc = folder.getIndex((DefaultMutableTreeNode) target);
							loc = Math.min(loc, folder.getChildCount());
						}

						DefaultMutableTreeNode d = null;
						// i advances only for files that were inserted, so the new nodes keep the
						// order of the list.
						for (int i = loc, n = 0; n < list.size(); ++n) {
							File file = (File) list.get(n);
							// Directories and names the current document already contains are
							// skipped.
							if (!file.isFile() || DocumentManager.getCurrentDocument().containsFileNamed(file.getName())) {
								continue;
							}

							// Each file is copied under its own name into the document work
							// directory's "files" folder.
							File parent = new File(DocumentManager.getCurrentDocument().workDir, "files");
							File target2 = new File(parent, file.getName());
							try {
								FileInputStream fis = new FileInputStream(file);
								try {
									AppContext.projectLoader.copyStream(fis, target2);
								} finally {
									fis.close();
								}
							} catch (IOException ex) {
								// A failed copy skips only that file; no node is inserted for it.
								continue;
							}
							folder.insert((d = new DefaultMutableTreeNode(new FileNode(target2, file))), i++);
						}
						// One structure notification covers all the inserts.
						DefaultTreeModel m = (DefaultTreeModel) getModel();
						m.nodeStructureChanged(folder);
						validate();
						repaint();
						// d is the last node inserted; it is expanded and selected. If no file was
						// inserted, nothing is selected.
						if (d != null) {
							TreePath newpath = new TreePath(d.getPath());
							expandPath(newpath);
							setSelectionPath(newpath);
						}

					} else if (AppContext.IconLoader.hasFlavor(TreeFlavors.treePathFlavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList())) {
						// Only recorded here; the node itself is moved in dragDropEnd.
						transferPath = (TreePath) transferable.getTransferData(TreeFlavors.treePathFlavor);
					}
				} catch (Exception ex) {
					// Report failure if the transfer data could not be handled
					ex.printStackTrace();
					// A false completion makes getDropSuccess false in dragDropEnd, which then
					// changes nothing.
					e.dropComplete(false);
					return;
				}
				e.dropComplete(true);
			}

			// Also builds a 32x16 translucent drag image lazily, with the icon painted at x 16
			// (the right half).
			private boolean canAcceptDrag(DropTargetDragEvent e) {
				if (AppContext.IconLoader.hasFlavor(DropHandler.localObjectFlavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList())) {
					if (dragImage == null) {
						dragImage = AppResources.mainWindow.graphicsConfig.createCompatibleImage(32, 16, java.awt.Transparency.TRANSLUCENT);
						Graphics2D g = dragImage.createGraphics();
						Icon icon = AppContext.IconLoader.loadIcon("action.gif");
						icon.paintIcon(null, g, 16, 0);
						g.dispose();
					}
					// Local element drags are accepted over any row.
					return true;
				}
				if (AppContext.IconLoader.hasFlavor(TreeFlavors.treePathFlavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList())) {

					// Make sure drop node isn't the source (drag) node
					Point location = e.getLocation();
					TreePath dest = getClosestPathForLocation(location.x, location.y);
					// A tree-path drag is refused over empty space, when no source path is
					// recorded in this tree, or over the source row.
					if (dest == null || dragSourcePath == null || dest.equals(dragSourcePath)) {
						return false;
					}
				} else if (AppContext.IconLoader.hasFlavor(DataFlavor.javaFileListFlavor.getHumanPresentableName(), e.getCurrentDataFlavorsAsList())) {
					if (dragImage == null) {
						dragImage = AppResources.mainWindow.graphicsConfig.createCompatibleImage(32, 16, java.awt.Transparency.TRANSLUCENT);
						Graphics2D g = dragImage.createGraphics();
						Icon icon = AppContext.IconLoader.loadIcon("add.gif");
						icon.paintIcon(null, g, 16, 0);
						g.dispose();
					}
				}
				// Any other flavor is accepted; a file list also gets the add icon image.
				return true;
			}

			private boolean canAcceptDrop(DropTargetDropEvent e) {
				// Checked only for drags that began in this tree.
				if (e.isDataFlavorSupported(TreeFlavors.treePathFlavor) && DraggableTree.this.dragging) {

					Point location = e.getLocation();
					TreePath dest = getClosestPathForLocation(location.x, location.y);
					if (dest.equals(dragSourcePath)) {
						return false;
					}
				}
				return true;
			}
		});
		dropTarget.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
	}

	// Implementing DragGestureListener
	@Override
	public final void dragGestureRecognized(DragGestureEvent dge) {
		// Drags start only when HelpSetup.isStandalone() returns true.
		if (!HelpSetup.isStandalone()) {
			return;
		}
		// Only drag from a valid node under the pointer
		Point ptDragOrigin = dge.getDragOrigin();
		// Uses the exact hit test, so a press outside any row starts nothing. The root row cannot
		// be dragged either.
		TreePath path = getPathForLocation(ptDragOrigin.x, ptDragOrigin.y);

		if (path == null || isTopRow(path)) {
			return;
		}

		Rectangle pathBounds = getPathBounds(path);
		// A press at (40,30) on a row whose bounds start at (20,24) gives an offset of (20,6).
		dragOffset.setLocation(ptDragOrigin.x - pathBounds.x, ptDragOrigin.y - pathBounds.y);

		// The renderer is asked for an unselected, unfocused component at row 0. It must be a
		// JLabel or the cast throws.
		JLabel label =
			(JLabel) getCellRenderer().getTreeCellRendererComponent(
				DraggableTree.this,
				path.getLastPathComponent(),
				false,
				isExpanded(path),
				getModel().isLeaf(path.getLastPathComponent()),
				0,
				false);
		label.setSize((int) pathBounds.getWidth(), (int) pathBounds.getHeight());

		dragImage =
			new BufferedImage((int) pathBounds.getWidth(), (int) pathBounds.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = dragImage.createGraphics();

		// SRC at 0.5 paints the label at half opacity.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
		label.paint(g);

		Icon icon = label.getIcon();
		// The x where the text starts: an icon 16 wide with a gap of 4 gives 20.
		int nStartOfText = (icon == null) ? 0 : icon.getIconWidth() + label.getIconTextGap();

		// DST_OVER puts the gradient behind the label pixels. It fades from the shadow colour at
		// the text start to transparent at the tree's width.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER, 0.5f));
		g.setPaint(
			new GradientPaint(
				nStartOfText,
				0,
				UIManager.getColor("controlShadow"),
				getWidth(),
				0,
				new Color(255, 255, 255, 0)));
		g.fillRect(nStartOfText, 0, getWidth(), dragImage.getHeight());
		g.dispose();

		TreeFlavors flavor = new TreeFlavors(path);
		// The source and flag are set before startDrag so the drop listener sees them during the
		// drag.
		dragSourcePath = path;
		dragging = true;
		dge.startDrag(null, dragImage, new Point(5, 5), flavor, this);
	}

	// Implementing DragSourceListener
	@Override
	public final void dragEnter(DragSourceDragEvent dsde) {
	}

	@Override
	public final void dragOver(DragSourceDragEvent dsde) {
	}

	@Override
	public final void dragExit(DragSourceEvent dse) {
	}

	@Override
	public final void dropActionChanged(DragSourceDragEvent dsde) {
	}

	@Override
	public final void dragDropEnd(DragSourceDropEvent dsde) {
		// Cleared even on failure; a failed drop returns without touching the tree.
		dragging = false;
		if (!dsde.getDropSuccess()) {
			return;
		}
		// Only a move changes the tree here; any other action just clears the drag state.
		if (dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
			//Get drag source (parent) node and drop target node
			DefaultTreeModel tm = (DefaultTreeModel) getModel();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) transferPath.getLastPathComponent();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
			// The destination is the nearest node that is neither a FolderNode nor holds a
			// FileNode.
			DefaultMutableTreeNode dest = findFolderNode(dropTargetPath);
			dragSourcePath = null;
			transferPath = null;
			dragImage = null;
			//Reject the move if the drop node lies inside the dragged node
			if (dest.isNodeAncestor(node)) {
				repaint();
				return;
			}
			Object target = dropTargetPath.getLastPathComponent();
			// Same insertion rule as the file drop: index 0 on the folder itself, otherwise the
			// target child's index.
			int loc = 0;
			if (target != dest) {
				loc = dest.getIndex((DefaultMutableTreeNode) target);
				loc = Math.min(loc, dest.getChildCount());
			}
			// The node is detached and its old parent notified before it is inserted at the
			// destination.
			parent.remove(node);
			tm.nodeStructureChanged(parent);
			dest.insert(node, loc);
			tm.nodeStructureChanged(dest);
			validate();
			repaint();
			//Expand and select the inserted node
			TreePath newpath = new TreePath(node.getPath());
			expandPath(newpath);
			setSelectionPath(newpath);
			//Notify document
			DocumentManager.getCurrentDocument().notifyListeners();
			return;
		}
		dragSourcePath = null;
		transferPath = null;
		dragImage = null;
		validate();
		repaint();
	}

	// Nearest node on the path that is neither a FolderNode nor holds a FileNode
	private DefaultMutableTreeNode findFolderNode(TreePath path) {
		// The path array runs root to leaf and is scanned from the leaf up. Returns null when no
		// node qualifies. Components that are not FolderNodes must be DefaultMutableTreeNodes.
		Object[] o = path.getPath();
		for (int i = o.length - 1; i >= 0; --i) {
			if (o[i] instanceof FolderNode) {
				continue;
			}
			DefaultMutableTreeNode d = (DefaultMutableTreeNode) o[i];
			if (d.getUserObject() instanceof FileNode) {
				continue;
			}
			return d;
		}
		return null;
	}

	// Nearest node on the path that does not hold a FileNode
	private DefaultMutableTreeNode findNodeForPath(TreePath path) {
		// Scanned from the leaf up; returns null when every node on the path holds a FileNode.
		Object[] o = path.getPath();
		for (int i = o.length - 1; i >= 0; --i) {
			DefaultMutableTreeNode d = (DefaultMutableTreeNode) o[i];
			if (d.getUserObject() instanceof FileNode) {
				continue;
			}
			return d;
		}
		return null;
	}

	// Implementing Autoscroll interface
	@Override
	public final void autoscroll(Point location) {
		// Scroll up if drag operation is hovering near
		// the visible top of the tree, otherwise scroll down

		// Determine which row we are on
		int row = getRowForLocation(location.x, location.y);
		// A negative row means the pointer is not over a row, so nothing scrolls.
		if (row < 0) {
			return;
		}

		// Scroll up/down 1 row
		Rectangle b = getBounds();
		// Adding the tree's y in its parent turns the pointer's y into a position within the
		// visible area. When a viewport is scrolled down 200, the tree's y is -200, so a pointer
		// at 205 gives 5, which is at most 12 and scrolls up.
		int n = location.y + b.y;
		if (n <= 12) {
			// Clamped to the first and last rows.
			row = (row <= 0 ? 0 : row - 1);
		} else {
			row = (row < getRowCount() - 1 ? row + 1 : row);
		}
		scrollRowToVisible(row);
	}

	@Override
	public final Insets getAutoscrollInsets() {
		// Area in which drag operation takes place
		Rectangle treeBounds = this.getBounds();
		// Places a 12-pixel band inside each visible edge, in tree coordinates. With parent bounds
		// (0,0,300,400) and tree bounds (0,-200,300,1000), the top inset is 212 and the bottom
		// inset is 1000-400-0-200+12 = 412.
		Rectangle scrollBounds = getParent().getBounds();
		return new Insets(
			scrollBounds.y - treeBounds.y + 12,
			scrollBounds.x - treeBounds.x + 12,
			treeBounds.height - scrollBounds.height - scrollBounds.y + treeBounds.y + 12,
			treeBounds.width - scrollBounds.width - scrollBounds.x + treeBounds.x + 12);
	}

	// True if the path is the visible root row
	private boolean isTopRow(TreePath path) {
		// A tree with a hidden root has no top row, so this is false for every path.
		if (isRootVisible() && getRowForPath(path) == 0) {
			return true;
		}
		return false;
	}

	// Static accessors
	public static final boolean isTopRow(DraggableTree t, TreePath p) { return t.isTopRow(p); }
	public static final void setDragImage(DraggableTree t, BufferedImage b) { t.dragImage = b; }
	public static final BufferedImage getDragImage(DraggableTree t) { return t.dragImage; }
	public static final Point getDragOffset(DraggableTree t) { return t.dragOffset; }
	public static final TreePath getDragSourcePath(DraggableTree t) { return t.dragSourcePath; }
	public static final void setDropTargetPath(DraggableTree t, TreePath p) { t.dropTargetPath = p; }
	public static final TreePath getDropTargetPath(DraggableTree t) { return t.dropTargetPath; }
	public static final DefaultMutableTreeNode findNodeForPath(DraggableTree t, TreePath p) { return t.findNodeForPath(p); }
	public static final void setTransferPath(DraggableTree t, TreePath p) { t.transferPath = p; }
}
