package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

/**
 * Compound undoable edit that groups a list of edits.
 */
public final class GroupEdit extends AbstractEdit {

  private Vector edits;

  public GroupEdit() {
    edits = new Vector();
  }

  /**
   * Always accepts, so every edit offered joins this group in arrival order.
   */
  public final boolean addEdit(AbstractEdit ue) {
    edits.add(ue);
    return true;
  }

  public final void undo() {
    super.undo();
    int num = edits.size();
    /* this way we make sure the elements are undone in reverse order */
    while (num-- > 0)
      ((UndoableEdit) edits.elementAt(num)).undo();
  }

  /**
   * Redo runs in the original order, the reverse of undo.
   */
  public final void redo() {
    super.redo();
    Enumeration i = edits.elements();
    while (i.hasMoreElements())
      ((UndoableEdit) i.nextElement()).redo();
  }

  public final String getPresentationName() {
    return "DELETE";
  }

  /**
   * Forwards to each grouped edit in insertion order.
   */
  public final void applyTo(ComponentModel parent) {
    Enumeration i = edits.elements();
    while (i.hasMoreElements())
      ((AbstractEdit) i.nextElement()).applyTo(parent);
  }

  public final void die() {
    super.die();

    // Removing each edit as it dies leaves the list empty, so a second die finds nothing to kill.
    while (edits.size() > 0) {    // die recursively
      UndoableEdit ue = (UndoableEdit) edits.remove(0);
      ue.die();
    }
  }
}
