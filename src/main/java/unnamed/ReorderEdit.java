package unnamed;

/**
 * Undoable change of an element's stacking order. The code tells which move was made: 0 to the
 * front, 1 one step backward, 2 to the back, 3 one step forward. Undo puts the element back at
 * its old index.
 */
public final class ReorderEdit extends AbstractEdit implements ConstantTable {
    private ComponentModel model;
    private byte code;
    private int oldIndex;

    public ReorderEdit(ComponentModel model, byte code, int oldIndex) {
        this.model = model;
        this.code = code;
        this.oldIndex = oldIndex;
    }

    public final void undo() {
        super.undo();
        AppContext.arrangeActions.moveToIndex(model, oldIndex);
    }

    public final void redo() {
        super.redo();
        switch (code) {
            case 0:
                AppContext.arrangeActions.moveToFront(model, false);
                break;
            case 1:
                AppContext.arrangeActions.moveBackward(model, false);
                break;
            case 2:
                AppContext.arrangeActions.moveToBack(model, false);
                break;
            case 3:
                AppContext.arrangeActions.moveForward(model, false);
                break;
        }
    }

    public final String getPresentationName() {
        return "ORDER";
    }

    /**
     * Takes the reloaded model when it stands for the same element.
     */
    public final void applyTo(ComponentModel model) {
        if (this.model.getItemType(code1).equals(model.getItemType(code1)))
            this.model = model;
    }

    public final void die() {
        super.die();
        model = null;
    }
}
