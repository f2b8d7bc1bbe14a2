/*
 * Keeps a page's items as a tree of TreeItemNodes under a root that wraps the page model, and
 * answers placement, lookup, naming, grid-snapping, rendering and export-path questions by walking
 * that tree, mostly in preorder. It owns the DefaultTreeModel that refresh hands to the project
 * tree panel, and an undo history whose state addEdit, undo and redo push to the toolbar actions.
 * Items whose code1 type has kind 16 name a LayerTree of the current document by their group, and
 * several walks visit that layer too. Export file names come from the page model's code3 name and
 * slot and from the ancestors of the folder node in tree.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoableEdit;

public final class SiteTree
implements ConstantTable, Undoable
{
    /**
     * attach notifies it when a subtree changes, and every node this class creates receives it.
     */
    private DefaultTreeModel treeModel;
    /**
     * The constructor caps it at 100 edits. addEdit, undo and redo each refresh the toolbar's undo
     * and redo actions afterwards; addEditFor does not.
     */
    private CompoundUndoManager editHistory;
    public boolean suppressRepaint = false;
    /**
     * Root of the item tree; its item is the page model (view.model). It counts as a node in every
     * preorder and postorder walk below, except where clear skips it.
     */
    private TreeItemNode rootNode;
    /**
     * Folder node of this page in the site structure. The user objects on its path, excluding the
     * first and last nodes, name the export subfolders, and the path length sets the '../' depth.
     */
    public FolderNode tree;
    public PageView view;

    public SiteTree(PageView layoutPanel) {
        this.view = layoutPanel;
        // Built with a null tree model because the model needs the root first; the back-link is
        // set once the model exists.
        this.rootNode = new TreeItemNode(layoutPanel.model, null);
        this.treeModel = new DefaultTreeModel(this.rootNode);
        this.rootNode.treeModel = this.treeModel;
        this.editHistory = new CompoundUndoManager();
        this.editHistory.setLimit(100);
    }

    public final void refresh() {
        AppResources.projectTreePanel.setItemTreeModel(this.treeModel);
    }

    /**
     * Puts a new node for sourcePanel's model under targetPanel's node and tells the tree model
     * that this subtree changed. A null target, or a target without a node, makes it a no-op. A
     * source type that is not kind 16 but has a group of 0 or more has that group reset to -1;
     * groups of -1 and below are left alone.
     */
    public final void attach(ElementView sourcePanel, ElementView targetPanel) {
        if (targetPanel == null || targetPanel.state == null) return;
        TreeItemNode newNode = new TreeItemNode(sourcePanel.model, this.treeModel);
        targetPanel.state.add(newNode);
        ActionSettings actionSettings = sourcePanel.model.getItemType(code1);
        if (actionSettings.kind != 16 && actionSettings.group >= 0) {
            actionSettings.group = -1;
        }
        // ignoreEvents is false only while nodeStructureChanged runs, and ends up true whatever
        // value it had before.
        AppResources.projectTreePanel.ignoreEvents = false;
        this.treeModel.nodeStructureChanged(targetPanel.state);
        AppResources.projectTreePanel.ignoreEvents = true;
    }

    /**
     * Places a node for the component and reports whether it was placed. A kind-16 item is refused
     * when the tree already holds a kind-16 item of the same group. A code2 type of kind 0 goes
     * straight under the root. Any other goes under the first node in preorder, root included,
     * whose code1 type matches it, or which is kind 16 with the same group when the code2 type is
     * kind 20. When no node qualifies, nothing is added and false is returned.
     */
    public final boolean addCell(ComponentModel addedComponent) {
        ActionSettings actionSettings = addedComponent.getItemType(code1);
        if (actionSettings.kind == 16) {
            ComponentModelList list = this.getAllElements();
            int j = 0;
            do {
                if (j >= list.size) {
                    list.clear();
                    break;
                }
                ActionSettings actionSettings2 = list.get(j).getItemType(code1);
                // Adding a kind-16 group-3 item fails if a kind-16 group-3 item exists, but not if
                // only kind-16 group-4 or kind-20 group-3 items do. The scratch list is cleared on
                // both exits.
                if (actionSettings2.kind == 16 && actionSettings2.group == actionSettings.group) {
                    list.clear();
                    return false;
                }
                ++j;
            } while (true);
        }
        ActionSettings actionSettings3 = addedComponent.getItemType(code2);
        if (actionSettings3.kind == 0) {
            this.rootNode.add(new TreeItemNode(addedComponent, this.treeModel));
            return true;
        }
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        TreeItemNode treeItemNode;
        do {
            Object object;
            ActionSettings actionSettings4;
            if (!enumeration.hasMoreElements()) return false;
            if (!((object = enumeration.nextElement()) instanceof TreeItemNode)) continue;
            treeItemNode = (TreeItemNode)object;
            // Both tests are made for each node in turn, so an earlier node that passes only the
            // kind-20 fallback wins over a later exact match.
            if ((actionSettings4 = treeItemNode.item.getItemType(code1)).matches(actionSettings3)) break;
            if (actionSettings3.kind != 20 || actionSettings4.kind != 16 || actionSettings3.group != actionSettings4.group) continue;
            break;
        } while (true);
        treeItemNode.add(new TreeItemNode(addedComponent, this.treeModel));
        return true;
    }

    /**
     * Empties the tree below the root: disposeNode clears each item and releases each node
     * depth-first. The root and its page model stay, and unlike clear the undo history is kept.
     */
    public final void clearTree() {
        Enumeration enumeration = this.rootNode.children();
        while (enumeration.hasMoreElements()) {
            this.disposeNode((TreeItemNode)enumeration.nextElement());
        }
        this.rootNode.removeAllChildren();
    }

    /**
     * An item is cleared before its children are visited, and the node is detached from its
     * children before it is released.
     */
    private void disposeNode(TreeItemNode targetNode) {
        targetNode.item.clear();
        Enumeration enumeration = targetNode.children();
        while (enumeration.hasMoreElements()) {
            this.disposeNode((TreeItemNode)enumeration.nextElement());
        }
        targetNode.removeAllChildren();
        targetNode.release();
    }

    public final void updateNode(TreeItemNode treeItemNode) {
        AppResources.projectTreePanel.removeItemNode(treeItemNode, this.treeModel);
    }

    public final void addEdit(UndoableEdit complexEdit) {
        this.editHistory.addEdit(complexEdit);
        this.updateUndoState();
    }

    public final void undo() {
        this.editHistory.undo();
        this.updateUndoState();
    }

    public final void redo() {
        this.editHistory.redo();
        this.updateUndoState();
    }

    /**
     * Runs after each add, undo and redo, so the toolbar actions' enabled state follows canUndo
     * and canRedo of this history.
     */
    private void updateUndoState() {
        AppContext.ToolbarIcons.undoAction.setEnabled(this.editHistory.canUndo());
        AppContext.ToolbarIcons.redoAction.setEnabled(this.editHistory.canRedo());
    }

    /**
     * Passes the component and edit to the manager's applyToAll; unlike addEdit, no toolbar
     * refresh follows.
     */
    public final void addEditFor(ComponentModel component, UndoableEdit undoableEdit) {
        this.editHistory.applyToAll(component, undoableEdit);
    }

    /**
     * Returns the page model's own code1 type, read from view.model.
     */
    public final ActionSettings getSelectedElement() {
        return this.view.model.getItemType(code1);
    }

    /**
     * Null or empty types give null. Otherwise walks preorder from the root and returns the first
     * item whose code1 type matches. When the sought type has kind 20, the first kind-16 item of
     * the same group also qualifies, whichever comes first. Returns null when neither occurs.
     */
    public final ComponentModel findElement(ActionSettings actionSettings) {
        if (actionSettings == null || actionSettings.isEmpty()) {
            return null;
        }
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            Object object;
            TreeItemNode treeItemNode;
            ActionSettings actionSettings2;
            ComponentModel currentComponent;
            if (!((object = enumeration.nextElement()) instanceof TreeItemNode)) continue;
            treeItemNode = (TreeItemNode)object;
            if ((actionSettings2 = (currentComponent = treeItemNode.item).getItemType(code1)).matches(actionSettings)) {
                return currentComponent;
            }
            if (actionSettings.kind != 20 || actionSettings2.kind != 16 || actionSettings.group != actionSettings2.group) continue;
            return currentComponent;
        }
        return null;
    }

    /**
     * Goes from the component's view to its tree node and returns the parent node's item. Returns
     * null when the view, the node or the parent is missing, so the root's page model has no
     * parent here.
     */
    public final ComponentModel getParentElement(ComponentModel component) {
        TreeNode treeNode;
        if (component.view == null || component.view.state == null || (treeNode = component.view.state.getParent()) == null) {
            return null;
        }
        TreeItemNode treeItemNode = (TreeItemNode)treeNode;
        return treeItemNode.item;
    }

    /**
     * Returns direct children only, in tree order. component.view must be non-null, while a null
     * node gives an empty list.
     */
    public final ComponentModelList childrenOf(ComponentModel component) {
        TreeItemNode treeItemNode = component.view.state;
        ComponentModelList list = new ComponentModelList(10);
        if (treeItemNode == null) {
            return list;
        }
        Enumeration enumeration = treeItemNode.children();
        while (enumeration.hasMoreElements()) {
            list.add(((TreeItemNode)enumeration.nextElement()).item);
        }
        return list;
    }

    /**
     * Gives the new element the next free slot for its kind, keeping actionSettings' group, and
     * the first free default name for that kind, then leaves construction to the element factory.
     */
    public final ComponentModel createItem(byte kind, ActionSettings actionSettings, Rectangle rectangle) {
        ActionSettings actionSettings2 = this.nextSlot(kind, actionSettings.group);
        String string = this.defaultName(kind);
        return AppContext.elementFactory.createElement(kind, actionSettings2, actionSettings, string, rectangle);
    }

    /**
     * Scans all items, root included, and returns a type whose slot is one above the highest slot
     * used by that kind, or 0 when the kind is absent. Gaps are not reused, so slots 4, 0 and 1 in
     * any order give 5. The layer comes from the page model and the group is suffix.
     */
    public final ActionSettings nextSlot(byte elementIndex, short suffix) {
        int maxOrdinal = 0;
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            ActionSettings actionSettings = treeItemNode.item.getItemType(code1);
            if (actionSettings.kind != elementIndex || actionSettings.slot < maxOrdinal) continue;
            maxOrdinal = actionSettings.slot + 1;
        }
        return new ActionSettings(elementIndex, maxOrdinal, this.view.model.getItemType(code1).layer, suffix);
    }

    // Numbered variants start at 2 ("Name", "Name2", "Name3", ...).
    public final String defaultName(byte type) {
        // With X and X2 already used as code3 names, X3 is returned; with only X2 used, X itself
        // is free and returned.
        int n = 1;
        String baseName = ResourceTable.labels[type];
        String candidateName = baseName;
        while (this.nameExists(candidateName)) {
            candidateName = new StringBuffer(String.valueOf(ResourceTable.labels[type])).append(++n).toString();
        }
        return candidateName;
    }

    /**
     * The base is first rewritten by arrangeActions.sanitizeName, and the number is appended to
     * the rewritten base; numbering otherwise follows defaultName.
     */
    public final String uniqueName(String baseName) {
        int suffix = 1;
        baseName = AppContext.arrangeActions.sanitizeName(baseName);
        String candidateName = new String(baseName);
        while (this.nameExists(candidateName)) {
            candidateName = new StringBuffer(String.valueOf(baseName)).append(++suffix).toString();
        }
        return candidateName;
    }

    /**
     * Compares exactly, case included, with each item's code3 string, the page's included; a null
     * code3 string on a visited item would throw.
     */
    private boolean nameExists(String candidateName) {
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            if (!treeItemNode.item.getString(code3).equals(candidateName)) continue;
            return true;
        }
        return false;
    }

    /**
     * Same search as nameExists, but the excluded component is skipped, so a component's current
     * name does not count against itself.
     */
    public final boolean isNameTaken(String candidateName, ComponentModel excludeComponent) {
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            if (treeItemNode.item == excludeComponent || !treeItemNode.item.getString(code3).equals(candidateName)) continue;
            return true;
        }
        return false;
    }

    /**
     * Returns the bounds of the first kind-16 item in preorder whose group equals layerId,
     * otherwise defaultBounds unchanged.
     */
    public final Rectangle findBounds(short layerId, Rectangle defaultBounds) {
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            ActionSettings actionSettings = treeItemNode.item.getItemType(code1);
            if (actionSettings.kind != 16 || actionSettings.group != layerId) continue;
            return treeItemNode.item.getBounds();
        }
        return defaultBounds;
    }

    /**
     * Gathers every tree view that arrangeActions.isWithinBounds places inside selectionBounds,
     * plus whatever each kind-16 item's layer adds through selectInRect, and makes that the host's
     * selection. The host's active node then takes focus and the scratch list is cleared. The
     * page's own view is tested like any other.
     */
    public final void selectWithin(Rectangle selectionBounds, boolean excludeLayers) {
        ElementViewList document2 = new ElementViewList(10);
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            ActionSettings actionSettings = treeItemNode.item.getItemType(code1);
            if (actionSettings.kind == 16) {
                LayerTree layerTree = DocumentManager.getCurrentDocument().getResource(actionSettings.group);
                if (layerTree != null) {
                    layerTree.selectInRect(selectionBounds, document2, excludeLayers);
                }
            }
            // With excludeLayers false, a view already gathered from a layer is not tested or
            // added again; with it true, every view is tested.
            if (excludeLayers || !document2.contains(treeItemNode.item.view)) {
                if (!AppContext.arrangeActions.isWithinBounds(treeItemNode.item.view, selectionBounds)) continue;
                document2.add(treeItemNode.item.view);
                continue;
            }
        }
        DocumentManager.host.replaceNodes(document2, true, true);
        ElementView viewPanel2 = DocumentManager.host.activeNode;
        if (viewPanel2 != null) {
            viewPanel2.requestFocus();
        }
        document2.clear();
    }

    /**
     * Converts point to page coordinates through its ancestors' offsets, then overwrites it with
     * Point.move, so on return it holds per-axis corrections rather than a position. Each axis
     * gets i minus its remainder modulo defaultSize, plus defaultSize when the remainder is at
     * least half of it; a remainder of 0 or below leaves i. With defaultSize 10 and i 0, x 23
     * gives -3 and x 27 gives 3.
     */
    public final void snapToGrid(TreeItemNode targetNode, Point point, int i) {
        this.offsetNodePoint(targetNode, point);
        int n = i;
        int n2 = point.x % AppResources.defaultSize;
        if (n2 > 0) {
            n = i - n2;
            if (n2 >= AppResources.defaultSize / 2) {
                n += AppResources.defaultSize;
            }
        }
        int n3 = i;
        int n4 = point.y % AppResources.defaultSize;
        if (n4 > 0) {
            n3 = i - n4;
            if (n4 >= AppResources.defaultSize / 2) {
                n3 += AppResources.defaultSize;
            }
        }
        point.move(n, n3);
    }

    /**
     * Snaps the edges that resizeHandle moves to the nearest grid line in page coordinates, sets
     * them 3 units outside it, and changes bounds in place. The remainders come from a copy of the
     * location shifted by the ancestors' offsets, while bounds itself stays in its own
     * coordinates.
     */
    public final void adjustBounds(TreeItemNode targetNode, Rectangle bounds, int resizeHandle) {
        Point point = bounds.getLocation();
        this.offsetNodePoint(targetNode, point);
        // Left and top corrections start at -3 and right and bottom at +3, so an edge already on
        // the grid still moves 3 outward. With defaultSize 10, a left edge at 23 gets -6 and lands
        // on 17; at 27 it gets 0 and stays, since 27 is 30 minus 3.
        int n = -3;
        int n2 = point.x % AppResources.defaultSize;
        if ((resizeHandle == 4 || resizeHandle == 0 || resizeHandle == 6) && n2 > 0) {
            n = -3 - n2;
            if (n2 >= AppResources.defaultSize / 2) {
                n += AppResources.defaultSize;
            }
        }
        int n3 = -3;
        int n4 = point.y % AppResources.defaultSize;
        if ((resizeHandle == 4 || resizeHandle == 2 || resizeHandle == 5) && n4 > 0) {
            n3 = -3 - n4;
            if (n4 >= AppResources.defaultSize / 2) {
                n3 += AppResources.defaultSize;
            }
        }
        int n5 = 3;
        int n6 = (point.x + bounds.width) % AppResources.defaultSize;
        // With defaultSize 10, a right edge at 48 has remainder 8, so the width grows by 3 - 8 +
        // 10 = 5 and the edge lands on 53.
        if ((resizeHandle == 5 || resizeHandle == 1 || resizeHandle == 7) && n6 > 0) {
            n5 = 3 - n6;
            if (n6 >= AppResources.defaultSize / 2) {
                n5 += AppResources.defaultSize;
            }
        }
        int n7 = 3;
        int n8 = (point.y + bounds.height) % AppResources.defaultSize;
        if ((resizeHandle == 6 || resizeHandle == 3 || resizeHandle == 7) && n8 > 0) {
            n7 = 3 - n8;
            if (n8 >= AppResources.defaultSize / 2) {
                n7 += AppResources.defaultSize;
            }
        }
        // Handles 0, 4 and 6 move the left edge; 2, 4 and 5 the top; 1, 5 and 7 the right; 3, 6
        // and 7 the bottom. Moving a left or top edge shrinks width or height by the same amount,
        // so the opposite edge stays put. Any other value leaves bounds unchanged.
        switch (resizeHandle) {
            case 2: {
                bounds.y += n3;
                bounds.height -= n3;
                break;
            }
            case 0: {
                bounds.x += n;
                bounds.width -= n;
                break;
            }
            case 3: {
                bounds.height += n7;
                break;
            }
            case 1: {
                bounds.width += n5;
                break;
            }
            case 6: {
                bounds.height += n7;
                bounds.x += n;
                bounds.width -= n;
                break;
            }
            case 4: {
                bounds.y += n3;
                bounds.height -= n3;
                bounds.x += n;
                bounds.width -= n;
                break;
            }
            case 5: {
                bounds.y += n3;
                bounds.height -= n3;
                bounds.width += n5;
                break;
            }
            case 7: {
                bounds.height += n7;
                bounds.width += n5;
            }
        }
    }

    public final void offsetNodePoint(TreeItemNode treeItemNode, Point point) {
        this.offsetToRoot(treeItemNode.item, point);
    }

    public final void offsetToRoot(ComponentModel component, Point point) {
        this.accumulateOffset(component, point, this.view.model);
    }

    /**
     * Adds each ancestor's code4 and code5 ints to point, from the parent up to but not including
     * rootComponent, or to the top if it is never met. Each ancestor of kind 2 with a view, which
     * must be a ScrollContainer, adjusts the point as well. The component's own position is not
     * added: a component in group A on the page gains only A's values.
     */
    public final void accumulateOffset(ComponentModel component, Point point, ComponentModel rootComponent) {
        ComponentModel parentComponent;
        if ((parentComponent = component.getParent()) == null || parentComponent == rootComponent) {
            return;
        }
        point.x += parentComponent.getInt(code4);
        point.y += parentComponent.getInt(code5);
        if (parentComponent.view != null && parentComponent.getKind() == 2) {
            ((ScrollContainer)parentComponent.view).offsetPoint(point);
        }
        this.accumulateOffset(parentComponent, point, rootComponent);
    }

    /**
     * True when any item, the page included, has a code1 group equal to targetId, whatever its
     * kind.
     */
    public final boolean hasId(short targetId) {
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            if (treeItemNode.item.getItemType(code1).group != targetId) continue;
            return true;
        }
        return false;
    }

    /**
     * True as soon as any view, the page's included, has kind 1, the check LayerTree.hasTypedItems
     * makes for a layer. Every node needs a non-null view.
     */
    public final boolean allVisible() {
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            if (treeItemNode.item.view.getCursorType() != 1) continue;
            return true;
        }
        return false;
    }

    /**
     * Each item's view owner gets updateVisibility(true), and each kind-16 item's layer in the
     * current document is marked modified; the page view is repainted once at the end. Items
     * without a view or owner skip only the first step.
     */
    public final void repaintAll() {
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            if (treeItemNode.item.view != null && treeItemNode.item.view.owner != null) {
                treeItemNode.item.view.owner.updateVisibility(true);
            }
            ActionSettings actionSettings = treeItemNode.item.getItemType(code1);
            if (actionSettings.kind != 16) continue;
            LayerTree layerTree = DocumentManager.getCurrentDocument().getResource(actionSettings.group);
            if (layerTree == null) continue;
            layerTree.markModified();
        }
        this.view.repaint();
    }

    /**
     * Builds a preorder list in which each kind-16 item is followed at once by its layer's items,
     * in sortedItems order, before its own tree children. Page, A (layer L1, L2; child C), B gives
     * page, A, L1, L2, C, B.
     */
    public final ComponentModelList collectAll() {
        ComponentModelList list = new ComponentModelList(100);
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            list.add(treeItemNode.item);
            ActionSettings actionSettings = treeItemNode.item.getItemType(code1);
            if (actionSettings.kind != 16) continue;
            LayerTree layerTree = DocumentManager.getCurrentDocument().getResource(actionSettings.group);
            if (layerTree == null) continue;
            list.addAll(layerTree.sortedItems().toArray());
        }
        return list;
    }

    /**
     * Works over collectAll's list, layer contents included. Per item, in this order: items with
     * the code83 boolean set re-lay out their code83 document, kind-5 items pass their bounds to
     * their view's onBoundsSet, and every item's detach is called.
     */
    public final void refreshAll() {
        int n = 0;
        ComponentModelList list = this.collectAll();
        while (n < list.size) {
            if (list.get(n).getBoolean(code83)) {
                list.get(n).getDocument(code83).layoutRows();
            }
            if (list.get(n).getKind() == 5) {
                list.get(n).view.onBoundsSet(list.get(n).getBounds());
            }
            list.get(n).detach();
            ++n;
        }
    }

    /**
     * Returns every tree item in preorder, page first; unlike collectAll, layer contents are not
     * included.
     */
    public final ComponentModelList getAllElements() {
        ComponentModelList list = new ComponentModelList(100);
        Enumeration enumeration = this.rootNode.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            list.add(((TreeItemNode)enumeration.nextElement()).item);
        }
        return list;
    }

    /**
     * Orders items depth-first from the page model, taking each component's children from
     * source.selectMatching on its code1 type rather than from the tree links. The flat list is
     * cleared and the ordered one is returned.
     */
    public final synchronized ComponentModelList copyTree() {
        ComponentModelList list = this.getAllElements();
        ComponentModelList list2 = new ComponentModelList(list.size);
        this.collectTree(list2, list, this.view.model);
        list.clear();
        return list2;
    }

    private void collectTree(ComponentModelList target, ComponentModelList source, ComponentModel parentComponent) {
        target.add(parentComponent);
        ComponentModelList list = source.selectMatching(parentComponent.getItemType(code1), true);
        int n = 0;
        while (n < list.size) {
            this.collectTree(target, source, list.get(n));
            ++n;
        }
        list.clear();
    }

    /**
     * Drops the whole undo history, then walks postorder so each item is cleared and its node
     * released before its parent's. The root is skipped, so the page model is not cleared. A
     * viewed item that is kind 16 or has a negative group is flushed through arrangeActions first.
     * An item without a view is cleared too, with a message only in help mode.
     */
    public final void clear() {
        this.editHistory.discardAllEdits();
        Enumeration enumeration = this.rootNode.postorderEnumeration();
        while (enumeration.hasMoreElements()) {
            TreeItemNode treeItemNode = (TreeItemNode)enumeration.nextElement();
            if (treeItemNode.equals(this.rootNode)) continue;
            if (treeItemNode.item.view == null) {
                if (HelpSetup.helpFlag) {
                    System.out.println("null Cpn");
                }
            } else {
                ActionSettings actionSettings = treeItemNode.item.getItemType(code1);
                if (actionSettings.kind == 16 || actionSettings.group < 0) {
                    AppContext.arrangeActions.flushNode(treeItemNode.item.view, false, false);
                }
            }
            treeItemNode.item.clear();
            treeItemNode.release();
        }
        this.rootNode.removeAllChildren();
    }

    /**
     * Returns the slot-prefixed sanitized name plus .dat: slot 3 and name 'Über uns' give
     * 3_UEber_uns.dat. The 28-character cap applies before the extension is added.
     */
    public final String getDataFileName() {
        StringBuffer stringBuffer = this.sanitizeName(true);
        stringBuffer.append(".dat");
        return stringBuffer.toString();
    }

    /**
     * Builds a path under the given directory from the trimmed user objects on tree's path,
     * excluding the first and last nodes, and creates those folders. The file is named as
     * getHtmlPath names it without its folder prefix.
     */
    public final File getOutputFile(Project project, File file) {
        File file2 = new File(file.getAbsolutePath());
        TreeNode[] treeNodeArray = this.tree.getPath();
        int n = 1;
        while (n < treeNodeArray.length - 1) {
            DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)treeNodeArray[n];
            file2 = new File(file2, defaultMutableTreeNode.getUserObject().toString().trim());
            ++n;
        }
        file2.mkdirs();
        return new File(file2, this.getHtmlPath(project, false));
    }

    /**
     * With bl, the same folder names are prepended, each followed by '/'. A page named Drill
     * inside Products and Tools gives Products/Tools/Drill.html, or Products/Tools/index.html when
     * its slot is the project's start page id.
     */
    public final String getHtmlPath(Project project, boolean bl) {
        StringBuffer stringBuffer = new StringBuffer();
        if (bl) {
            TreeNode[] treeNodeArray = this.tree.getPath();
            int n = 1;
            while (n < treeNodeArray.length - 1) {
                stringBuffer.append(((DefaultMutableTreeNode)treeNodeArray[n]).getUserObject().toString().trim());
                stringBuffer.append("/");
                ++n;
            }
        }
        stringBuffer.append(this.buildFileName(project, ".html", false));
        return stringBuffer.toString();
    }

    public final String getCssPath(Project project, boolean bl) {
        // With bl, one '../' per folder level plus 'scripts/' comes first, so a page named Drill
        // two folders deep gets ../../scripts/Drill.css; getJsPath builds its .js name the same
        // way.
        StringBuffer stringBuffer = bl ? this.relativePrefix("scripts") : new StringBuffer();
        stringBuffer.append(this.buildFileName(project, ".css", false));
        return stringBuffer.toString();
    }

    public final String getJsPath(Project project, boolean bl) {
        StringBuffer stringBuffer = bl ? this.relativePrefix("scripts") : new StringBuffer();
        stringBuffer.append(this.buildFileName(project, ".js", false));
        return stringBuffer.toString();
    }

    /**
     * Emits path length minus two '../' steps, one per folder between the root and this node, so a
     * page directly under the root gets none; a non-null string and '/' follow.
     */
    public final StringBuffer relativePrefix(String string) {
        int n;
        StringBuffer stringBuffer = new StringBuffer();
        TreeNode[] treeNodeArray = this.tree.getPath();
        int n2 = 0;
        while (n2 < (n = treeNodeArray.length - 2)) {
            stringBuffer.append("../");
            ++n2;
        }
        if (string != null) {
            stringBuffer.append(string);
            stringBuffer.append("/");
        }
        return stringBuffer;
    }

    private String buildFileName(Project project, String string, boolean bl) {
        // The start page is found by comparing the project's startPageId with the page model's
        // slot. Its file is index plus the extension, with no slot prefix even when bl is set.
        StringBuffer stringBuffer = project.settings.startPageId == this.view.model.getItemType(code1).slot ? new StringBuffer("index") : this.sanitizeName(bl);
        stringBuffer.append(string);
        return stringBuffer.toString();
    }

    // Transliterates umlauts, replaces other non-alphanumerics with '_' and caps the result at 28 chars.
    private StringBuffer sanitizeName(boolean bl) {
        // With bl, the slot and '_' come first and count toward the 28-character cap. Letters and
        // digits other than the seven listed pass through unchanged, so é stays é. Every other
        // character, space included, becomes one '_'.
        StringBuffer stringBuffer = new StringBuffer();
        if (bl) {
            stringBuffer.append(this.view.model.getItemType(code1).slot);
            stringBuffer.append("_");
        }
        String string = this.view.model.getString(code3);
        char[] cArray = string.toCharArray();
        int n = 0;
        while (n < cArray.length) {
            if (Character.isLetterOrDigit(cArray[n])) {
                switch (cArray[n]) {
                    case 'ß': {
                        stringBuffer.append("ss");
                        break;
                    }
                    case 'ä': {
                        stringBuffer.append("ae");
                        break;
                    }
                    case 'ö': {
                        stringBuffer.append("oe");
                        break;
                    }
                    case 'ü': {
                        stringBuffer.append("ue");
                        break;
                    }
                    case 'Ä': {
                        stringBuffer.append("AE");
                        break;
                    }
                    case 'Ö': {
                        stringBuffer.append("OE");
                        break;
                    }
                    case 'Ü': {
                        stringBuffer.append("UE");
                        break;
                    }
                    default: {
                        stringBuffer.append(cArray[n]);
                    }
                }
            } else {
                stringBuffer.append("_");
            }
            ++n;
        }
        stringBuffer.setLength(Math.min(stringBuffer.length(), 28));
        return stringBuffer;
    }

    /**
     * Before painting, walks from the view's model to the top: a kind-15 component copies its
     * code64 byte into its parent's code63, and a kind-14 component copies its code53 int into its
     * parent's code51, so both need a parent. Level -1 hands the single view to renderSelection;
     * other levels paint it off-screen at its code7 by code8 size.
     */
    public final BufferedImage renderImage(ElementView viewPanel2, FilterSettings boxBlurConfig) {
        ComponentModel component = viewPanel2.model;
        while (component != null) {
            ComponentModel parentComponent;
            byte b2 = component.getKind();
            parentComponent = component.getParent();
            if (b2 == 15) {
                parentComponent.setByteProperty(code63, component.getByte(code64));
            } else if (b2 == 14) {
                parentComponent.setIntProperty(code51, component.getInt(code53));
            }
            component = parentComponent;
        }
        ComponentModel component2 = viewPanel2.model;
        if (boxBlurConfig.level == -1) {
            ElementViewList document2 = new ElementViewList(1);
            document2.add(viewPanel2);
            return this.renderSelection(document2);
        }
        BufferedImage bufferedImage = null;
        boolean previousDefaultMode = AppResources.useDefaultFlag;
        boolean previousQuality = AppContext.preferences.paintQuality;
        // Transparency 3 is Transparency.TRANSLUCENT, giving an image with an alpha channel.
        bufferedImage = AppResources.mainWindow.graphicsConfig.createCompatibleImage(component2.getInt(code7), component2.getInt(code8), 3);
        Graphics2D graphics2D = bufferedImage.createGraphics();
        // paintQuality is taken from boxBlurConfig.inverted and useDefaultFlag is cleared only for
        // this paint. The layout and view state are rebuilt before painting, and rebuilt again
        // once both flags are restored.
        AppContext.preferences.paintQuality = boxBlurConfig.inverted;
        AppContext.paintHelper.applyRenderingHints(graphics2D);
        AppResources.useDefaultFlag = false;
        component2.getDocument(code83).layoutRows();
        viewPanel2.resetState();
        viewPanel2.paint(graphics2D);
        graphics2D.dispose();
        AppResources.useDefaultFlag = previousDefaultMode;
        AppContext.preferences.paintQuality = previousQuality;
        component2.getDocument(code83).layoutRows();
        viewPanel2.resetState();
        return bufferedImage;
    }

    /**
     * A single visible view is painted alone at its code7 by code8 size. Otherwise the whole page
     * is painted into an image cut to the selected views' joint bounds clipped to the page, or at
     * full page size when the list is empty. The page view is repainted afterwards; any exception
     * is printed, and the image, possibly null, is returned.
     */
    public final BufferedImage renderSelection(ElementViewList document2) {
        BufferedImage image = null;
        boolean previousDefaultMode = AppResources.useDefaultFlag;
        try {
            Graphics graphics;
            if (document2.count == 1 && document2.get(0).model.isEffectivelyVisible()) {
                image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(document2.get(0).model.getInt(code7), document2.get(0).model.getInt(code8));
                graphics = image.getGraphics();
                AppResources.useDefaultFlag = false;
                document2.get(0).paintAll(graphics);
                AppResources.useDefaultFlag = previousDefaultMode;
                graphics.dispose();
            } else {
                Dimension dimension = this.view.model.getSize();
                if (document2.count > 0) {
                    int n = 1;
                    Rectangle rectangle = document2.get(0).model.getBounds();
                    while (n < document2.count) {
                        rectangle.add(document2.get(n).model.getBounds());
                        ++n;
                    }
                    Point point = rectangle.getLocation();
                    // The union is in the first view's parent coordinates. That view's ancestor
                    // offsets are added to place it on the page, and the graphics are then
                    // translated so its corner lands at 0,0.
                    this.offsetNodePoint(document2.get(0).state, point);
                    rectangle.setLocation(point);
                    Rectangle rectangle2 = new Rectangle(dimension);
                    // An empty intersection yields a zero size, which createCompatibleImage
                    // rejects; the exception is caught below and null is returned.
                    Rectangle rectangle3 = rectangle2.intersection(rectangle);
                    image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(rectangle3.width, rectangle3.height);
                    graphics = image.createGraphics();
                    graphics.translate(-rectangle3.x, -rectangle3.y);
                    AppResources.useDefaultFlag = false;
                    this.view.paintAll(graphics);
                    graphics.dispose();
                    AppResources.useDefaultFlag = previousDefaultMode;
                } else {
                    image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(dimension.width, dimension.height);
                    graphics = image.getGraphics();
                    AppResources.useDefaultFlag = false;
                    this.view.paintAll(graphics);
                    graphics.dispose();
                    AppResources.useDefaultFlag = previousDefaultMode;
                }
            }
            this.view.repaint();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return image;
    }

    /**
     * With no selection, returns the page rectangle at 0,0. Otherwise returns the union of the
     * selected views' bounds, in the first view's parent coordinates, clipped to that parent's
     * size. With a 100 by 80 parent, a union at x -10, width 50 becomes x 0, width 40, and one at
     * y 70, height 20 gets height 10.
     */
    public final Rectangle getSelectionBounds() {
        Rectangle rectangle = new Rectangle(this.view.model.getSize());
        ElementViewList document2 = DocumentManager.host.nodes;
        if (document2.count > 0) {
            Dimension dimension;
            Rectangle rectangle2;
            int n;
            ComponentModel component = document2.get(0).model.getParent();
            // the page itself is selected: the whole page, as the PDF export takes it
            if (component == null) return rectangle;
            dimension = component.getSize();
            rectangle2 = document2.get(0).model.getBounds();
            n = 1;
            while (n < document2.count) {
                rectangle2.add(document2.get(n).model.getBounds());
                ++n;
            }
            if (rectangle2.x < 0) {
                rectangle2.width += rectangle2.x;
                rectangle2.x = 0;
            }
            if (rectangle2.y < 0) {
                rectangle2.height += rectangle2.y;
                rectangle2.y = 0;
            }
            if (rectangle2.x + rectangle2.width > dimension.width) {
                rectangle2.width = dimension.width - rectangle2.x;
            }
            if (rectangle2.y + rectangle2.height > dimension.height) {
                rectangle2.height = dimension.height - rectangle2.y;
            }
            return rectangle2;
        }
        return rectangle;
    }

    /**
     * Shows the shared folder chooser and stops when no file is selected; otherwise starts a batch
     * export of this page alone into that folder for the current document.
     */
    public final void exportSite() {
        FolderChooser.getInstance().show();
        File file = FolderChooser.getInstance().selectedFile;
        if (file == null) {
            return;
        }
        Project project = DocumentManager.getCurrentDocument();
        AppContext.siteExporter.startBatchTask(project, file, null, new SiteTree[]{this}, true);
    }

    public final String toString() {
        // Falls back to Object's toString only when no view is set; otherwise returns the page
        // model's code3 name.
        if (this.view == null) {
            return super.toString();
        }
        return this.view.model.getString(code3);
    }
}
