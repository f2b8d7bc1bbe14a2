package unnamed;

import java.util.ArrayList;

/**
 * The actions of one event slot of an ActionSet, in the order they run. Loaded scripts that have
 * no owner yet keep their position and the ref of the page they belong to in position and data.
 */
public final class ScopeNode implements ConstantTable {
  /** The ActionSet holding this slot; null for a loaded script. */
  public ActionSet owner;
  /** The event slot, 0 to 14. */
  public byte flags;
  public int position;
  public ActionSettings data;
  private ActionRecordList items;

  public ScopeNode(ActionSet owner, byte slot) {
    this.owner = owner;
    this.flags = slot;
    this.position = -1;
    this.items = new ActionRecordList(5);
  }

  public final int size() {
    return this.items.count;
  }

  public final ActionRecord getItem(int index) {
    return this.items.getAt(index);
  }

  public final void addItem(ActionRecord record) {
    this.items.add(record);
  }

  public final void insertItem(int index, ActionRecord record) {
    record.scope = this;
    this.items.insert(record, index);
  }

  /**
   * Swaps the actions at the two rows.
   */
  public final void replaceItem(int row, int otherRow) {
    this.items.swap(row, otherRow);
  }

  public final void removeItems(int first, int count) {
    for (int i = 0; i < count; i++) {
      this.items.removeAt(first);
    }
    this.items.updateIndices();
  }

  /**
   * Puts a copy of the action at the row right after it.
   */
  public final void linkNext(int row) {
    ActionRecord record = this.items.getAt(row);
    this.items.insert(record.duplicate(this, this.owner != null ? this.owner.source : null), row + 1);
  }

  /**
   * Drops the actions whose element is gone and numbers the rest from 1.
   */
  public final void removeDetached() {
    this.items.pruneDetached();
    this.items.updateIndices();
  }

  public final ScopeNode duplicate(ActionSet owner, ComponentModel model) {
    ScopeNode copy = new ScopeNode(owner, this.flags);
    copy.position = this.position;
    copy.data = this.data != null ? this.data.copy() : null;
    copy.items = this.items.duplicate(copy, model);
    return copy;
  }

  /**
   * Gives the row range to the actions that follow the row count of their list.
   */
  public final void setRange(int first, int second) {
    this.items.dispatchRange(first, second);
  }

  public final void collectBlocks(ArrayList list) {
    for (int i = 0; i < this.items.count; i++) {
      list.add(this.items.getAt(i));
    }
  }

  /**
   * Adds the refs of the elements the actions work on; actions on their own element add none.
   */
  public final void collectMarked(ArrayList list) {
    ActionRecord record;
    for (int i = 0; i < this.items.count; i++) {
      if ((record = this.items.getAt(i)).target != null && !record.target.isSelf() && !record.target.isEmpty()) {
        list.add(record.target);
      }
    }
  }
}
