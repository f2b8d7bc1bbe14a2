package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;

public final class ConnectScreenAction extends ToolbarAction5
{

  public ConnectScreenAction(String name, Icon ico, String desc)
  {
    super(name, ico, desc);
  }

  public final void actionPerformed(ActionEvent e) {
    // The file is taken before canClose runs; a refused close stops everything, and with no
    // current document the dialog opens directly.
    File f = null;
    boolean canContinue = true;
    if (DocumentManager.getCurrentDocument() != null) {
      f = DocumentManager.getCurrentDocument().projectFile;
      canContinue = DocumentManager.getCurrentDocument().confirmClose(true, true);
    }

    if (canContinue)
    {
      if (f != null)
    	  AppContext.recentFiles.add(f);

      ConnectionDialog2.showDialog(AppResources.mainWindow);
    }
  }
}
