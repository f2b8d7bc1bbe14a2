package unnamed;

import javax.swing.Icon;

/**
 * One row of the property table: either the header of a property group, or one property of the
 * selected components. A property row reads its value when it is made; a new value goes to the
 * selection panel, which writes it to the components and rebuilds the rows.
 */
public final class CellValue {
  public String label;
  /** The property key; null for a header. */
  public Object key;
  /** The value type of the property (a SmallIntegers code). */
  public Object type;
  public Object data;
  public ComponentModel model;
  /** A visible entry is a group header, shown whether checked or not. */
  public boolean visible;
  /** A header is expanded while checked; a property row shows while checked. */
  public boolean checked;
  public boolean editable;
  /** A read-only header cannot be folded. */
  public boolean readOnly;
  /** Whether the header shows the icon of the selection's kind. */
  public boolean hasIcon;
  public Icon icon;
  /** The row belongs to the inner model of a layered or tabbed component. */
  private boolean innerModel;

  public CellValue(String label, boolean readOnly, Icon icon, boolean hasIcon) {
    this.label = label;
    this.readOnly = readOnly;
    this.icon = icon;
    this.hasIcon = hasIcon;
    this.visible = true;
    this.checked = true;
    this.editable = false;
  }

  public CellValue(Object key, ComponentModel model, boolean editable, boolean innerModel, boolean readOnly) {
    this.key = key;
    this.model = model;
    this.editable = editable;
    this.innerModel = innerModel;
    this.readOnly = readOnly;
    this.visible = false;
    this.checked = true;
    this.label = AppContext.propertyRegistry.getDisplayName(key);
    this.type = AppContext.propertyRegistry.typeOf(key);
    this.data = model.getProperty(key);
  }

  /**
   * Stores the value in the row and in the components. Unless silent, the change can be undone.
   */
  public final void setValue(Object value, boolean silent) {
    this.data = value;
    AppResources.selectionPanel.propertyChanged(this.key, value, this.innerModel, !silent);
  }

  public final String toString() {
    return this.label;
  }
}
