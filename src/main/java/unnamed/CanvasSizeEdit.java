/*
 * Records a change of inner width and height across a list of component models so that it can be
 * undone and redone. undo and redo write the old or the new pair into every model in the list,
 * then sync each model's view bounds and detach it. The selection panel is then refreshed once.
 * die clears the list.
 */
package unnamed;

public final class CanvasSizeEdit extends AbstractEdit implements ConstantTable {
    // property keys, under the names this class gives them
    private static final Integer PROP_INNER_WIDTH = code9, PROP_INNER_HEIGHT = code10;

    private ComponentModelList document;
    private int oldWidth;
    private int oldHeight;
    private int newWidth;
    private int newHeight;

    /**
     * The list is held by reference and is cleared when the edit dies.
     */
    public CanvasSizeEdit(ComponentModelList document, int oldWidth, int oldHeight, int newWidth, int newHeight) {
        this.document = document;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
    }

    @Override
    public final void undo() {
        // The superclass step runs before any model is touched.
        super.undo();
        for (int i = 0; i < document.size; i++) {
            document.get(i).setIntProperty(PROP_INNER_WIDTH, oldWidth);
            document.get(i).setIntProperty(PROP_INNER_HEIGHT, oldHeight);
            document.get(i).syncViewBounds();
            document.get(i).detach();
        }
        // Refreshed once after the loop rather than once per model.
        AppResources.selectionPanel.refresh();
    }

    @Override
    public final void redo() {
        super.redo();
        for (int i = 0; i < document.size; i++) {
            document.get(i).setIntProperty(PROP_INNER_WIDTH, newWidth);
            document.get(i).setIntProperty(PROP_INNER_HEIGHT, newHeight);
            document.get(i).syncViewBounds();
            document.get(i).detach();
        }
        AppResources.selectionPanel.refresh();
    }

    @Override
    public final String getPresentationName() {
        return "INNER_SIZE";
    }

    /**
     * Delegates to the held list's replace with the given model.
     */
    @Override
    public final void applyTo(ComponentModel container) {
        document.replace(container);
    }

    @Override
    public final void die() {
        super.die();
        document.clear();
    }
}
