/*
 * An undoable insert edit: undo runs the inherited undo and then purgeUnflagged, and redo runs the
 * inherited redo and then saveAll.
 */
package unnamed;

public final class InsertUndoableEdit extends TrackedList {

    public InsertUndoableEdit(ElementView view) {
        super(view);
    }

    public final void undo() {
        super.undo();
        purgeUnflagged();
    }
    
    public final void redo() {
        super.redo();
        saveAll();
    }
    
    public final String getPresentationName() {
        return "INSERT";
    }
}
