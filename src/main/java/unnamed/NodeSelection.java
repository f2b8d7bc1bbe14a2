/*
 * Keeps the set of selected element views and one active node, and mirrors each change into border
 * styles, the template browser or project tree, and several side panels. Border style 1 marks the
 * active node, 2 the other selected nodes and 0 a deselected one. Nodes whose item type has a
 * group of 0 or more and a kind other than 16 are selected in the template browser, all others in
 * the project tree. Most selection changes end by queuing run on the AWT event queue, which later
 * pushes the current selection to the side panels. Move and resize gestures reach each selected
 * node's owner sizer, and commitMove or applyEdit finally records one undoable edit on the current
 * page.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public final class NodeSelection implements ConstantTable, Runnable {
    /**
     * List order matters: index 0 becomes active when a selection is built or when the active node
     * is removed.
     */
    public ElementViewList nodes = new ElementViewList(20);
    /**
     * Set to null whenever the selection is cleared; updateBounds reads it whenever nodes is not
     * empty.
     */
    public ElementView activeNode = null;
    /**
     * Reused by updateBounds as the running union of the sizers' bounds.
     */
    private Rectangle bounds = new Rectangle();
    /**
     * Sum of resize deltas sent with accumulate set since the last resetDrag; applyEdit shifts
     * child elements back by these amounts.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    public final void replaceNodes(ElementViewList newNodes, boolean markBorders, boolean updateLayers) {
        // Clearing without scheduling avoids a second queued run, since this method queues one at
        // the end.
        clearNodes(false, markBorders, updateLayers);
        ActionSettings data;

        // Example: for [a, b, c], a becomes active with style 1 and b and c get style 2; a
        // replaces the tree selection and b and c are added to it. An empty list leaves nothing
        // selected and activeNode null.
        for (int i = 0; i < newNodes.count; ++i) {
            nodes.add(newNodes.get(i));
            if (i == 0) activeNode = newNodes.get(i);

            if (markBorders)
                newNodes.get(i).setBorderStyle(i == 0 ? (byte) 1 : (byte) 2);

            if (updateLayers) {
                data = newNodes.get(i).model.getItemType(code1);
                if (data.group >= 0 && data.kind != 16) {
                    if (i == 0)
                        AppResources.templateBrowserPanel.setNodeSelection(newNodes.get(i));
                    else
                        AppResources.templateBrowserPanel.addNodeSelection(newNodes.get(i));
                } else {
                    if (i == 0)
                        AppResources.projectTreePanel.setSelectedItem(newNodes.get(i));
                    else
                        AppResources.projectTreePanel.selectItem(newNodes.get(i));
                }
            }
        }

        scheduleRefresh();
    }

    public final void selectSingle(ElementView node, boolean markBorders, boolean updateLayers) {
        // Uses the same routing as replaceNodes for one node, replacing any tree selection.
        clearNodes(false, markBorders, updateLayers);
        nodes.add(node);
        activeNode = node;

        if (markBorders) node.setBorderStyle((byte) 1);

        if (updateLayers) {
            ActionSettings data = node.model.getItemType(code1);
            if (data.group >= 0 && data.kind != 16)
                AppResources.templateBrowserPanel.setNodeSelection(node);
            else
                AppResources.projectTreePanel.setSelectedItem(node);
        }

        scheduleRefresh();
    }

    /**
     * Returns the model of the first listed node, which need not be the active one; expects a
     * non-empty selection.
     */
    public final ComponentModel getFirstChild() {
        return nodes.get(0).model;
    }

    public final int getNodeCount() {
        return nodes.count;
    }

    /**
     * Membership decides whether the node is removed or added; either way one run is queued.
     */
    public final void toggleNode(ElementView node, boolean markBorders, boolean updateLayers) {
        if (nodes.indexOf(node) >= 0)
            removeNode(node, markBorders, updateLayers);
        else
            addNode(node, markBorders, updateLayers);

        scheduleRefresh();
    }

    /**
     * An empty selection goes through selectSingle so the node becomes active and a run is queued;
     * otherwise the node is appended with style 2 and no run is queued. Membership is not checked
     * here; toggleNode and selectSiblings check it before calling.
     */
    public final void addNode(ElementView node, boolean markBorders, boolean updateLayers) {
        if (nodes.count == 0) {
            selectSingle(node, markBorders, updateLayers);
            return;
        }

        nodes.add(node);

        if (markBorders) node.setBorderStyle((byte) 2);

        if (updateLayers) {
            ActionSettings data = node.model.getItemType(code1);
            if (data.group >= 0 && data.kind != 16)
                AppResources.templateBrowserPanel.addNodeSelection(node);
            else
                AppResources.projectTreePanel.selectItem(node);
        }
    }

    /**
     * No run is queued here; toggleNode and selectSiblings queue it.
     */
    private void removeNode(ElementView node, boolean markBorders, boolean updateLayers) {
        nodes.remove(node);

        if (markBorders) node.setBorderStyle((byte) 0);

        if (updateLayers) {
            ActionSettings data = node.model.getItemType(code1);
            if (data.group >= 0 && data.kind != 16)
                AppResources.templateBrowserPanel.deselectNode(node);
            else
                AppResources.projectTreePanel.deselectItem(node);
        }

        // The first remaining node is promoted and gets style 1 even when markBorders is false.
        // Example: removing active a from [a, b, c] leaves b active; removing the last node leaves
        // activeNode null.
        if (node == activeNode) {
            if (nodes.count > 0) {
                activeNode = nodes.get(0);
                activeNode.setBorderStyle((byte) 1);
            } else {
                activeNode = null;
            }
        }
    }

    /**
     * Demotes the previous active node to style 2 and promotes the given one; the node is not
     * added to nodes, and it must not be null.
     */
    public final void setActive(ElementView node) {
        if (activeNode != null) activeNode.setBorderStyle((byte) 2);

        activeNode = node;
        activeNode.setBorderStyle((byte) 1);
        scheduleRefresh();
    }

    /**
     * Nodes return to style 0 only if markBorders is set, and both tree selections are cleared
     * only if updateLayers is set. Callers that refill the selection pass scheduleRun false and
     * queue their own run.
     */
    public final void clearNodes(boolean scheduleRun, boolean markBorders, boolean updateLayers) {
        for (int i = 0; i < nodes.count; ++i)
            if (markBorders) nodes.get(i).setBorderStyle((byte) 0);

        if (updateLayers) {
            AppResources.projectTreePanel.clearItemSelection();
            AppResources.templateBrowserPanel.clearTreeSelection();
        }

        nodes.clear();
        activeNode = null;
        if (scheduleRun) scheduleRefresh();
    }

    /**
     * Replaces the selection with the child models of the target resolved from the active node,
     * skipping children without a view; the first child with a view becomes active. Borders and
     * tree selections are always updated, and with no children the selection stays as it was.
     */
    public final void selectChildren() {
        if (activeNode == null) return;

        ElementView owner = AppContext.arrangeActions.resolveTarget(activeNode);
        ComponentModelList children = owner.model.getOwner();

        if (children.size > 0) {
            clearNodes(false, true, true);

            for (int i = 0; i < children.size; ++i) {
                ElementView panel = children.get(i).view;
                if (panel == null) continue;

                if (nodes.count == 0) {
                    activeNode = panel;
                    panel.setBorderStyle((byte) 1);
                } else {
                    panel.setBorderStyle((byte) 2);
                }

                nodes.add(panel);

                ActionSettings data = panel.model.getItemType(code1);
                if (data.group >= 0 && data.kind != 16)
                    AppResources.templateBrowserPanel.addNodeSelection(panel);
                else
                    AppResources.projectTreePanel.selectItem(panel);
            }

            scheduleRefresh();
        }
    }

    /**
     * Toggles every sibling under the active node's parent, the active node included. Example:
     * with only a selected and siblings a, b, c, a is removed and the selection empties, then b is
     * added through selectSingle and becomes active, then c is added with style 2.
     */
    public final void selectSiblings() {
        if (activeNode == null) return;

        ComponentModel parent = activeNode.model.getParent();
        if (parent == null) return;

        ComponentModelList siblings = parent.getOwner();

        for (int i = 0; i < siblings.size; ++i) {
            ElementView sibling = siblings.get(i).view;
            if (sibling == null) continue;

            if (nodes.indexOf(sibling) >= 0)
                removeNode(sibling, true, true);
            else
                addNode(sibling, true, true);
        }

        scheduleRefresh();
    }

    /**
     * Calls beginDrag on each selected node's sizer, with no extra nodes.
     */
    public final void clearSelection() {
        clearOverlays(null);
    }

    /**
     * Starting from zero keeps the offsets of an earlier resize out of the next applyEdit.
     */
    public final void resetDrag() {
        dragOffsetX = 0;
        dragOffsetY = 0;

        for (int i = 0; i < nodes.count; ++i)
            if (nodes.get(i).owner != null)
                nodes.get(i).owner.cancelResize();
    }

    /**
     * Starts a drag on every sizer, then sends one synthetic event (id 0, no modifiers, click
     * count 1) that drags them to x, y.
     */
    public final void dispatchMouse(int x, int y, Component target) {
        clearSelection();
        forwardMouse(x, y, new MouseEvent(target, 0, 0L, 0, 0, 0, 1, false));
    }

    public final void forwardMouse(int x, int y, MouseEvent event) {
        forwardMouseEvent(x, y, event, null);
    }

    /**
     * Extra nodes already in the selection are skipped so no sizer is dragged twice in one call;
     * afterwards the selection panel and ruler follow the new positions.
     */
    public final void forwardMouseEvent(int x, int y, MouseEvent event, ElementViewList extra) {
        for (int i = 0; i < nodes.count; ++i)
            if (nodes.get(i).owner != null)
                nodes.get(i).owner.dragTo(x, y, event);

        if (extra != null) {
            ElementView node;
            for (int i = 0; i < extra.count; ++i) {
                node = extra.get(i);
                if (!nodes.contains(node))
                    node.owner.dragTo(x, y, event);
            }
        }

        AppResources.selectionPanel.updateLocation();
        updateBounds();
    }

    public final void moveSelection(int x, int y) {
        commitMove(x, y, null);
    }

    /**
     * Every sizer commits its move, but models of kind 0, 14, 15 or 23 are left out of the single
     * MoveEditCommand; an edit is recorded even when no model qualifies.
     */
    public final void commitMove(int x, int y, ElementViewList extra) {
        ComponentModelList items = new ComponentModelList(nodes.count);

        byte kind;

        for (int i = 0; i < nodes.count; ++i) {
            if (nodes.get(i).owner != null) {
                nodes.get(i).owner.commitMove();
                kind = nodes.get(i).model.getKind();
                if (kind != 0 && kind != 15 && kind != 14 && kind != 23)
                    items.add(nodes.get(i).model);
            }
        }

        if (extra != null) {
            ElementView node;
            for (int i = 0; i < extra.count; ++i) {
                node = extra.get(i);
                if (!nodes.contains(node)) {
                    node.owner.commitMove();
                    kind = node.model.getKind();
                    if (kind != 0 && kind != 15 && kind != 14 && kind != 23)
                        items.add(node.model);
                }
            }
        }

        Project manager = DocumentManager.getCurrentDocument();
        manager.currentPage.addEdit(new MoveEditCommand(items, x, y));
    }

    /**
     * elements, oldBounds and newBounds are parallel: entry i of each describes the same model, so
     * they must always be appended together.
     */
    public final void applyEdit(boolean scaleProportional, int handleIndex) {
        ComponentModelList elements = new ComponentModelList(nodes.count);
        RectangleList oldBounds = new RectangleList(nodes.count);
        RectangleList newBounds = new RectangleList(nodes.count);

        ComponentSizer sizer;

        // Handles 1, 3 and 7 turn proportional handling off; handle 6 ignores the vertical offset
        // and handle 5 the horizontal one. Example: handle 6 with offsets (10, 4) shifts each
        // child only by -10 horizontally.
        if (scaleProportional) {
            if (handleIndex == 3 || handleIndex == 7 || handleIndex == 1)
                scaleProportional = false;
            else if (handleIndex == 6)
                dragOffsetY = 0;
            else if (handleIndex == 5)
                dragOffsetX = 0;
        }

        for (int i = 0; i < nodes.count; ++i) {
            if ((sizer = nodes.get(i).owner) != null) {
                // commitResize runs first so that model.getBounds already returns the new bounds.
                sizer.commitResize();
                elements.add(nodes.get(i).model);
                oldBounds.addRectangle(sizer.getInnerBounds());
                newBounds.addRectangle(nodes.get(i).model.getBounds());

                if (scaleProportional) {
                    ComponentModelList children = nodes.get(i).model.getOwner();

                    byte kind;
                    for (int j = 0; j < children.size; ++j) {
                        kind = children.get(j).getKind();
                        // Children of kind 14 or 15 are neither shifted nor recorded.
                        if (kind == 14 || kind == 15) continue;

                        elements.add(children.get(j));
                        // Old bounds are taken before the two properties are shifted and the view
                        // synced, new bounds after.
                        oldBounds.addRectangle(children.get(j).getBounds());
                        children.get(j).setIntProperty(code4, children.get(j).getInt(code4) - dragOffsetX);
                        children.get(j).setIntProperty(code5, children.get(j).getInt(code5) - dragOffsetY);
                        children.get(j).syncViewBounds();
                        newBounds.addRectangle(children.get(j).getBounds());
                    }

                }
            }
        }

        Project manager = DocumentManager.getCurrentDocument();
        manager.currentPage.addEdit(new ResizeCommand(elements, oldBounds, newBounds));
    }

    public final void dragSelection(int deltaX, int deltaY, int handleIndex, boolean accumulate) {
        // Only calls with accumulate set add to the offsets. Example: after resetDrag, calls with
        // (3, 0) and (5, 2) leave the offsets at (8, 2).
        if (accumulate) {
            dragOffsetX += deltaX;
            dragOffsetY += deltaY;
        }

        for (int i = 0; i < nodes.count; ++i)
            if (nodes.get(i).owner != null)
                nodes.get(i).owner.resize(deltaX, deltaY, handleIndex);

        AppResources.selectionPanel.updateBounds();
        updateBounds();
    }

    public final void clearOverlays(ElementViewList extra) {
        for (int i = 0; i < nodes.count; ++i)
            if (nodes.get(i).owner != null)
                nodes.get(i).owner.beginDrag();

        if (extra != null) {
            ElementView node;
            for (int i = 0; i < extra.count; ++i) {
                node = extra.get(i);
                if (!nodes.contains(node))
                    node.owner.beginDrag();
            }
        }
    }

    /**
     * The union starts from the first node that has a sizer; if none has one, bounds keeps its
     * previous value but is still passed on.
     */
    private void updateBounds() {
        if (nodes.count > 0) {
            boolean initialized = false;

            for (int i = 0; i < nodes.count; ++i) {
                if (nodes.get(i).owner != null) {
                    if (initialized) {
                        bounds.add(nodes.get(i).owner.bounds);
                    } else {
                        initialized = true;
                        bounds.setBounds(nodes.get(i).owner.bounds);
                    }
                }
            }

            // Needs activeNode to be non-null whenever nodes is non-empty.
            AppResources.canvasScrollPane.updateRulerSelection(bounds, activeNode.getParent());
        }
    }

    public final void repaintNodes() {
        for (int i = 0; i < nodes.count; ++i)
            if (nodes.get(i).owner != null)
                nodes.get(i).owner.refreshOverlay();
    }

    /**
     * Each call queues its own run, which reads the selection as it is when it executes, not as it
     * was when queued.
     */
    private void scheduleRefresh() {
        EventQueue.invokeLater(this);
    }

    public final void run() {
        ComponentModel[] elements;

        synchronized (this) {
            // The model array is taken once and shared by all panels so they see the same
            // selection.
            elements = nodes.getRules();
            AppResources.selectionPanel.setSelection(elements, activeNode == null ? null : activeNode.model);
            AppResources.textStylePanel.setSelection(elements, activeNode == null ? null : activeNode.model);
            AppResources.itemListPanel.setSelectedItem(activeNode == null ? null : activeNode.model);
            AppResources.layersPanel.refresh();
            AppResources.statusPanel.refreshModels(elements);

            short slot;
            // The browser row is selected only for an active node whose item type has a group of 0
            // or more.
            if (activeNode != null && (slot = activeNode.model.getItemType(code1).group) >= 0)
                AppResources.templateBrowserPanel.selectRow(slot);

            AppContext.ToolbarIcons.refreshElements(elements);

            for (int i = 0; i < nodes.count; ++i)
                if (nodes.get(i).owner != null)
                    nodes.get(i).owner.refreshNodeState();

        }
    }

    /**
     * Returns, in order, the selected nodes that have no ancestor whose item type matches that of
     * any selected node.
     */
    public final ElementViewList getUnselected() {
        ElementViewList result = new ElementViewList(20);

        for (int i = 0; i < nodes.count; ++i)
            if (!isNodeIn(nodes.get(i), nodes))
                result.add(nodes.get(i));

        return result;
    }

    public final ComponentModel[] getElements() {
        return nodes.getRules();
    }

    private boolean isNodeIn(ElementView node, ElementViewList list) {
        for (int i = 0; i < list.count; ++i)
            if (overlaps(node, list.get(i))) return true;

        return false;
    }

    /**
     * The walk starts at the parent, so only ancestors are tested and never the node itself; a
     * node without a parent is never excluded.
     */
    private boolean overlaps(ElementView node, ElementView candidate) {
        ComponentModel current;
        for (current = node.model.getParent(); current != null; current = current.getParent())
            if (candidate.model.getItemType(code1).matches(current.getItemType(code1))) return true;

        return false;
    }

    /**
     * True if any selected node reports cursor type 1; false for an empty selection.
     */
    public final boolean hasPinnedNode() {
        for (int i = 0; i < nodes.count; ++i)
            if (nodes.get(i).getCursorType() == 1) return true;

        return false;
    }
}
