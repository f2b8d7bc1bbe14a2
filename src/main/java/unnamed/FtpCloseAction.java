package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class FtpCloseAction extends AbstractAction {

  /**
   * The accelerator argument is ignored; only name and icon reach the action.
   */
  public FtpCloseAction(String name, Icon icon, String accelerator) {
    super(name, icon);
  }

  public final void actionPerformed(ActionEvent e) {
    // Every instance closes the same shared FTP window.
    ActionHub.mainWindow.closeWindow();
  }
}
