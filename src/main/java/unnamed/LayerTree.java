package unnamed;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * One layer's items held in a Swing tree model. The root node wraps this instance, and every other
 * node is a TreeItemNode.
 */
public final class LayerTree implements ConstantTable, Undoable {
	
	//init settings
	public String id, label;
	public short index;
	public Rectangle bounds;

	//organizing
	//all items are organized in a symbolic tree
	//single LayerTree instance is associated with 
	//a single JTree instance; each has its own model
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode rootNode;

	//last generated identifier value
	private static long lastId;

	//returns the current time in milliseconds, kept above any value returned before
	private static synchronized long nextId() {
		final long now = System.currentTimeMillis();
		lastId = now > lastId ? now : lastId + 1;
		return lastId;
	}
		
	//constructs LayerTree instance from label, index and boundaries;
	//a label of the form "label|id" also supplies the identifier
	public LayerTree(final String label, final short index, final Rectangle bounds) {
		this.index = index;	
		this.label = label;
		final StringTokenizer st;
		// Only the first two tokens are used, so "a|b|c" gives label "a" and id "b".
		// StringTokenizer skips empty tokens, so "|b" yields one token and the whole string stays
		// the label. Without an id, the current time in milliseconds, raised above any id generated
		// before, becomes the id as decimal text. equals compares ids only.
		if((st = new StringTokenizer(label, "|")).countTokens() >= 2) {
			this.label = st.nextToken();
			this.id = st.nextToken();
		}
		else {
			this.id = new StringBuffer().append(nextId()).toString();
		}
		//initialize visual settings
		this.bounds = new Rectangle(bounds);
		//initialize model
		this.rootNode = new DefaultMutableTreeNode(this);
		this.treeModel = new DefaultTreeModel(rootNode);
	}

	//returns true if Bounds are valid
	public final boolean isValidBounds() {
		// Zero width or height counts as valid; only negative values are rejected.
		if(
		bounds.x >= 0 && bounds.y >= 0 
		&& bounds.width >= 0 && bounds.height >= 0) {
			return true;
		}
		return false;
	}

	//sets Bounds to new values
	public final void setBounds(final int x, final int y, final int width, final int height) {
		bounds.setBounds(x, y, width, height);
	}

	//sets new boundaries values
	public final void setBounds(final Rectangle bounds) {
		// Values are copied into the existing Rectangle, so the caller's object is never shared.
		this.bounds.setBounds(bounds);

	}

	//attaches to the specified JTree instance
	public final void attachTo(final JTree tree) {
		// Every tree attached here shares this one model, so changes show in all of them.
		tree.setModel(treeModel);
	}

	//refreshes LayerTree, updates treeModel
	public final void refresh() {
		treeModel.nodeChanged(rootNode);
	}

	//adds a new child node
	public final void attach(final ElementView child, final ElementView parent) {
		final DefaultMutableTreeNode itemNode = new TreeItemNode(child.model, treeModel)
		,	parentNode;

		// A parent of kind 20 or 16 is the layer itself, so the child goes under the root. Any
		// other parent without a tree node (state null) leaves the child out of the tree without
		// notice.
		final byte pk = parent.model.getKind();
		if((pk != 20) && (pk != 16)) {
			parentNode = parent.state;
		}
		else {
			parentNode = rootNode;
		}			

		if(parentNode != null) {
			parentNode.add(itemNode);
			// Without this event an attached JTree would not show the new child.
			treeModel.nodeStructureChanged(parentNode);
		}
	}

	//adds a node for the specified item
	public final void addNode(final ComponentModel c) {
		final DefaultMutableTreeNode itemNode, parentNode;
		itemNode = new TreeItemNode(c, treeModel);
		//owners of kind 20 or 16 attach to rootNode,
		//any other owner is looked up by its tag
		final ActionSettings os = c.getItemType(code2);
		final byte pk;
		if((pk = os.kind) == 20 || pk == 16) {
			parentNode = rootNode;
		}
		else {
			parentNode = findNode(os);
		}
	
		// Unlike addChild, no model event is fired here. When no owner is found, the item stays
		// outside the tree and only a console line is printed.
		if(parentNode != null) {
			parentNode.add(itemNode);
		}
		else {
			System.out.println(
			new StringBuffer("no owner: ")
			.append(c.getItemType(code1).toString())
			.append(" ")
			.append(c.getString(code3))
			.toString()
			);
		}
	}

	//returns Node matching the specified identifier
	public final TreeItemNode findNode(final ActionSettings id) {
		Object nextNode;
		TreeItemNode tin;
		// Preorder walk from the root, where the first matching node wins. The type check skips
		// the root itself.
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				if((tin = (TreeItemNode) nextNode).item.getItemType(code1).matches(id)) {
					return tin;	
				}
			}
		}
		System.out.println("null Node");
		return null;
	}

	//removes existing node and all its descendants from treeModel
	public final void deleteNode(final TreeItemNode node) {
		AppResources.templateBrowserPanel.removeTreeNode(node, treeModel);
	}

	//creates a new item
	public final ComponentModel createItem(final byte kind,
	final ActionSettings tag, final Rectangle bounds) {
		//next free tag for the kind
		final ActionSettings value = nextSlot(kind, index);
		//create default name by corresponding item.kind
		final String valLabel = defaultName(kind);
		//create child's item tag - newId
		final ActionSettings newId = tag.copy();
		//an owner tag of kind 16 is replaced by this layer's kind 20 tag
		if(newId.kind == 16) {
			newId.kind = 20;
			newId.slot = index;
			newId.layer = -1;
			newId.group = index;
		}
		//construct a new item instance
		return(AppContext.elementFactory.createElement(kind, value, newId, valLabel, bounds));
	}

	//returns next index available for the specified kind
	public final ActionSettings nextSlot(byte kind, final short layer) {
		//returns next index available for the specified kind from tree model
		int index = 0;
		Object current;
		ActionSettings os;
		TreeItemNode tin;
		// The result is one above the highest index this kind already uses, or 0 when there is
		// none. For example, indexes 0, 1 and 4 give 5, so gaps are not reused. The returned tag
		// always carries this tree's index and slot -1.
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((current = children.nextElement()) instanceof TreeItemNode) {
				if((os = (tin = (TreeItemNode) current).item.getItemType(code1)).kind == kind) {
					if(os.slot >= index) {
						index = os.slot+1;
					}
				}
			}
		}
		return(new ActionSettings(kind, index, (short) -1, this.index));
	}
	
	//returns default name
	public final String defaultName(byte kind) {
		String defaultName = ResourceTable.labels[kind];
		int ndx = 1;
		// The bare label is tried first, then 2, 3 and so on are appended: "X", then "X2", then
		// "X3".
		while(containsName(defaultName)) {
			defaultName = new StringBuffer(ResourceTable.labels[kind]).append(++ndx).toString();
		}
		return defaultName;
	}
	
	//returns unique name for a string
	public final String uniqueName(String name) {
		// The suffix is added to the escaped name, so the result stays in escaped form and is
		// compared with stored names in that form.
		name = AppContext.arrangeActions.sanitizeName(name);
		int ndx = 1;
		String autoName = new String(name);
		while(containsName(autoName)) {
			autoName = new StringBuffer(name).append(++ndx).toString();
		}
		return autoName;
	}
		
	//returns true if the name is already in use
	private boolean containsName(final String name) {
		Object nextNode;
		TreeItemNode tin;
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				// Case-sensitive exact match over every item in the layer, at any depth.
				if((tin = (TreeItemNode) nextNode).item.getString(code3).equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	//returns the specified by tag item
	public final ComponentModel findItem(final ActionSettings tag) { 
		// A null or empty tag never matches, so the method returns before scanning.
		if(tag == null || tag.isEmpty()) {
			return null;
		}
		Object nextNode;
		TreeItemNode tin;
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				if((tin = (TreeItemNode) nextNode).item.getItemType(code1).matches(tag)) {
					return tin.item;
				}
			}
		}
		return null;
	}
	
	//returns Parent of the specified item
	public final ComponentModel parentOf(final ComponentModel item) {
		final TreeNode pNode = item.view.state == null ? null : item.view.state.getParent();
		// Null when the item has no tree node or no parent. Also null for top-level items, whose
		// parent is the plain root node.
		return pNode == null ? null : ((pNode instanceof TreeItemNode) ? ((TreeItemNode) pNode).item : null);
	}

	//returns list of Children of the specified Item
	public final ComponentModelList childrenOf(final ComponentModel owner) {
		Enumeration cEnum;
		// A null owner or one of kind 16 stands for the layer itself, whose top-level items are
		// returned. Every child is cast to TreeItemNode.
		if(owner == null || owner.getKind() == 16) {
			cEnum = rootNode.children();
		}
		else {
			cEnum = owner.view.state.children();
		}
		final ComponentModelList children = new ComponentModelList(10);
		while(cEnum.hasMoreElements()) {
			children.add(((TreeItemNode) cEnum.nextElement()).item);
		}
		return children;
	}

	//returns true if an item other than exc already uses the name
	public final boolean isNameTaken(final String name, final ComponentModel exc) {
		Object nextNode;
		TreeItemNode tin;
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				// The identity check lets an item keep its own name, for example when it is
				// renamed to the same text.
				if((tin = (TreeItemNode) nextNode).item != exc) {
					if(tin.item.getString(code3).equals(name)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	//selects the items that are entirely within the specified rectangle
	public final void selectInRect(final Rectangle r, final ElementViewList vec, final boolean include) {
		Object nextNode;
		TreeItemNode tin;
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				tin = (TreeItemNode) nextNode;
				if((include || !vec.contains(tin.item.view)) && AppContext.arrangeActions.isWithinBounds(tin.item.view, r)) {
					vec.add(tin.item.view);
				}
			}
		}
	}

	//returns true if this instance = another by identifier
	public final boolean equals(final Object obj) {
		if(obj instanceof LayerTree) {
			final LayerTree lt = (LayerTree) obj;
			return this.id.equals(lt.id);
		}
		return false;
	}

	//returns true if any item's view is of kind 1
	public final boolean hasTypedItems() {
		Object nextNode;
		TreeItemNode tin;
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				if((tin = (TreeItemNode) nextNode).item.view != null 
				&& tin.item.view.getCursorType() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	//sets Modified flag to true for the owner of each item's view
	public final void markModified() {
		Object nextNode;
		TreeItemNode tin;
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				if((tin = (TreeItemNode) nextNode).item.view != null 
				&& tin.item.view.owner != null) {
					(tin.item.view.owner).updateVisibility(true);
				}
			}
		}
	}

	//returns true if this tree has children
	public final boolean hasChildren() {
		if(rootNode.getChildCount() > 0) {
			return true;
		}
		return false;
	}

	//returns items ordered by hierarchy, top-level items sorted first
	public final synchronized ComponentModelList sortedItems() {
		// Each top-level item, in top-edge order, is followed depth-first by its descendants, so
		// owners always precede what they own.
		final ComponentModelList mainList = new ComponentModelList(100);
		final ComponentModelList presort = new ComponentModelList(25);
		//populate lists
		for(Enumeration inode=rootNode.preorderEnumeration();inode.hasMoreElements();) {
			final Object oo;
			if((oo = inode.nextElement()) instanceof TreeItemNode) {
				final TreeItemNode tin = (TreeItemNode) oo;
				mainList.add(tin.item);
				if(tin.getParent() == rootNode) {
					presort.add(tin.item);
				}
			}
		}
		presort.sortByTopEdgeDescending();
		final ComponentModelList sortedlist = new ComponentModelList(mainList.size);
		//add by hierarchy
		for(int i=0,il=presort.size;i<il;i++) {
			addSubtree(sortedlist, mainList, presort.get(i));
		}
		//clear
		mainList.clear();	
		return sortedlist;
	}

	private void addSubtree(final ComponentModelList destination,
	final ComponentModelList source, final ComponentModel owner) {

		destination.add(owner);

		final ComponentModelList descendants
			= source.selectMatching(owner.getItemType(code1), true);
		for(int i=0,il=descendants.size;i<il;i++) {
			addSubtree(destination, source, descendants.get(i));
		}
		descendants.clear();
	}

	//sets a new layer index for this tree and all its items
	public final void setLayer(final short index) {
		this.index = index;
		Object nextNode;
		TreeItemNode tin;
		ActionSettings os;
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				//set layer index on the item's tags
				(tin = (TreeItemNode) nextNode).item.getItemType(code1).group = index;
				tin.item.getItemType(code2).group = index;
				// Optional tags move only when present and non-empty, so an empty tag stays empty.
				if(tin.item.hasProperty(code67)) {
					if(!(os = tin.item.getItemType(code67)).isEmpty()) {
						os.group = index;
					}
				}
				if(tin.item.hasProperty(code73)) {
					if(!(os = tin.item.getItemType(code73)).isEmpty()) {
						os.group = index;
					}
				}
				if(tin.item.hasProperty(code87)) {
					tin.item.getSelection(code87).setOutlineY(index);
				}
			}
		}
	}

	//releases all items and the tree model
	public final void dispose() {
		// After dispose these fields and the model are null, so the instance cannot be used again.
		id = null;
		label = null;
		bounds = null;
		Object nextNode;
		TreeItemNode tin;
		for(Enumeration children=rootNode.preorderEnumeration();children.hasMoreElements();) {
			if((nextNode = children.nextElement()) instanceof TreeItemNode) {
				if((tin = (TreeItemNode) nextNode).item.view != null) {
					if(tin.item.view.owner != null) {
						Container c;
						// A view is detached from its container before its owner is released.
						if((c = tin.item.view.getParent()) != null) {
							(tin.item.view.owner).removeFrom(c);
						}
						(tin.item.view.owner).dispose();
					}
					tin.item.view.release(true);
				}
				tin.item.clear();
				tin.setParent(null);
			}
		}
		treeModel = null;
		rootNode = null;
	}
}
