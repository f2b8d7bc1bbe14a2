/*
 * Edits values as a borderless single-line text field that serves as its own component; values
 * arrive as toString text and return as text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Default editor used for all String values.
 */
public final class TextFieldEditor extends JTextField implements ValueEditor {

  public TextFieldEditor() {
    setBorder(BorderFactory.createEmptyBorder());
  }

  public final Component getComponent() {
    return this;
  }

  public final void setValue2(Object val) {
    String text = val.toString();
    // setText is skipped for identical text, leaving the document and caret untouched.
    if (!getText().equals(text))
      setText(text);
  }

  public final Object getValue3() {
    return getText();
  }

}
