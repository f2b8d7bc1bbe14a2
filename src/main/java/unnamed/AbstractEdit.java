package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Base of the editor's undoable edits. After a page is reloaded, applyTo hands each recorded edit
 * the new model, so that it can swap the stale model it refers to.
 */
public abstract class AbstractEdit extends AbstractUndoableEdit {

    public abstract void applyTo(ComponentModel model);
}
