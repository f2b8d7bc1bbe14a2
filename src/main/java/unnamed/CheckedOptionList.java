package unnamed;

import java.util.Vector;

/**
 * A list of values with corresponding Boolean flags that represent whether
 * each value is selected or not.  This class is convenient
 * to keep a selection list, for example.  Optionally, one can specify more
 * config parameters.
 */
public final class CheckedOptionList {

  /**
   * The list of names.
   */
  private Vector names;

  /**
   * The list of available values.
   * Can be Strings or CxLinks.
   */
  private Vector values;

  /**
   * The list of corresponding Boolean flags.
   */
  private Vector checked;

  /**
   * If true options cannot be modified.
   */
  public boolean readOnly;

  /**
   * If true multiple values can be selected.
   */
  public boolean multiple;

  /**
   * If true the user is allowed to return no values at all.
   */
  public boolean allowEmpty;

  /**
   * Starts empty, editable, and with at least one selection required.
   */
  public CheckedOptionList(boolean multiple) {
    names = new Vector();
    values = new Vector();
    checked = new Vector();
    this.multiple = multiple;
    this.readOnly = false;
    this.allowEmpty = false;
  }

  /**
   * Row 0 of names holds the names and row 1 the values. Both rows and the checked array need at
   * least names[0].length entries.
   */
  public CheckedOptionList(Object names[][], boolean checked[], boolean readOnly, boolean multiple, boolean allowEmpty) {
    this(multiple);

    for (int i = 0; i < names[0].length; i++) {
      this.names.add(names[0][i]);
      this.values.add(names[1][i]);
      this.checked.add(new Boolean(checked[i]));
    }
    this.readOnly = readOnly;
    this.allowEmpty = allowEmpty;
  }

  /**
   * The given vectors are adopted, not copied, and must stay parallel with Boolean flags in
   * checked. multiple keeps its current value.
   */
  public final void setAll(Vector names, Vector values, Vector checked, boolean readOnly, boolean allowEmpty) {
    this.names = names;
    this.values = values;
    this.checked = checked;
    this.readOnly = readOnly;
    this.allowEmpty = allowEmpty;
  }

  public final int getSize() {
    return names.size();
  }

  /**
   * Row 0 holds the names and row 1 the values; the checked flags are not included.
   */
  public final Object[][] toArray() {
    Object tmp[][] = new Object[2][names.size()];
    for (int i = 0; i < names.size(); i++) {
      tmp[0][i] = names.get(i);
      tmp[1][i] = values.get(i);
    }
    return tmp;
  }

  public final String getName(int index) {
    return names.get(index).toString();
  }

  public final Object getValue(int index) {
    return values.get(index);
  }

  public final boolean isChecked(int index) {
    return ((Boolean) checked.get(index)).booleanValue();
  }

  /**
   * Returns the first option that is marked as checked.
   * This method is used mainly when multiple is false
   * to get the current selection.
   */
  public final String getFirstChecked() {
    // Returns the name rather than the value, or null when nothing is checked.
    for (int i = 0; i < checked.size(); i++) {
      boolean b = ((Boolean) checked.get(i)).booleanValue();
      if (b)
        return names.get(i).toString();
    }
    return null;
  }

  /**
   * Builds a new list whose entries are new objects, so edits to the copy leave this list
   * unchanged.
   */
  public final CheckedOptionList copy() {
    CheckedOptionList clst = new CheckedOptionList(multiple);
    for(int i = 0; i < names.size(); i++) {
      // Names must be Strings. Values other than CxLink are copied as the String of their
      // toString.
      clst.names.add(new String((String) names.get(i)));
      Object o = values.get(i);
      if (o instanceof CxLink)
        clst.values.add(((CxLink) o).copy());
      else
        clst.values.add(new String(o.toString()));
      clst.checked.add(new Boolean(((Boolean) checked.get(i)).booleanValue()));
    }
    clst.readOnly = readOnly;
    clst.allowEmpty = allowEmpty;
    return clst;
  }
}
