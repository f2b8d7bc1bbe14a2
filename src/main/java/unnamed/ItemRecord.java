package unnamed;

import java.util.Hashtable;

/**
 * A named style of a project: its id, its name and the property values it applies. The name is
 * what lists and combo boxes show.
 */
public final class ItemRecord {
  public int id;
  public String name;
  public Hashtable values;

  public ItemRecord(int id, String name, Hashtable values) {
    this.id = id;
    this.name = name;
    this.values = values;
  }

  public final String toString() {
    return this.name;
  }
}
