package unnamed;

import java.util.Hashtable;

/**
 * The result of pasting copies into a container: the placed models and the map from each copy's
 * old key to its new one.
 */
public final class ItemPlacement {
  public ComponentModelList items;
  public Hashtable map;

  public ItemPlacement(int capacity) {
    this.items = new ComponentModelList(capacity);
    this.map = new Hashtable(capacity);
  }

  public final void release() {
    this.items.clear();
    this.map.clear();
  }
}
