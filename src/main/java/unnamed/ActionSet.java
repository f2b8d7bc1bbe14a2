/*
 * Keeps 15 action slots for one component model, each a ScopeNode, with a parallel flag array
 * saying which slots the model's kind permits. The flags come from the element factory for the
 * source's kind, so refreshEnabled has to run after that kind changes. Nodes are created only for
 * enabled slots, and only when requested. The outline setters and copyFor visit only enabled,
 * non-null slots, and shift visits every enabled slot. The collectors walk every non-null slot
 * whatever its flag, and the two query methods scan records by kind.
 */
package unnamed;

import java.util.ArrayList;

public final class ActionSet
{
  public ComponentModel source;
  private ScopeNode[] slots;
  private boolean[] slotEnabled;
  
  /**
   * Reads the enabled flags for the source's kind. With createSlots, each enabled slot gets a
   * fresh ScopeNode bound to this set and its index. Otherwise all slots stay null for the caller
   * to fill, as copyFor does.
   */
  public ActionSet(ComponentModel source, boolean createSlots)
  {
    this.source = source;
    slotEnabled = AppContext.elementFactory.getFlags(source.getKind());
    slots = new ScopeNode[15];
    if (createSlots) {
      for (byte slot = 0; slot < 15; slot = (byte)(slot + 1)) {
        if (slotEnabled[slot]) {
          slots[slot] = new ScopeNode(this, slot);
        }
      }
    }
  }
  
  /**
   * Builds a set with every slot disabled and null. Until refreshEnabled runs, every flag-checking
   * method skips all slots, though collectMain and collectOther still see nodes added by setSlot.
   */
  public ActionSet(ComponentModel source)
  {
    this.source = source;
    slotEnabled = new boolean[15];
    slots = new ScopeNode[15];
  }
  
  /**
   * Re-reads only the flags; existing nodes are kept as they are, so a newly enabled slot may
   * still be null.
   */
  public final void refreshEnabled()
  {
    slotEnabled = AppContext.elementFactory.getFlags(source.getKind());
  }
  
  /**
   * The copy takes its flags from the new model's kind, but this set's flags decide which slots
   * are duplicated; each copied node is rebound to the copy and the model.
   */
  public final ActionSet copyFor(ComponentModel model)
  {
    ActionSet copy = new ActionSet(model, false);
    for (int i = 0; i < 15; i++) {
      if ((slotEnabled[i]) && (slots[i] != null)) {
        copy.slots[i] = slots[i].duplicate(copy, model);
      }
    }
    return copy;
  }
  
  /**
   * Passes the same range to every enabled slot and expects each enabled slot to hold a node, as
   * the slot-creating constructor ensures.
   */
  public final void shift(int first, int second)
  {
    for (byte slot = 0; slot < 15; slot = (byte)(slot + 1)) {
      if (slotEnabled[slot]) {
        slots[slot].setRange(first, second);
      }
    }
  }
  
  public final boolean isSlotEnabled(byte slot)
  {
    return slotEnabled[slot];
  }
  
  public final ScopeNode getSlot(byte slot)
  {
    return slots[slot];
  }
  
  public final void clear()
  {
    for (int i = 0; i < 15; i++) {
      slots[i] = null;
    }
  }
  
  /**
   * Stores the slot index in the node's flags so the node carries its own position; the enabled
   * flag is neither read nor changed.
   */
  public final void setSlot(byte slot, ScopeNode node)
  {
    node.flags = slot;
    slots[slot] = node;
  }
  
  /**
   * Sets the layer on every non-empty target in enabled slots; records with an empty or missing
   * target are left alone.
   */
  public final void setOutlineX(short outlineX)
  {
    for (int i = 0; i < 15; i++) {
      if ((slotEnabled[i]) && (slots[i] != null)) {
        for (int j = 0; j < slots[i].size(); j++)
        {
          ActionSettings settings;
          if (((settings = slots[i].getItem(j).target) != null) && (!settings.isEmpty())) {
            settings.layer = outlineX;
          }
        }
      }
    }
  }
  
  /**
   * Same walk as setOutlineX, but it writes the group instead of the layer.
   */
  public final void setOutlineY(short outlineY)
  {
    for (int i = 0; i < 15; i++) {
      if ((slotEnabled[i]) && (slots[i] != null)) {
        for (int j = 0; j < slots[i].size(); j++)
        {
          ActionSettings settings;
          if (((settings = slots[i].getItem(j).target) != null) && (!settings.isEmpty())) {
            settings.group = outlineY;
          }
        }
      }
    }
  }
  
  /**
   * Gathers, in slot order, whatever each non-null node adds through collectBlocks, ignoring the
   * enabled flags.
   */
  public final ArrayList collectMain()
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < slots.length; i++) {
      if (slots[i] != null) {
        slots[i].collectBlocks(list);
      }
    }
    return list;
  }
  
  /**
   * The links of all actions, in slot order; actions without a link add none.
   */
  public final ArrayList getLinks()
  {
    ArrayList records = collectMain();
    ArrayList links = new ArrayList();
    for (int i = 0; i < records.size(); i++) {
      CxLink link = ((ActionRecord) records.get(i)).link;
      if (link != null) links.add(link);
    }
    return links;
  }
  
  /**
   * Like collectMain, but gathers through collectMarked.
   */
  public final ArrayList collectOther()
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < slots.length; i++) {
      if (slots[i] != null) {
        slots[i].collectMarked(list);
      }
    }
    return list;
  }
  
  /**
   * Returns true when slot 0 is disabled or empty. An empty target counts as matching any
   * settings. Example: matching kind-5 records with style 0 and then style 3 give false.
   */
  public final boolean allowsFlip(ActionSettings settings)
  {
    boolean allowed = true;
    if ((slotEnabled[0]) && (slots[0] != null))
    {
      // the last matching record of kind 5 decides
      for (int i = 0; i < slots[0].size(); i++)
      {
        ActionRecord record;
        if ((record = slots[0].getItem(i)).kind == 5) {
          if ((record.target != null) && ((record.target.isEmpty()) || (record.target.matches(settings)))) {
            allowed = record.style == 0;
          }
        }
      }
      return allowed;
    }
    return allowed;
  }
  
  /**
   * Returns true on the first enabled-slot record of kind 7 whose source matches the settings and
   * whose keepSource is set; otherwise false, including when no slots exist.
   */
  public final boolean hasMatchingSlot(ActionSettings settings)
  {
    for (int i = 0; i < slots.length; i++) {
      if ((slotEnabled[i]) && (slots[i] != null)) {
        for (int j = 0; j < slots[i].size(); j++)
        {
          ActionRecord record;
          if (((record = slots[i].getItem(j)).kind == 7) && (record.source.matches(settings)) && (record.keepSource)) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
