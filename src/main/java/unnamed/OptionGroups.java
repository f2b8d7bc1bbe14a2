package unnamed;

import java.util.Vector;

public final class OptionGroups
{
  public static ViewComponent[] groups = new ViewComponent[10];
  private static Vector[] members = new Vector[10];

  /**
   * Each of the ten ids gets its own list, so register can add under any id from 0 to 9.
   */
  static
  {
    for (int index = 0; index < members.length; index++)
      members[index] = new Vector();
  }

  public static String[] labels;
  public static String[] versions = new String[10];

  public static final void register(byte id, OptionCheckBox item)
  {
    // A new box joins a non-empty group with the group's current state, read from its first
    // member.
    if (members[id].size() > 0)
      item.setSelected(isSelected(id));

    members[id].add(item);
  }

  public static final void setAll(byte id, boolean status)
  {
    for (int index = 0; index < members[id].size(); index++)
      ((OptionCheckBox) members[id].get(index)).setSelected(status);
  }

  /**
   * The group must have at least one member; an empty one throws.
   */
  public static final boolean isSelected(byte id)
  {
    return ((OptionCheckBox) members[id].get(0)).isSelected();
  }

  public static final boolean isAvailable(byte groupId)
  {
    boolean _ret;
    if (groupId == 3)
      _ret = AppConfig.isLockEnabled();
    else if (groupId == 6)
      _ret = AppConfig.isRedoEnabled();
    else if (groupId == 9)
      _ret = AppConfig.isNonHomeEdition();
    else
      _ret = true;

    return _ret;
  }

  /**
   * The main menu offers a box only for a panel that this edition has and that Start builds. No
   * panel class for slot 6 is among these sources, so it gets no box.
   */
  public static final boolean isUsed(byte groupId)
  {
    return groupId != 6 && isAvailable(groupId);
  }

  static
  {
    versions[0] = "7.5.4";
    versions[1] = "7.5.1";
    versions[2] = "7.5.3";
    versions[3] = "7.5.2";
    versions[4] = "7.5.5";

    // Slots 5, 8 and 9 stay null.
    versions[6] = "7.5.8";

    versions[7] = "7.3";
  }
}
