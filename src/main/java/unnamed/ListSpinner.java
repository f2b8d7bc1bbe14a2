package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;

/**
 * Spinner editor over a fixed list whose first entry is a text standing for 0 and whose other
 * entries are the numbers themselves. The value is an Integer.
 */
public final class ListSpinner extends JSpinner implements ValueEditor {
  private Object[] items;

  public ListSpinner(Object[] items) {
    super(new SpinnerListModel(items));
    this.items = items;
    setBorder(BorderFactory.createEmptyBorder());
    setOpaque(false);
  }

  /**
   * 0, or a number that is not in the list, shows the text entry.
   */
  public final void setValue2(Object value) {
    int n = ((Integer)value).intValue();
    setValue(n > 0 && n < this.items.length ? this.items[n] : this.items[0]);
  }

  public final Object getValue3() {
    Object value = getValue();
    return value instanceof Integer ? (Integer)value : new Integer(0);
  }

  public final Component getComponent() {
    return this;
  }
}
