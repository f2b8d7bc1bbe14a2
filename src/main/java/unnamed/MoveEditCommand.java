/*
 * Undoable move of a list of components by a fixed offset: undo subtracts dx from code4 and dy
 * from code5, and redo adds them back. Each step then syncs every component's view bounds, pushes
 * new bounds to the matching layer tree for kind 16, clears its links, and finally refreshes the
 * selection panel once. applyTo replaces the target list with the given source, and die empties
 * the list.
 */
package unnamed;

public final class MoveEditCommand extends AbstractEdit implements ConstantTable {
    private ComponentModelList t;
    private int dx;
    private int dy;

    public MoveEditCommand(ComponentModelList target, int delX, int delY) {
        this.t = target;
        this.dx = delX;
        this.dy = delY;
    }

    public final void undo() {
        super.undo();
        for (int i = 0; i < t.size; i++) {
            // Example: with dx 5, a code4 of 105 becomes 100 on undo and 105 again on redo.
            t.get(i).setIntProperty(code4, t.get(i).getInt(code4) - dx);
            t.get(i).setIntProperty(code5, t.get(i).getInt(code5) - dy);
            t.get(i).syncViewBounds();

            // For kind 16, the resource found through the item's code1 group in the current
            // document gets the component's new bounds, but only if it exists and isValidBounds
            // holds.
            if (t.get(i).getKind() == 16) {
                LayerTree tree = DocumentManager.getCurrentDocument().getResource(t.get(i).getItemType(code1).group);
                if (tree != null && tree.isValidBounds()) {
                    tree.setBounds(t.get(i).getBounds());
                }
            }

            AppContext.arrangeActions.clearLinks(t.get(i), true);
        }

        // Refreshed once, after every component has moved.
        AppResources.selectionPanel.updateBounds();
    }

    public final void redo() {
        super.redo();

        for (int i = 0; i < t.size; i++) {
            t.get(i).setIntProperty(code4, t.get(i).getInt(code4) + dx);
            t.get(i).setIntProperty(code5, t.get(i).getInt(code5) + dy);
            t.get(i).syncViewBounds();

            // Mirrors the undo step with the sign reversed.
            if (t.get(i).getKind() == 16) {
                LayerTree tree = DocumentManager.getCurrentDocument().getResource(t.get(i).getItemType(code1).group);
                if (tree != null && tree.isValidBounds()) {
                    tree.setBounds(t.get(i).getBounds());
                }
            }

            AppContext.arrangeActions.clearLinks(t.get(i), true);
        }

        AppResources.selectionPanel.updateBounds();
    }

    public final String getPresentationName() {
        return "MOVE";
    }

    public final void applyTo(ComponentModel argSource) {
        t.replace(argSource);
    }

    public final void die() {
        super.die();
        t.clear();
    }
}
