/*
 * Binds F5 to an action on the current document. Outside trial builds it shows the memory monitor
 * when debugging, then opens the options dialog or confirms the help setup, depending on the
 * start-page setting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ReloadAction extends ToolbarAction5 {
  
  public ReloadAction(String toolTipKey, Icon largeIcon, String name) {
    super(toolTipKey, largeIcon, name);
    putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
    icon = AppContext.IconLoader.loadIcon("create24.gif");
  }
  
  public final void actionPerformed(ActionEvent event) {
    Project currentDoc = DocumentManager.getCurrentDocument();
    reload(currentDoc);
  }
  
  public final void reload(Project doc) {
    if (AppConfig.isTrialBuild()) {
      DemoDialogs.showDemoMessageOnMain();
      // Trial builds stop after the demo message, so none of the steps below run.
      return;
    }
    if (AppConfig.isDebugEnabled()) {
      MemoryMonitorDialog.getInstance().setVisible(true);
    }
    if (HelpSetup.store.isStartPageHome()) {
      OptionsDialog2.getInstance().open(doc);
    }
    else {
      HelpSetup.store.confirmSetup(AppResources.mainWindow);
    }
  }
  
}
