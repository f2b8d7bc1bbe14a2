package unnamed;

import java.awt.Component;

/**
 * Editors take a value with setValue2, return it with getValue3, and supply their component.
 */
public interface ValueEditor {
  void setValue2(Object value);

  Object getValue3();

  Component getComponent();
}
