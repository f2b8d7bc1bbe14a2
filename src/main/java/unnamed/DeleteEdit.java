/*
 * Undo edit for a delete: undo runs the base undo and then saveAll, and redo runs the base redo
 * and then purgeUnflagged.
 */
package unnamed;

public final class DeleteEdit extends TrackedList {

    public DeleteEdit(ElementView panel) {

        super(panel);
    }

    public final void undo() {

        super.undo();
        saveAll();
    }

    public final void redo() {

        super.redo();
        purgeUnflagged();
    }

    public final String getPresentationName() {return "DELETE";}
}
