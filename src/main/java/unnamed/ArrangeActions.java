/*
 * Performs editing operations on a tree of ComponentModel nodes and their ElementView views on the
 * current document page. These operations delete subtrees, copy and paste selections, copy and
 * record property values, and align, space, resize and reorder children. Many operations change
 * model properties and then call syncViewBounds or syncLocation, detach, or clearLinks, so views
 * and text bindings follow the models. Undoable changes are added to currentPage as edits, for
 * example a ResizeCommand holding bounds captured before and after a move. Shared state comes from
 * DocumentManager.getCurrentDocument(), the DocumentManager.host selection, and AppContext objects
 * such as the clipboard and the property registry.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

// handle property management and operations on tree components and data
public final class ArrangeActions implements ConstantTable, SmallIntegers {

	// property keys, under the names this class gives them
	private static final Integer _one = code1, _destination = code2, _tree_name = code3,
		_anchor_x = code4, _anchor_y = code5, _appear_index = code6, _anchor_width = code7, _anchor_height = code8,
		_source_x = code9, _source_y = code10, _document_target = code16,
		_layout_x = code39, _layout_y = code40, _layout_width = code41, _layout_height = code42,
		_tab_style = code51, _count = code52, _destination_tree = code56,
		_style_style = code59, _structure_style = code60, _custom_style = code61, _hover_style = code62,
		_destination_status = code63, _selected = code64, _source = code83, _document_source = code84,
		_tree_link = code87, _record_index = code96;

	// perform recursive flush of component, if applicable
	public final void flushTree(ElementView node, DeleteEdit edit, boolean putEdit) {
		// Children are flushed before their parent, depth first. Kind 16 nodes are not descended
		// into here. Children are recorded with putEdit false, and only the node passed in uses
		// the caller's putEdit. A null edit, as passed by replaceComponent, records nothing.
		ActionSettings settings = node.model.getItemType(_one);
		// walk through child nodes
		if (settings.kind != 16) {
			ComponentModelList children = node.model.getOwner();
			for (int i = 0; i < children.size; i++)
				flushTree(children.get(i).view, edit, false);
		}
		if (edit != null)
			edit.addItem(node.model, putEdit, false);
		// The node itself is flushed last with forUndo and hard set, so its model leaves the
		// parent list and its file mappings are removed.
		flushNode(node, true, true);
	}

	// remove node from tree, if applicable 
	// if hard is set, also remove from target file
	public final void flushNode(ElementView node, boolean forUndo, boolean hard) {
		// Any exception is printed and swallowed, so a failing node returns normally to flushTree
		// and the remaining siblings are still flushed.
		try {
			ActionSettings settings = node.model.getItemType(_one);
			// remove files if applicable
			if (hard) {
				// The mapping key is the text of the node's ActionSettings. It is removed when a
				// non-empty document source or target string is present. Kind 19 nodes also have
				// their script removed.
				String fileName = settings.toString();
				if (node.model.hasProperty(_document_source)) {
					String source = node.model.getString(_document_source);
					if (!source.equals(""))
						DocumentManager.getCurrentDocument().removeFileMapping(fileName);
				}
				if (node.model.hasProperty(_document_target)) {
					String target = node.model.getString(_document_target);
					if (!target.equals(""))
						DocumentManager.getCurrentDocument().removeFileMapping(fileName);
				}
				if (settings.kind == 19) {
					DocumentManager.getCurrentDocument().removeFileMapping(fileName);
					DocumentManager.getCurrentDocument().removeScript(fileName);
				}
			}
			// update model
			ComponentModel parentModel = node.model.getParent();
			Container parentView = node.getParent();
			// Only the undo path takes the model out of its parent's child list, re-sorting the
			// list by top edge and partitioning it by kind before clearing it.
			if (forUndo) {
				ComponentModelList owner = parentModel.getOwner();
				owner.remove(node.model);
				owner.sortByTopEdge();
				owner.partitionByKind();
				owner.clear();
			}
			// update UI
			if (node.owner != null) {
				// The owner is detached from the parent container only when the node still has a
				// parent view, but it is disposed in either case.
				if (parentView != null)
					node.owner.removeFrom(parentView);
				node.owner.dispose();
			}
			// A tree node with a group of 0 or more that is not kind 16 is deleted from that
			// group's resource tree. Otherwise the current page updates the node. Either way the
			// state is released afterwards.
			if (forUndo && (node.state != null)) {
				if ((settings.group >= 0) && (settings.kind != 16))
					DocumentManager.getCurrentDocument().getResource(settings.group).deleteNode(node.state);
				else
					DocumentManager.getCurrentDocument().currentPage.updateNode(node.state);
				node.state.release();
			}
			// Kind 15 nodes live in a HandleLayerPanel, so the handle is removed by its _selected
			// byte. Kind 14 nodes are tabs removed by their code53 index. Any other node is
			// removed from its parent container directly.
			if (settings.kind == 15)
				((HandleLayerPanel) parentView).removeHandle(node.model.getByte(_selected));
			else if (settings.kind == 14)
				((TabbedPanel) parentView).removeTab(node.model.getInt(code53));
			else if (parentView != null)
				parentView.remove(node);
			// After removal, the parent container is laid out and repainted, and the remaining
			// children's bindings are refreshed through clearLinks on the parent model.
			if (forUndo) {
				if (parentView != null) {
					parentView.validate();
					parentView.repaint();
				}
				clearLinks(parentModel, false);
			}
			node.release(!forUndo);
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println("error while flushing: " + exception.getMessage());
		}
	}

	// remove binding dependencies, if applicable
	public final void clearLinks(ComponentModel item, boolean direct) {
		// With direct set, the item's parent is used, so the item and its siblings are refreshed.
		// Without it, the item's own children are refreshed. Each child holding a _source document
		// has that text laid out again and is then detached.
		ComponentModel model = (direct ? item.getParent() : item);
		if (model != null) {
			ComponentModelList children = model.getOwner();
			for (int i = 0; i < children.size; i++) {
				// free bindings        
				if (!children.get(i).hasProperty(_source))
					continue;
				AppContext.textLayouter.layout(children.get(i).getDocument(_source));
				children.get(i).detach();
			}
			// A kind 23 model has its own _source text laid out and is detached, in addition to
			// its children.
			if (model.getKind() == 23) {
				AppContext.textLayouter.layout(model.getDocument(_source));
				model.detach();
			}
		}
	}

	// replace model with given component, recapture properties or layout as applicable  
	public final void replaceComponent(ComponentModel model, ComponentModel component, boolean flushAll, boolean capture, boolean layout) {
		// flush existing children of the component
		if (flushAll) {
			// With flushAll, the component's current children are flushed with a null edit, so
			// their removal leaves no undo entry.
			ComponentModel[] items = component.getOwner().toArray();
			for (int i = 0; i < items.length; i++)
				flushTree(items[i].view, null, true);
		}
		// move existing child nodes, if any
		ComponentModel[] items = model.getOwner().toArray();
		// The model's children are copied recursively through collectComponents and pasted under
		// the component's view. The model's own children are left in place.
		if (items.length > 0) {
			ElementViewList elements = new ElementViewList(items.length);
			for (int i = 0; i < items.length; i++)
				elements.add(items[i].view);
			ComponentModelList source = collectComponents(elements, true);
			DocumentManager.getCurrentDocument().copyChildren(source, source.selectSorted(true), component.view, true, null);
		}
		// capture properties
		if (capture)
			captureProperties(model, new ComponentModel[]{component}, false);
		// update text, if applicable
		if (layout) {
			// The _source text is copied with the component as its new owner, and the four layout
			// integers are copied one to one.
			TextModel text = model.getDocument(_source).copy(component);
			component.setPropertyAndNotify(_source, text);
			// copy layout
			int dx = model.getInt(_layout_x);
			int dy = model.getInt(_layout_y);
			int w = model.getInt(_layout_width);
			int h = model.getInt(_layout_height);
			component.setIntProperty(_layout_x, dx);
			component.setIntProperty(_layout_y, dy);
			component.setIntProperty(_layout_width, w);
			component.setIntProperty(_layout_height, h);
		}
		// The view bounds are synced and the component detached in every case, even when no flag
		// was set.
		component.syncViewBounds();
		component.detach();
	}
    
    // apply handle style to the handle layers of the site tree
	public final void applyStyle(byte status) {
		// The status picks which boolean style property gates the handles: 0 for style, 1 for
		// structure, 2 for custom and 3 for hover. Any other status leaves key null and passes it
		// on unchanged.
		ComponentModelList elements = DocumentManager.getCurrentDocument().currentPage.copyTree();
		Integer key = null;
		switch (status) {
			case 0 : key = _style_style;break;
			case 1 : key = _structure_style;break;
			case 2 : key = _custom_style;break;
			case 3 : key = _hover_style;break;
		}
		applyStyleTo(elements, status, key);
	} 
	
	// helper method	
	private void applyStyleTo(ComponentModelList items, byte status, Object key) {
		ComponentModel model;
		byte kind;
		for (int i = 0; i < items.size; i++) {
			model = items.get(i);
			// A kind 7 handle gets the status only when its boolean under key is set. A kind 16
			// node is entered by recursing into the layer tree its group names. Other kinds are
			// not changed.
			if ((kind = model.getKind()) == 7) {
				// only apply to handles when style is set
				if (!model.getBoolean(key))
					continue;
				model.setByteProperty(_destination_status, status);
				continue;
			} else if (kind == 16) {
				// walk through layers        
				short treePos = model.getItemType(_one).group;
				LayerTree tree = DocumentManager.getCurrentDocument().getResource(treePos);
				if (tree != null)
					applyStyleTo(tree.sortedItems(), status, key);
			}
		}
	}
    
    // copy shared properties from target to the given models
	public final void captureProperties(ComponentModel target, ComponentModel[] models, boolean putEdit) {
		ComponentModel model;
		ArrayList properties = new ArrayList();
		byte kind;
		for (int i = 0; i < models.length; i++) {
			// A fresh key enumeration is taken for each model, because an Enumeration is consumed
			// once it has been walked.
			Enumeration temp = AppContext.propertyRegistry.allKeys();
			model = models[i];
			kind = model.getKind();
			// switch to active handle if HandleLayerPanel
			if (model.view != null) {
				// For kind 7 and kind 4 containers with a view, the active handle or selected tab
				// takes the container's place. The substitute is also written back into the
				// caller's array.
				if (kind == 7)
					model = models[i] = ((HandleLayerPanel) model.view).getActiveHandle().model;
				else if (kind == 4)
					model = models[i] = ((TabbedPanel) model.view).getSelectedTab().model;
			}
			ArrayList keys = new ArrayList();
			ArrayList oldValues = new ArrayList();
			ArrayList newValues = new ArrayList();
			// copy properties from target to arranged control
			while (temp.hasMoreElements()) {
				Object key = temp.nextElement();
				// Only keys that both target and model carry are copied. The model's old value is
				// saved before copyValue makes a value owned by the model, so the snapshot can
				// restore it.
				if (target.hasProperty(key) && model.hasProperty(key)) {
					keys.add(key);
					oldValues.add(model.getProperty(key));
					Object value = AppContext.elementFactory.copyValue(target.getProperty(key), model);
					newValues.add(value);
					model.setPropertyAndNotify(key, value);
				}
				model.syncViewBounds();
				model.detach();
			}
			// A model is snapshotted only when at least one key was copied. One
			// PropertyUndoableEdit covers all snapshots, and it is added only when putEdit is set.
			if (keys.size() > 0)
				properties.add(new ItemSnapshot(model, keys, oldValues, newValues));
		}
		// update history
		if (putEdit && (properties.size() > 0))
			DocumentManager.getCurrentDocument().currentPage.addEdit(new PropertyUndoableEdit(properties));
	}

	// update single property for component
	public final void applyProperty(ComponentModel model, Object key, Object value) {
		// The property type decides whether the value is copied first. BorderSpec, ToolbarSpec and
		// CheckedOptionList values are copied, and Color lists are rebuilt color by color, so the
		// model never shares the caller's object.
		Object type = AppContext.propertyRegistry.typeOf(key);
		if (type.equals(NINE)) {	
			model.setPropertyAndNotify(key, ((BorderSpec) value).copy());
		} else if (type.equals(FIVE)) {
			ArrayList values = (ArrayList) value;
			int size = values.size();
			ArrayList list = new ArrayList(size);
			// deep clone
			for (int i = 0; i < size; i++) {
				Color c = (Color) values.get(i);
				// new Color(int, true) keeps the alpha of the source colors.
				list.add(new Color(c.getRGB(), true));
			}
			model.setPropertyAndNotify(key, list);
		} else if (type.equals(ELEVEN)) {
			model.setPropertyAndNotify(key, ((ToolbarSpec) value).copy());
		} else if (type.equals(FOUR)) {	
			model.setPropertyAndNotify(key, ((CheckedOptionList) value).copy());
		} else
			model.setPropertyAndNotify(key, value);
		// The registry maps the model's kind and key to a follow-up action. Release detaches the
		// model, refresh syncs its bounds, refreshAll does both, notifyTree tells the tree model
		// the node changed, and syncNodes refreshes the bindings of the model and its siblings.
		Object action = AppContext.propertyRegistry.actionOf(model.getItemType(_one).kind, key);
		if (action.equals(AppContext.propertyRegistry.actionRelease)) {	
			model.detach();
		} else if (action.equals(AppContext.propertyRegistry.actionRefresh)) {	
			model.syncViewBounds();
		} else if (action.equals(AppContext.propertyRegistry.actionRefreshAll)) {	
			model.syncViewBounds();
			model.detach();
		} else if (action.equals(AppContext.propertyRegistry.actionNotifyTree)) {	
			if ((model.view != null) && (model.view.state != null)) {
				model.view.state.treeModel.nodeChanged(model.view.state);
				// A kind 0 model also notifies the document about the page's folder tree node, in
				// addition to its own node.
				if (model.view.model.getKind() == 0) {
					FolderNode node = DocumentManager.getCurrentDocument().currentPage.tree;
					DocumentManager.getCurrentDocument().notifyNodeChanged((TreeNode) node);
				}
			}
		} else if (action.equals(AppContext.propertyRegistry.actionSyncNodes)) {	
			clearLinks(model, true);
		}
		// A change to _count also refreshes the selection panel.
		if (key.equals(_count))
			AppResources.selectionPanel.refresh();
		// record properties if applicable
		if (AppContext.propertyRegistry.isRecorded(key)) {
			int index = model.getIndex();
			if (index >= 0) {
				ItemRecord record = DocumentManager.getCurrentDocument().settings.findStyleById(index);
				if (record != null) {
					value = AppContext.elementFactory.copyValue(value, null);
					record.values.put(key, value);
					DocumentManager.getCurrentDocument().applyFormat(index);
				}
			}
		}
	}

	// copy text to the other handles of the parent handle layer
	public final void syncTitle(ComponentModel model) {
		// The _selected byte is the slot of the edited handle. The edited text is copied into the
		// other non-null slots of the parent HandleLayerPanel's four handle slots.
		byte picture = model.getByte(_selected);
		String text = model.getDocument(_source).toString();
		ComponentModel parent = model.getParent();	
		HandleLayerPanel view = (HandleLayerPanel) parent.view; 
		ElementView handle;
		// sync handles
		for (byte i = 0; i < 4; i++) {
			if (i == picture)
				continue;
			if (view.handles[i] == null)
				continue;
			handle = view.handles[i];
			handle.model.getDocument(_source).setText(text);	
		}
	}

	// apply recorded properties to model
	public final void restoreState(ComponentModel model, ItemRecord record) {
		// The record id is stored on the model so later changes can find the record. Only keys the
		// model already carries are restored.
		if (record != null) {
			model.setIntProperty(_record_index, record.id);
			Enumeration keys = record.values.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				if (!model.hasProperty(key))
					continue;	
				Object value = record.values.get(key);
				value = AppContext.elementFactory.copyValue(value, null);
				// setProperty is used here without notification, and the model is detached once
				// after all keys are set.
				model.setProperty(key, value);
			}
			model.detach();
		} else	// index is not in use 
			model.setIntProperty(_record_index, -1);  
	}

	// rename component/tree, if applicable 
	public final String uniqueName(String name) {
		// The name is sanitized first, so the numeric suffix goes on the sanitized form. For
		// example, if "Button" and "Button2" are both used, the loop tries 2 and then 3 and
		// returns "Button3".
		name = sanitizeName(name);
		if (DocumentManager.getCurrentDocument().isNameUsed(name)) {
			int i = 2;
			String base;
			base = name + i;
			while (DocumentManager.getCurrentDocument().isNameUsed(base)) {
				i++;
				base = name + i;
			}
			return base;
		}
		return name;
	}

	// replace characters not allowed in names with underscores
	public final String sanitizeName(String name) {
		// Each input character yields one or two output characters. An empty name returns an empty
		// string.
		StringBuffer buffer = new StringBuffer();
		char[] chars = name.toCharArray();
		char temp;
		for (int i = 0; i < chars.length; i++) {
			temp = chars[i];
			// do not allow symbols or numbers at first position
			if ((i == 0) && (!Character.isLetter(temp))) {
				buffer.append("_");
			} else if (Character.isLetterOrDigit(temp)) {
				// handle foreign chars
				switch (temp) {
					// replace german umlauts 
					case '\u00e4' : 
						// German umlauts and the sharp s are spelled out. For example, "Größe"
						// becomes "Groesse", and a leading "Ä" becomes "AE", because it counts as
						// a letter.
						buffer.append("ae");
						break;
					case '\u00df' : 
						buffer.append("ss");
						break;
					case '\u00f6' : 
						buffer.append("oe");
						break;
					case '\u00fc' : 
						buffer.append("ue");
						break;
					case '\u00c4' : 
						buffer.append("AE");
						break;
					case '\u00d6' : 
						buffer.append("OE");
						break;
					case '\u00dc' : 
						buffer.append("UE");
						break;
					// unhandled chars
					default :
						buffer.append(temp);
				}
			} else // replace non-alphanumerics        
				buffer.append("_");
		}
		return buffer.toString();
	}

	// check if panel fits into bounds and intersection of ancestor nodes
	public final boolean isWithinBounds(ElementView view, Rectangle bounds) {
		// The view's rectangle is taken in page coordinates, so it can be compared with the bounds
		// and with every ancestor's rectangle.
		Rectangle rectangle = boundsOf(view);
		if (bounds.contains(rectangle)) {
			ComponentModel model = view.model.getParent();
			ElementView parentView = ((model == null) ? null : model.view);
			Rectangle intersection = null;
			// The walk climbs until a parent model or its view is null, intersecting the
			// rectangles of all ancestors on the way.
			while (parentView != null) {
				Rectangle parentBounds = boundsOf(parentView);
				if (intersection == null)
					intersection = parentBounds;
				else
					intersection = intersection.intersection(parentBounds);
				model = parentView.model.getParent();
				parentView = ((model == null) ? null : model.view);
			}
			// With no ancestor view, intersection stays null and only the bounds test applies.
			if ((intersection != null) && (!intersection.contains(rectangle)))
				return false;
			return true;
		}
		return false;
	}    

	// check if all items are of one kind and share one parent
	public final boolean isUniform(ComponentModel[] items) {
		// The first item is the reference, so the array must not be empty. A single item is always
		// uniform. Parents are compared by identity.
		ComponentModel parent = items[0].getParent();
		byte kind = items[0].getKind();
		for (int i = 1; i < items.length; i++) {
			if (items[i].getKind() != kind || items[i].getParent() != parent)
				return false;
		}
		return true;
	}

	// retrieve bounds on tree panel
	public final Rectangle boundsOf(ElementView view) {
		Dimension size = view.currentSize();
		// The view's origin is converted into the current page view's coordinate space and
		// combined with the view's current size.
		Point location = SwingUtilities.convertPoint(view, new Point(), DocumentManager.getCurrentDocument().currentPage.view);
		return new Rectangle(location, size);
	}

	// synchronize bounds for anchored children
	public final void alignChildren(ComponentModel node) {
		// Only children with a non-zero status are repositioned inside the node's bounds. Edge
		// statuses stretch the child along that edge. For example, status 3 with a node width of
		// 400 and a child width of 100 places the child at x 300 and y 0.
		ComponentModelList items = node.getOwner();
		for (int i = 0; i < items.size; i++) {
			ComponentModel model = items.get(i);
			byte status = model.getStatus();
			if (status != 0) {
				switch (status) {
					// TOP_LEFT    
					case 1: 
						model.setBoundsAndUpdate(0, 0, model.getBounds().width, model.getBounds().height);
						break;
					// TOP    
					case 2:
						model.setBoundsAndUpdate(0, 0, node.getBounds().width, model.getBounds().height);
						break;
					// TOP_RIGHT
					case 3: 
						model.setBoundsAndUpdate((node.getBounds().width - model.getBounds().width), 0, model.getBounds().width, model.getBounds().height);
						break;
					// RIGHT   
					case 4: 
						model.setBoundsAndUpdate((node.getBounds().width - model.getBounds().width), 0, model.getBounds().width, node.getBounds().height);
						break;
					// BOTTOM_RIGHT
					case 5: 
						model.setBoundsAndUpdate((node.getBounds().width - model.getBounds().width), 
						(node.getBounds().height - model.getBounds().height), model.getBounds().width, model.getBounds().height);
						break;
					// BOTTOM    
					case 6: 
						model.setBoundsAndUpdate(0, (node.getBounds().height - model.getBounds().height), node.getBounds().width, model.getBounds().height);
						break;
					// BOTTOM_LEFT
					case 7: 
						model.setBoundsAndUpdate(0, (node.getBounds().height - model.getBounds().height), model.getBounds().width, model.getBounds().height);
						break;
					// LEFT    
					case 8: 
						model.setBoundsAndUpdate(0, 0, model.getBounds().width, node.getBounds().height);
						break;
				}
				// Every child with a non-zero status is synced and detached, including a status
				// above 8 that matched no case.
				model.syncViewBounds();
				model.detach();
			}
		}
	}
    
    // spacing operations: distribute/space horizontally/vertically
    public final void distributeHorizontally(ComponentModel[] items) {
        // The first and last items stay fixed, so fewer than three items leave nothing to
        // distribute.
        int count = items.length;
        if (count < 3) return;
        sortByX(items);
        
        ComponentModelList elements = new ComponentModelList(count);
        elements.addAll(items);
        RectangleList rectangles = new RectangleList(count);  
        for (int index = 0; index < count; index++) 
           rectangles.addRectangle(items[index].getBounds());
        
        // The free space between the first item's right edge and the last item's left edge, minus
        // the middle items' widths, is split into count minus 1 equal gaps.
        int left = items[0].getInt(_anchor_x) + items[0].getInt(_anchor_width);
        int extent = items[count - 1].getInt(_anchor_x) - left;
        for (int index = 1; index < count - 1; index++) 
            extent -= items[index].getInt(_anchor_width);
        // For example, with x 0 and width 10, x 30 and width 20, and x 100 and width 10: left is
        // 10, extent is 90 minus 20, which is 70, and spacing is 35. The middle item moves to x
        // 45, which leaves a 35 pixel gap before the last item.
        int spacing = (int) Math.round((double) extent / (count - 1));
        
        int index = 1;
        while (index < count - 1) {
            left += spacing;
            items[index].setIntProperty(_anchor_x, left);
            items[index].syncViewBounds();
            left += items[index].getInt(_anchor_width);
            index++;
        }
        // Bounds are captured again only after the moves, so the ResizeCommand holds the bounds
        // from before and after the change for undo.
        for (int i = 0; i < count; i++) 
           clearLinks(items[i], true);
        RectangleList rectangles2 = new RectangleList(count);  
        for (int i = 0; i < count; i++) 
           rectangles2.addRectangle(items[i].getBounds());
        DocumentManager.getCurrentDocument().currentPage.addEdit(new ResizeCommand(elements, rectangles, rectangles2));
        AppResources.selectionPanel.refresh();
    }
    
    /**
     * The active node keeps its position. The items on its left are placed right to left, each
     * ending space pixels before its right neighbour. The items on its right are placed left to
     * right, each starting space pixels after its left neighbour.
     */
    public final void spaceHorizontally(ComponentModel[] items, int space) {
    	int count = items.length;
        sortByX(items);
        
        ComponentModelList elements = new ComponentModelList(count);
        elements.addAll(items);
        int selection = elements.indexOf(DocumentManager.host.activeNode.model);
        RectangleList rectangles = new RectangleList(count);  
        for (int index = 0; index < count; index++) 
           rectangles.addRectangle(items[index].getBounds());
        
        // align items from selected to first index
        for (int i = selection - 1; i >= 0; i--) {
            // For example, with the active node at x 100 and space 10, a left neighbour of width
            // 30 moves to x 60.
            items[i].setIntProperty(_anchor_x, (items[i + 1].getInt(_anchor_x) - items[i].getInt(_anchor_width) - space));
            items[i].syncViewBounds();
        }
        
        // align items from selected to last index    
        for (int i = selection + 1; i < items.length; i++) {
            // With an active node at x 100 and width 50, the next item moves to x 160.
            items[i].setIntProperty(_anchor_x, (items[i - 1].getInt(_anchor_x) + items[i - 1].getInt(_anchor_width) + space));
            items[i].syncViewBounds();
        }
        for (int i = 0; i < count; i++) 
           clearLinks(items[i], true);
        RectangleList rectangles2 = new RectangleList(count);  
        for (int i = 0; i < count; i++) 
           rectangles2.addRectangle(items[i].getBounds());
        DocumentManager.getCurrentDocument().currentPage.addEdit(new ResizeCommand(elements, rectangles, rectangles2));
        AppResources.selectionPanel.refresh();
    }
    
    /**
     * Works like distributeHorizontally, using the y anchor and heights: top and bottom stay fixed
     * and fewer than three items do nothing.
     */
    public final void distributeVertically(ComponentModel[] items) {
        int count = items.length;
        if (count < 3) return;
        sortByY(items);
        
        ComponentModelList elements = new ComponentModelList(count);
        elements.addAll(items);
        RectangleList rectangles = new RectangleList(count);  
        for (int index = 0; index < count; index++) 
           rectangles.addRectangle(items[index].getBounds());
        
        // The gap is the space between the first item's bottom edge and the last item's top edge,
        // minus the middle heights, divided by count minus 1 and rounded.
        int top = items[0].getInt(_anchor_y) + items[0].getInt(_anchor_height);
        int extent = items[count - 1].getInt(_anchor_y) - top;
        for (int index = 1; index < count - 1; index++) 
            extent -= items[index].getInt(_anchor_height);
        int spacing = (int) Math.round((double) extent / (count - 1));
        
        int index = 1;
        while (index < count - 1) {
            top += spacing;
            items[index].setIntProperty(_anchor_y, top);
            items[index].syncViewBounds();
            top += items[index].getInt(_anchor_height);
            index++;
        }
        for (int i = 0; i < count; i++) 
           clearLinks(items[i], true);
        RectangleList rectangles2 = new RectangleList(count);  
        for (int i = 0; i < count; i++) 
           rectangles2.addRectangle(items[i].getBounds());
        DocumentManager.getCurrentDocument().currentPage.addEdit(new ResizeCommand(elements, rectangles, rectangles2));
        AppResources.selectionPanel.refresh();
    }
    
    /**
     * Works like spaceHorizontally on the y axis, anchored on the active node's index in the list
     * sorted by y.
     */
    public final void spaceVertically(ComponentModel[] items, int space) {
    	int count = items.length;
        sortByY(items);
        
        ComponentModelList elements = new ComponentModelList(count);
        elements.addAll(items);
        int selection = elements.indexOf(DocumentManager.host.activeNode.model);
        RectangleList rectangles = new RectangleList(count);  
        for (int index = 0; index < count; index++) 
           rectangles.addRectangle(items[index].getBounds());
        
        // align items from selected to first index
        for (int i = selection - 1; i >= 0; i--) {
            items[i].setIntProperty(_anchor_y, (items[i + 1].getInt(_anchor_y) - items[i].getInt(_anchor_height) - space));
            items[i].syncViewBounds();
        }
        
        // align items from selected to last index    
        for (int i = selection + 1; i < items.length; i++) {
            items[i].setIntProperty(_anchor_y, (items[i - 1].getInt(_anchor_y) + items[i - 1].getInt(_anchor_height) + space));
            items[i].syncViewBounds();
        }
        for (int i = 0; i < count; i++) 
           clearLinks(items[i], true);
        RectangleList rectangles2 = new RectangleList(count);  
        for (int i = 0; i < count; i++) 
           rectangles2.addRectangle(items[i].getBounds());
        DocumentManager.getCurrentDocument().currentPage.addEdit(new ResizeCommand(elements, rectangles, rectangles2));
        AppResources.selectionPanel.refresh();
    }
    
    // sort items by x position
    private void sortByX(ComponentModel[] items) {
        // This bubble sort sorts the caller's array in place by the x anchor. Swaps happen only on
        // a strictly smaller x, so items with equal x keep their order. Fewer than two items are
        // left as they are.
        int n = items.length;
        for (int i = 0; i < n - 1; i++) {
            for (int j = 0; j < n - 1 - i; j++) {
                if (items[j + 1].getInt(_anchor_x) < items[j].getInt(_anchor_x)) {
                    ComponentModel temp = items[j];
                    items[j] = items[j + 1];
                    items[j + 1] = temp;
                }
            }
        }
    }

    // sort items by y position
    private void sortByY(ComponentModel[] items) {
        // Sorts by the y anchor the same way, in place and keeping equal y values in order.
        int n = items.length;
        for (int i = 0; i < n - 1; i++) {
            for (int j = 0; j < n - 1 - i; j++) {
                if (items[j + 1].getInt(_anchor_y) < items[j].getInt(_anchor_y)) {
                    ComponentModel temp = items[j];
                    items[j] = items[j + 1];
                    items[j + 1] = temp;
                }
            }
        }
    }

	/**
	 * The old canvas size is saved before any change, so the CanvasSizeEdit can undo to it.
	 */
	public final void fitToContents(ComponentModel model) {
		// compare with existing canvas size
		int oldWidth = model.getInt(_source_x);
		int oldHeight = model.getInt(_source_y);
		// The size starts from the model's current size, so the canvas only grows to the farthest
		// child's right and bottom edge. For example, a 300 by 200 canvas with a child at x 250
		// and width 100 becomes 350 wide.
		Dimension size = model.getSize();
		ComponentModelList items = model.getOwner();
		for (int i = 0; i < items.size; i++) { 
			size.width = Math.max((items.get(i).getInt(_anchor_x) + items.get(i).getInt(_anchor_width)), size.width);
			size.height = Math.max((items.get(i).getInt(_anchor_y) + items.get(i).getInt(_anchor_height)), size.height);
		} 
		// set new size
		model.setIntProperty(_source_x, size.width);
		model.setIntProperty(_source_y, size.height);
		model.syncViewBounds();
		model.detach();
		// refresh existing canvas size and record changes
		AppResources.selectionPanel.updateFrameRange();
		// record command
		DocumentManager.getCurrentDocument().currentPage.addEdit(new CanvasSizeEdit(new ComponentModelList(model), oldWidth, oldHeight, size.width, size.height));
	}

	// clear links of the model and all nested children
	private void flushRecursive(ComponentModel model) {
		// Bindings are refreshed bottom up: each nested child's own children first, and then the
		// root's children.
		ComponentModelList items = model.getOwner();
		for (int i = 0; i < items.size; i++) {
			flushRecursive(items.get(i));
			clearLinks(items.get(i), false);
		}
		clearLinks(model, false);
	}
	
	// paste clipboard contents into target, optionally at location
	public final void dropAt(ElementView target, Point location, boolean clone) {
		// The clipboard selection is the source. selectSorted builds the list of placements used
		// for pasting.
		ComponentModelList source = AppContext.clipboard.selection;
		ComponentModelList dest = source.selectSorted(true);
		// When clone is set, the placements are aligned to the given location before pasting.
		if (clone)
			dest.alignTo(location);
		// Pasting into a handle layer or tabbed panel goes into its active handle or tab.
		ElementView view = resolveTarget(target);
		// create and fire update edit
		ItemPlacement change;
		InsertUndoableEdit edit = new InsertUndoableEdit(view);
		// The insertion is recorded into the edit during the copy. The returned placement is
		// released, and the edit is added to history as one step.
		change = DocumentManager.getCurrentDocument().copyChildren(source, dest, view, true, edit);
		change.release();
		DocumentManager.getCurrentDocument().currentPage.addEdit(edit);
		// Anchored children are re-laid out and all bindings under the target are refreshed before
		// the view mode is reset to 0.
		alignChildren(view.model);
		flushRecursive(view.model);
		AppContext.viewModeController.setMode((byte) 0);
	}
	
	// copy or cut the selection and paste it into dest at location
	public final void dropInto(ElementView target, ElementView dest, Point location, boolean clone) {
		// With clone the selection is only copied, otherwise it is cut. Both ways, dropAt is
		// called with clone true, so the location is always applied.
		if (clone)
			refreshPages(true);
		else
			refreshAll();
		dropAt(dest, location, true);
	}

	// copy selection to the clipboard
	public final void refreshPages(boolean linked) {
		// collect nodes
		ElementViewList focus = DocumentManager.host.getUnselected();
		// The linked flag is passed on as the recursion flag, so true copies all nested
		// descendants and false copies only handle and tab children.
		ComponentModelList source = collectComponents(focus, linked);
		// replace existing nodes
		AppContext.clipboard.setSelection(source);
	}

	// cut selection: copy to clipboard and flush
	public final void refreshAll() {
		// The copy must come before flushAll, because flushing removes the nodes being copied.
		refreshPages(true);
		flushAll();
	}

	// create selection of node copies for canvas
	// also used by duplicateNode and replaceComponent
	private ComponentModelList collectComponents(ElementViewList selection, boolean recurse) {
		// The result is a flat list. Each copied model is followed directly by its copied
		// descendants, with models taken in descending order of top edge.
		ComponentModelList target = new ComponentModelList(selection.count);
		ComponentModel[] models = selection.getRules();
		ComponentModelList list = new ComponentModelList(models.length);
		list.addAll(models);
		list.sortByTopEdgeDescending();
		ComponentModel model;
		ComponentModel copy;
		for (int i = 0; i < list.size; i++) {
			model = list.get(i);
			copy = model.copy();
			// Each top-level copy gets a new ActionSettings under _destination and an appear index
			// of 0, so it does not keep the placement of the original.
			copy.setPropertyAndNotify(_destination, new ActionSettings(true));
			copy.setIntProperty(_appear_index, 0);
			target.add(copy);
			collectChildren(model, target, recurse);
		}
		return target;
	}

	// flush all selected nodes    
	public final void flushAll() {
		// create composite edit and queue
		GroupEdit batch = new GroupEdit();
		// Each selected view gets its own DeleteEdit tied to its parent view. All of them go into
		// one GroupEdit, so a single undo restores the whole deletion.
		ElementViewList selection = DocumentManager.host.getUnselected();
		DeleteEdit edit;
		for (int i = 0; i < selection.count; i++) {
			edit = new DeleteEdit(selection.get(i).model.getParent().view);
			flushTree(selection.get(i), edit, true);
			batch.addEdit(edit);
		}
		System.gc();
		DocumentManager.getCurrentDocument().currentPage.addEdit(batch);
		// The host's node list is cleared and the canvas repainted after the nodes are gone.
		DocumentManager.host.clearNodes(true, false, false);
		AppResources.canvasScrollPane.repaint();		
	}

	// helper method
	private void collectChildren(ComponentModel model, ComponentModelList collect, boolean recurse) {
		// Handle layers (kind 7) and tabbed panels (kind 4) always have their direct children
		// copied. Other kinds are copied only when recurse is set.
		byte kind = model.getKind();
		// only recurse if forced or for handle layers and tabbed panels
		if ((recurse) || 
		(kind == 7) || 
		(kind == 4)) {	
			ComponentModel temp;
			ComponentModelList items = model.getOwner();
			// The owner list is sorted in place before copying, so the model's own child list is
			// reordered as well.
			items.sortByTopEdgeDescending();
			for (int i = 0; i < items.size; i++) {
				temp = items.get(i);
				ComponentModel currentItem = temp.copy();
				currentItem.setIntProperty(_appear_index, 0);
				collect.add(currentItem);
				// recurse if forced
				if (recurse)
					collectChildren(temp, collect, true);
			}
		}
	}

	// duplicate the selection; a single selected root is copied into a new tree
	public final void duplicateNode() {
		ElementViewList selection = DocumentManager.host.getUnselected();
		// A single selected kind 0 root copies the whole page into a new tree with the next page
		// index and name. Any other selection is duplicated within its parent.
		if ((selection.count == 1) && (selection.get(0).model.getKind() == 0)) {
			try {
				SiteTree siteTree = DocumentManager.getCurrentDocument().currentPage;
				short treeIndex = DocumentManager.getCurrentDocument().nextPageIndex();
				String treeName = DocumentManager.getCurrentDocument().nextPageName();
				ComponentModelList items = siteTree.copyTree();
				ComponentModelList copies = new ComponentModelList(items.size);
				ComponentModel root = null;
				// The first item from copyTree is treated as the root. It takes the new tree name
				// and slot, and every copy gets the new index as its layer.
				for (int i = 0; i < items.size; i++) {
					ComponentModel copy = items.get(i).copy();
					copy.getItemType(_one).layer = treeIndex;
					if (copy.hasProperty(_tree_link))
						copy.getSelection(_tree_link).setOutlineX(treeIndex);
					if (i == 0) {
						copy.setPropertyAndNotify(_tree_name, treeName);
						copy.getItemType(_one).slot = treeIndex;
						root = copy;
					} else {
						// Non-root copies also move their _destination settings to the new tree.
						// Kind 0 settings move their slot as well.
						ActionSettings settings = copy.getItemType(_destination);
						settings.layer = treeIndex;
						if (settings.kind == 0) {
							settings.slot = treeIndex;
						}
						copies.add(copy);
					}
				}
				copies.setValueForAll(treeIndex);
				// The root's renderer becomes the canvas of the new SiteTree, and the copies are
				// opened with it. Exceptions are printed and the page stays unchanged.
				PageView canvas = (PageView) AppContext.elementFactory.createRenderer(root, (BufferedImage) null);
				new ComponentSizer(canvas);
				SiteTree tree = new SiteTree(canvas);
				DocumentManager.getCurrentDocument().openPageWithView(tree, copies, canvas);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			ComponentModelList source = collectComponents(selection, true);
			ComponentModelList dest = source.selectSorted(true);
			// place the copies as configured
			switch (AppContext.preferences.clonePosOption) {
				case 0:
					dest.alignRight();
					break;
				case 1:
					dest.alignBottom();
					break;
				case 2:
					dest.translateBy(AppContext.preferences.clonePosHorizontal, AppContext.preferences.clonePosVertical);
					break;
			}
			// The copies are inserted under the parent of the first selected view and recorded the
			// same way dropAt records them.
			ComponentModel parent = selection.get(0).model.getParent();
			InsertUndoableEdit edit = new InsertUndoableEdit(parent.view);
			ItemPlacement change = DocumentManager.getCurrentDocument().copyChildren(source, dest, parent.view, true, edit);
			change.release();
			DocumentManager.getCurrentDocument().currentPage.addEdit(edit);
			alignChildren(parent);
			flushRecursive(parent);
		}
		AppContext.viewModeController.setMode((byte) 0);
	}

	// adjust target to active handle or tab, if applicable
	public final ElementView resolveTarget(ElementView view) {
		// A handle layer resolves to the handle whose slot is stored in _destination_status, the
		// value applyStyleTo sets. A tabbed panel resolves to the tab at its _tab_style index.
		byte kind = view.model.getKind();
		if (kind == 7) {
			short index = view.model.getByte(_destination_status);
			return ((HandleLayerPanel) view).handles[index];
		} 
		if (kind == 4)
			return ((TabbedPanel) view).getTab(view.model.getInt(_tab_style));
		return view;
	}

	// strip trailing digits unless the whole text is a number
	public final String stripTrailingDigits(String text) {
		// Empty text is returned unchanged.
		if (text.length() == 0)
			return text;
		try {
			// Text that parses as a float, such as "12" or "12.5", is returned whole, so numbers
			// are not cut down.
			Float.parseFloat(text);
			return text;
		} catch (NumberFormatException exception) {
			// The scan goes backwards to the last non-digit. For example, "Button12" becomes
			// "Button", and text with no trailing digits is returned unchanged.
			int length = text.length();
			for (int i = length - 1; i >= 0; i--) {
				if (!Character.isDigit(text.charAt(i))) {
					length = i + 1;
					break;
				}
			}
			return text.substring(0, length);
		}
	}

	// align components as specified
	public final void alignComponents(ComponentModel[] pictures, byte index) {
		int count = pictures.length;
		// The active node is the focus for cases 9 to 20. It is never moved in those cases.
		ComponentModel focus = DocumentManager.host.activeNode.model;
		ComponentModelList list = new ComponentModelList(count);
		list.addAll(pictures);
		// Bounds are captured before any change, so the ResizeCommand can undo the alignment.
		RectangleList rectangles = new RectangleList(count);
		for (int i = 0; i < count; i++) 
		   rectangles.addRectangle(pictures[i].getBounds());
		// Cases 0 to 8 place each item inside its parent's anchor size, with integer division for
		// centering. For example, a 100 by 50 item in a 400 by 300 parent is centered at x 150 and
		// y 125.
		switch(index) {
			// align to top left
		case 0:
			for(int i = 0; i < count; i++) {
				pictures[i].setIntProperty(_anchor_x, 0);
				pictures[i].setIntProperty(_anchor_y, 0);
				pictures[i].syncLocation();
			}
			break;
			// align to top center
		case 1: 
			for(int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setIntProperty(_anchor_x, (parent.getInt(_anchor_width) - 
					pictures[i].getInt(_anchor_width)) / 2);
				pictures[i].setIntProperty(_anchor_y, 0);
				pictures[i].syncLocation();
			}
			break;
			// align to top right
		case 2: 
			for(int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setIntProperty(_anchor_x, (parent.getInt(_anchor_width) - 
					pictures[i].getInt(_anchor_width)));
				pictures[i].setIntProperty(_anchor_y, 0);
				pictures[i].syncLocation();
			}
			break;
			// align to right center
		case 3:
			for(int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setIntProperty(_anchor_x, (parent.getInt(_anchor_width) - 
					pictures[i].getInt(_anchor_width)));
				pictures[i].setIntProperty(_anchor_y, (parent.getInt(_anchor_height) - 
					pictures[i].getInt(_anchor_height))/2);
				pictures[i].syncLocation();
			}
			break;
			// align to bottom right
		case 4:
			for(int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setIntProperty(_anchor_x, (parent.getInt(_anchor_width) - 
					pictures[i].getInt(_anchor_width)));
				pictures[i].setIntProperty(_anchor_y, (parent.getInt(_anchor_height) - 
					pictures[i].getInt(_anchor_height)));
				pictures[i].syncLocation();
			}
			break;
			// align to bottom center
		case 5:
			for(int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setIntProperty(_anchor_x, ((parent.getInt(_anchor_width) - 
					pictures[i].getInt(_anchor_width))/2));
				pictures[i].setIntProperty(_anchor_y, (parent.getInt(_anchor_height) - 
					pictures[i].getInt(_anchor_height)));
				pictures[i].syncLocation();
			}
			break;
			// align to bottom left
		case 6:
			for(int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setIntProperty(_anchor_x, 0);
				pictures[i].setIntProperty(_anchor_y, (parent.getInt(_anchor_height) - 
					pictures[i].getInt(_anchor_height)));
				pictures[i].syncLocation();
			}
			break;
			// align to left center
		case 7: 
			for(int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setIntProperty(_anchor_x, 0);
				pictures[i].setIntProperty(_anchor_y, ((parent.getInt(_anchor_height) - 
					pictures[i].getInt(_anchor_height))/2));
				pictures[i].syncLocation();
			}
			break;
			// align to center
		case 8: 
			for (int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setIntProperty(_anchor_x, ((parent.getInt(_anchor_width) - 
					pictures[i].getInt(_anchor_width))/2));
				pictures[i].setIntProperty(_anchor_y, ((parent.getInt(_anchor_height) - pictures[i].getInt(_anchor_height))/2));
				pictures[i].syncLocation();
			}   
			break;   
			// align top edges to focus
		case 9: 
			for (int i = 0; i < count; i++) {
				if (!pictures[i].equals(focus)) {
					pictures[i].setIntProperty(_anchor_y, focus.getInt(_anchor_y));
					pictures[i].syncLocation();
				}
			}
			break;
			// align left edges to focus
		case 10: 
			for (int i = 0; i < count; i++) {
				if (!pictures[i].equals(focus)) {
					pictures[i].setIntProperty(_anchor_x, focus.getInt(_anchor_x));
					pictures[i].syncLocation();
				}
			}
			break;
			// align bottom edges to focus
		case 11:
			// In this bottom-edge case, a focus at y 40 with height 60 ends at 100, so an item of
			// height 30 moves to y 70.
			int y = focus.getInt(_anchor_y) + focus.getInt(_anchor_height);
			for (int i = 0; i < count; i++) {
				if (!pictures[i].equals(focus)) {
					pictures[i].setIntProperty(_anchor_y, (y - pictures[i].getInt(_anchor_height)));
					pictures[i].syncLocation();
				}
			}
			break;
			// align right edges to focus
		case 12:
			int x = focus.getInt(_anchor_x) + focus.getInt(_anchor_width);
			for (int i = 0; i < count; i++) {
				if (!pictures[i].equals(focus)) {
					pictures[i].setIntProperty(_anchor_x, (x - pictures[i].getInt(_anchor_width)));
					pictures[i].syncLocation();
				}
			}
			break;
			// center vertically on focus
		case 13:
			y = focus.getInt(_anchor_y);
			for (int i = 0; i < count; i++) {
				if (!pictures[i].equals(focus)) {
					pictures[i].setIntProperty(_anchor_y, (y + ((focus.getInt(_anchor_height) - pictures[i].getInt(_anchor_height))/2)));
					pictures[i].syncLocation();
				}
			}
			break;
			// center horizontally on focus
		case 14:
			x = focus.getInt(_anchor_x);
			for (int i = 0; i < count; i++) {
				if (!pictures[i].equals(focus)) {
					pictures[i].setIntProperty(_anchor_x, (x + ((focus.getInt(_anchor_width) - pictures[i].getInt(_anchor_width))/2)));
					pictures[i].syncLocation();
				}
			}
			break;
			// align to canvas width
		case 15:
			for (int i = 0; i < count; i++) {
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setBounds(0, -1, parent.getInt(_anchor_width), -1);
			}
			break;
			// align to canvas height
		case 16:
			for (int i = 0; i < count; i++) {    
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setBounds(-1, 0, -1, parent.getInt(_anchor_height));
			}
			break;
			// align to canvas dimension
		case 17:
			for (int i = 0; i < count; i++) {    
				ComponentModel parent = pictures[i].getParent();
				pictures[i].setBounds(0, 0, parent.getInt(_anchor_width), 
					parent.getInt(_anchor_height));
			}
			break;
			// match width of focus
		case 18:
			for (int i = 0; i < count; i++) {    
				if (!pictures[i].equals(focus)) 
					pictures[i].setBounds(-1, -1, focus.getInt(_anchor_width), -1);
			}
			break;   
			// match height of focus
		case 19:
			for (int i = 0; i < count; i++) {    
				if (!pictures[i].equals(focus)) 
					pictures[i].setBounds(-1, -1, -1, focus.getInt(_anchor_height));
			}
			break;   
			// match size of focus
		case 20:
			for (int i = 0; i < count; i++) {    
				if (!pictures[i].equals(focus)) 
					pictures[i].setBounds(-1, -1, focus.getInt(_anchor_width), 
						focus.getInt(_anchor_height));
			}
			break;       
			// move to top edge
			case 21:
				for (int i = 0; i < count; i++)	
					pictures[i].moveTo(-1, 0);
				break;
				// move to left edge
			case 22:
				for (int i = 0; i < count; i++)	
					pictures[i].moveTo(0, -1);
				break;
				// move to bottom edge
			case 23:
				for (int i = 0; i < count; i++) {
					ComponentModel parent = pictures[i].getParent();
					pictures[i].moveTo(-1, (parent.getInt(_anchor_height) - pictures[i].getInt(_anchor_height)));
				}
				break;
				// move to right edge
			case 24:
				for (int i = 0; i < count; i++) {
					ComponentModel parent = pictures[i].getParent();
					pictures[i].moveTo((parent.getInt(_anchor_width) - pictures[i].getInt(_anchor_width)), -1);
				}
				break;    
			}
		// Every index runs these steps, including one that matched no case, so a ResizeCommand is
		// recorded even when nothing moved.
		for (int i = 0; i < count; i++) 
		   clearLinks(pictures[i], true);
		RectangleList rectangles2 = new RectangleList(count);  
		for (int i = 0; i < count; i++) 
		   rectangles2.addRectangle(pictures[i].getBounds());
		DocumentManager.getCurrentDocument().currentPage.addEdit(new ResizeCommand(list, rectangles, rectangles2));
		AppResources.selectionPanel.refresh();
	}
	
	/**
	 * The order is held in _appear_index. The model moves to the end of the list only when it is
	 * not already last. ReorderEdit code 2 marks this kind of move.
	 */
	public final void moveToBack(ComponentModel model, boolean putEdit) {
		int oldIndex = model.getInt(_appear_index);
	    ComponentModel parent = model.getParent();
	    ComponentModelList items = parent.getOwner();
	    int index = oldIndex;
	    if(index < (items.size - 1)) {
	    	items.remove(model);
	    	items.sortByTopEdge();
	    	// The new index is the list size after removal. For example, with 4 children, removing
	    	// one leaves 3, so the model gets index 3.
	    	items.shiftIndices(0, 0);
	    	index = items.size;
	    	model.setIntProperty(_appear_index, index);
	    	parent.view.moveInto(model.view, -1);
	    	parent.view.repaint();
	    	// For a kind 0 parent, the model is added back and the list partitioned by kind. Other
	    	// parents leave it out of this temporary ordering.
	    	if(parent.getKind() == 0) {
	    		items.add(model);
	    		items.partitionByKind();
	    	}
		    // record edit if applicable
		    if(putEdit)
		    	DocumentManager.getCurrentDocument().currentPage.addEdit(new ReorderEdit(model, (byte) 2, oldIndex));	    	
	    } 
	    items.clear();
	} 
	
	/**
	 * The model moves to index 0 and to view position 0 only when it is not already first and has
	 * a sibling. ReorderEdit code 0 marks this move.
	 */
	public final void moveToFront(ComponentModel model, boolean putEdit) {
		int oldIndex = model.getInt(_appear_index);
	    if(oldIndex > 0) {
	    ComponentModel parent = model.getParent();
	    ComponentModelList items = parent.getOwner();
	    if(items.size > 1) {
		   items.remove(model);
		   items.sortByTopEdge();
		   items.shiftIndices(0, 1);
		   model.setIntProperty(_appear_index, 0);
		   parent.view.moveInto(model.view, 0);
		   parent.view.repaint();
		   if(parent.getKind() == 0) {
			   items.add(model);
			   items.partitionByKind();
		   }
		}
	   items.clear();
	   // record edit if applicable   
	   if(putEdit)
		   DocumentManager.getCurrentDocument().currentPage.addEdit(new ReorderEdit(model, (byte) 0, oldIndex));
	  }
	}
	
	/**
	 * The model swaps one step toward the front in the list. Its view is placed at the extent
	 * computed for the previous index. ReorderEdit code 1 marks this move.
	 */
	public final void moveBackward(ComponentModel model, boolean putEdit) {
		int oldIndex = model.getInt(_appear_index);
	    if(oldIndex > 0) {
	    ComponentModel parent = model.getParent();
	    ComponentModelList items = parent.getOwner();
	    if(items.size > 1) {
		   items.sortByTopEdge();
		   items.moveBy(model, -1);
		   items.shiftIndices(0, 0);
		   parent.view.moveInto(model.view, items.totalExtent(oldIndex - 1));
		   parent.view.repaint();
		   if(parent.getKind() == 0)
			   items.partitionByKind();
	     }
	    items.clear();
		// record edit if applicable   
		if(putEdit)
			DocumentManager.getCurrentDocument().currentPage.addEdit(new ReorderEdit(model, (byte) 1, oldIndex));
	  }
	}	

	/**
	 * The model moves one step toward the back unless it is already last. ReorderEdit code 3 marks
	 * this move.
	 */
	public final void moveForward(ComponentModel model, boolean putEdit) {
		int oldIndex = model.getInt(_appear_index);
		ComponentModel parent = model.getParent();
		ComponentModelList items = parent.getOwner();
	    if(oldIndex < items.size - 1) {
		   items.sortByTopEdge();
		   items.moveBy(model, 1);
		   items.shiftIndices(0, 0);
		   // When the new index is the last one, -1 puts the view at the end. For example, with 4
		   // children, old index 2 moves to 3, which is the last.
		   parent.view.moveInto(model.view, ((oldIndex + 1) == items.size - 1) ? -1 : items.totalExtent(oldIndex + 1));
		   parent.view.repaint();
		   if(parent.getKind() == 0)
		       items.partitionByKind();
	     // record edit if applicable   
	     if(putEdit)
	    	 DocumentManager.getCurrentDocument().currentPage.addEdit(new ReorderEdit(model, (byte) 3, oldIndex));
	     }
		items.clear();
	}	
	
	/**
	 * The same index does nothing. Index 0 and the last index are handed to moveToFront and
	 * moveToBack with putEdit false, and the middle case adds no history entry either.
	 */
	public final void moveToIndex(ComponentModel model, int newIndex) {
		int oldIndex = model.getInt(_appear_index);
		if (oldIndex == newIndex) return;
		
		ComponentModel parent = model.getParent();
		ComponentModelList items = parent.getOwner();
		if (items.size > 1) {
			if (newIndex == 0)
				moveToFront(model,false);
			else if (newIndex == (items.size - 1))
				moveToBack(model,false);
			else {
				items.remove(model);
				items.sortByTopEdge();
				// Indices are shifted from newIndex onward to open a slot for the model. Its view
				// is then placed at the extent computed for newIndex.
				items.shiftIndices(newIndex, 1);
				model.setIntProperty(_appear_index, newIndex);
				parent.view.moveInto(model.view, items.totalExtent(newIndex));
				parent.view.repaint();
				
				if(parent.getKind() == 0) {
					items.add(model);
					items.partitionByKind();
				}
			}
		}
		items.clear();
	}
	
	// move model to level of target
	public final void insertInto(ComponentModel model, ComponentModel target, int index) {
		// The target is taken out of model's children and the remaining indices are shifted from
		// index. Only a kind 0 model adds the target back and partitions the list.
		ComponentModelList items = model.getOwner();
		items.remove(target);
		items.sortByTopEdge();
		items.shiftIndices(index, 1);
		// replace child
		if (model.getKind() == 0) {
			items.add(target);
			items.partitionByKind();
		}
		items.clear();		
	}

}
