package unnamed;

import java.util.StringTokenizer;

/**
 * The key of an element: its kind, its slot, the layer (page) it lives on and the group (resource)
 * it belongs to. Keys are compared by value and serve as Hashtable keys. The text form
 * "kind_slot_layer_group" is used as a tag in the project's file and script tables. The enabled
 * flag marks the parent key of a top-level copy on the clipboard.
 */
public final class ActionSettings {
  public byte kind;
  public int slot;
  public short layer;
  public short group;
  public boolean enabled = false;

  public ActionSettings(byte kind, int slot, short layer, short group) {
    this.kind = kind;
    this.slot = slot;
    this.layer = layer;
    this.group = group;
  }

  // an empty key, which refers to no element
  public ActionSettings(boolean enabled) {
    this((byte) -1, -1, (short) -1, (short) -1);
    this.enabled = enabled;
  }

  // the key an action uses for the element that owns it: empty but for layer 1
  public ActionSettings() {
    this((byte) -1, -1, (short) 1, (short) -1);
  }

  public final boolean isSelf() {
    return this.kind == -1 && this.slot == -1 && this.layer == 1 && this.group == -1;
  }

  // parses the text form written by toString
  public ActionSettings(String tag) {
    this(false);
    StringTokenizer tokens = new StringTokenizer(tag, "_");
    try {
      this.kind = Byte.parseByte(tokens.nextToken());
      this.slot = Integer.parseInt(tokens.nextToken());
      this.layer = Short.parseShort(tokens.nextToken());
      this.group = Short.parseShort(tokens.nextToken());
    } catch (RuntimeException x) { }
  }

  public final ActionSettings copy() {
    ActionSettings copy = new ActionSettings(this.kind, this.slot, this.layer, this.group);
    copy.enabled = this.enabled;
    return copy;
  }

  public final void copyFrom(ActionSettings other) {
    this.kind = other.kind;
    this.slot = other.slot;
    this.layer = other.layer;
    this.group = other.group;
    this.enabled = other.enabled;
  }

  public final boolean matches(ActionSettings other) {
    return other != null && other.kind == this.kind && other.slot == this.slot
      && other.layer == this.layer && other.group == this.group;
  }

  public final boolean isEmpty() {
    return this.kind == -1 && this.slot == -1 && this.layer == -1 && this.group == -1;
  }

  // a key with no kind refers to no element
  public final boolean matchesNone() {
    return this.kind < 0;
  }

  public final boolean equals(Object obj) {
    if (!(obj instanceof ActionSettings)) return false;
    return matches((ActionSettings) obj);
  }

  public final int hashCode() {
    return ((this.kind * 31 + this.slot) * 31 + this.layer) * 31 + this.group;
  }

  public final String toString() {
    return new StringBuffer().append(this.kind).append("_").append(this.slot).append("_")
      .append(this.layer).append("_").append(this.group).toString();
  }

  // the element's id and name in exported html and scripts; a minus sign becomes "m"
  public final String getName() {
    return "cx" + toString().replace('-', 'm');
  }

  // the name of the frame an element of kind 19 or a script shows in
  public final String getLabel() {
    return "fr" + toString().replace('-', 'm');
  }
}
