package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * One action of an event slot. What it does depends on kind, and each kind uses its own fields:
 * 0 sets properties (target, entries of PropertyEntry), 1 moves or resizes (target, bounds, fixed
 * for relative slots, slots), 2 waits (value), 3 jumps to another row (mode for the direction,
 * startRow to go to, endRow as the alternative), 4 follows a link (link), 5 shows or hides
 * (target, style), 6 puts back the start position (target), 7 copies a value (source,
 * destination, keepSource). A target that isSelf() means the element owning the action.
 */
public final class ActionRecord implements ConstantTable {
  public ScopeNode scope;
  public int position;
  public byte kind;
  public ActionSettings target;
  public ArrayList entries;
  public Rectangle bounds;
  public boolean fixed;
  private LayoutSlot[] slots;
  public int value;
  public int startRow;
  public int endRow;
  public byte mode;
  public CxLink link;
  public byte style;
  // empty refs but for copy actions (7), which bind both
  public ActionSettings source = new ActionSettings(false);
  public ActionSettings destination = new ActionSettings(false);
  public boolean keepSource;

  public ActionRecord(ScopeNode scope, int position, byte kind) {
    this.scope = scope;
    this.position = position;
    this.kind = kind;
    switch (kind) {
      case 0:
        this.entries = new ArrayList();
        break;
      case 1:
        this.bounds = new Rectangle();
        this.slots = new LayoutSlot[0];
        break;
      case 3:
        this.startRow = 1;
        this.endRow = 0;
        break;
      case 4:
        this.link = new CxLink();
        break;
      case 7:
        this.source = new ActionSettings(false);
        this.destination = new ActionSettings(false);
        break;
    }
  }

  /**
   * Makes the action work on the given element.
   */
  public final void attach(ComponentModel model) {
    this.target = model.getItemType(code1).copy();
  }

  /**
   * The element the action works on, or null when it is not in the current document.
   */
  public final ComponentModel getModel() {
    if (this.target == null) return null;
    if (this.target.isSelf()) {
      return this.scope != null && this.scope.owner != null ? this.scope.owner.source : null;
    }
    Project document = DocumentManager.getCurrentDocument();
    return document != null ? document.findObject(this.target) : null;
  }

  public final void setBounds(Rectangle bounds) {
    this.bounds = new Rectangle(bounds);
  }

  public final LayoutSlot[] getSlots() {
    return this.slots;
  }

  public final void setSlots(LayoutSlot[] slots) {
    this.slots = slots;
  }

  /**
   * Row jumps that follow the rows moving take the new range.
   */
  public final void applyRange(int start, int end) {
    this.startRow = start;
    this.endRow = end;
  }

  /**
   * A copy for another slot. Settings, links, entries and slots are copied, not shared.
   */
  public final ActionRecord duplicate(ScopeNode scope, ComponentModel model) {
    ActionRecord copy = new ActionRecord(scope, this.position, this.kind);
    copy.target = this.target != null ? this.target.copy() : null;
    if (this.entries != null) {
      copy.entries = new ArrayList(this.entries.size());
      for (int i = 0; i < this.entries.size(); i++) {
        copy.entries.add(((PropertyEntry)this.entries.get(i)).copy());
      }
    }
    copy.bounds = this.bounds != null ? new Rectangle(this.bounds) : null;
    copy.fixed = this.fixed;
    if (this.slots != null) {
      copy.slots = new LayoutSlot[this.slots.length];
      for (int i = 0; i < this.slots.length; i++) {
        copy.slots[i] = this.slots[i].copy();
      }
    }
    copy.value = this.value;
    copy.startRow = this.startRow;
    copy.endRow = this.endRow;
    copy.mode = this.mode;
    copy.link = this.link != null ? this.link.copy() : null;
    copy.style = this.style;
    copy.source = this.source != null ? this.source.copy() : null;
    copy.destination = this.destination != null ? this.destination.copy() : null;
    copy.keepSource = this.keepSource;
    return copy;
  }

  /**
   * The text of the action's last column in the action list.
   */
  public final String describe() {
    StringBuffer text = new StringBuffer();
    switch (this.kind) {
      case 0:
        text.append(nameOf(this.target));
        for (int i = 0; this.entries != null && i < this.entries.size(); i++) {
          PropertyEntry entry = (PropertyEntry)this.entries.get(i);
          text.append(i == 0 ? ": " : ", ").append(entry.getTypeName()).append(" = ").append(entry.getDisplayValue());
        }
        break;
      case 1:
        text.append(nameOf(this.target)).append(" (").append(this.slots != null ? this.slots.length : 0).append(")");
        break;
      case 2:
        text.append(this.value);
        break;
      case 3:
        text.append(this.startRow);
        if (this.endRow > 0) text.append(" / ").append(this.endRow);
        break;
      case 4:
        text.append(this.link != null ? this.link.toString() : "");
        break;
      case 5:
      case 6:
        text.append(nameOf(this.target));
        break;
      case 7:
        text.append(nameOf(this.source)).append(" -> ").append(nameOf(this.destination));
        break;
    }
    return text.toString();
  }

  private String nameOf(ActionSettings ref) {
    if (ref == null) return "-";
    ComponentModel model;
    if (ref.isSelf()) {
      model = this.scope != null && this.scope.owner != null ? this.scope.owner.source : null;
    } else {
      Project document = DocumentManager.getCurrentDocument();
      model = document != null ? document.findObject(ref) : null;
    }
    return model != null ? model.getString(code3) : "-";
  }
}
