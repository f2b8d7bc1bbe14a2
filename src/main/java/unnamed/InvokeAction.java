package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class InvokeAction extends AbstractAction {

  /**
   * The accelerator argument is ignored; only name and icon reach the action.
   */
  public InvokeAction(String name, Icon icon, String accelerator) {
    super(name, icon);
  }

  public final void actionPerformed(ActionEvent e) {
    // Every instance runs the same shared AppState.handler.
    AppState.handler.run();
  }
}
