package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignCenterAction extends ToolbarAction5
{
  public AlignCenterAction(String name, Icon icon, String toolTip)
  {
    super(name, icon, toolTip);
  }

  public final void actionPerformed(ActionEvent ae)
  {
    // Passes the current selection pair with fixed command code 8.
    AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 8);
  }
}
