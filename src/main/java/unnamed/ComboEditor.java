package unnamed;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * A number spinner without arrow buttons, for a table cell that draws its own arrow beside it.
 */
public final class ComboEditor extends JSpinner {

  public ComboEditor() {
    super(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
  }

  public final void updateUI() {
    setUI(new BasicSpinnerUI() {
      protected Component createNextButton() {
        return null;
      }

      protected Component createPreviousButton() {
        return null;
      }
    });
  }
}
