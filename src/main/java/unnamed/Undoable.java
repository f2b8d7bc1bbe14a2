package unnamed;

import java.awt.Rectangle;

/**
 * A container of elements: a page (SiteTree) or a resource (LayerTree). It creates the elements,
 * links their views into its tree and keeps their keys and names unique.
 */
public interface Undoable {
  public ComponentModel createItem(byte kind, ActionSettings owner, Rectangle bounds);
  public void attach(ElementView child, ElementView parent);
  public ComponentModelList childrenOf(ComponentModel owner);
  public ActionSettings nextSlot(byte kind, short group);
  public String uniqueName(String name);
  public String defaultName(byte kind);
  public boolean isNameTaken(String name, ComponentModel exclude);
}
