package unnamed;

import java.util.StringTokenizer;

/**
 * The key of an element: its kind, its slot, the layer (page) it lives on and the group (resource)
 * it belongs to. Keys are compared by value and serve as Hashtable keys. The text form
 * "kind_slot_layer_group" is used as a tag in the project's file and script tables.
 */
public final class ActionSettings {
  public byte kind;
  public int slot;
  public short layer;
  public short group;

  public ActionSettings(byte kind, int slot, short layer, short group) {
    this.kind = kind;
    this.slot = slot;
    this.layer = layer;
    this.group = group;
  }

  // an empty key has all fields at -1; a deleted one has them at -2
  public ActionSettings(boolean deleted) {
    this.kind = deleted ? (byte) -2 : (byte) -1;
    this.slot = deleted ? -2 : -1;
    this.layer = deleted ? (short) -2 : (short) -1;
    this.group = deleted ? (short) -2 : (short) -1;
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
    return new ActionSettings(this.kind, this.slot, this.layer, this.group);
  }

  public final void copyFrom(ActionSettings other) {
    this.kind = other.kind;
    this.slot = other.slot;
    this.layer = other.layer;
    this.group = other.group;
  }

  public final boolean matches(ActionSettings other) {
    return other != null && other.kind == this.kind && other.slot == this.slot
      && other.layer == this.layer && other.group == this.group;
  }

  public final boolean isEmpty() {
    return this.kind == -1 && this.slot == -1 && this.layer == -1 && this.group == -1;
  }

  public final boolean isDeleted() {
    return this.kind == -2 && this.slot == -2 && this.layer == -2 && this.group == -2;
  }

  // an empty or deleted key refers to no element
  public final boolean matchesNone() {
    return isEmpty() || isDeleted();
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
}
