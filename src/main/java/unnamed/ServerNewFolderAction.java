package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ServerNewFolderAction extends AbstractAction
{
  public String command;

  public ServerNewFolderAction(String s, Icon ii, String s1)
  {
    super(s, ii);
    command = s1;
  }


  /**
   * The command field is not used here; every instance runs the same
   * ActionHub.listing.promptCreate().
   */
  public final void actionPerformed(ActionEvent e)
  {
    ActionHub.listing.promptCreate();
  }
}
