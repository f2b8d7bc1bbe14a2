package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Menu action that applies operation 16 to the active document.
 */
public final class CommandMenuItem extends ToolbarAction5 {

  public CommandMenuItem(String name, Icon image, String descr) {
    super(name, image, descr);
  }

  /**
   * Applies operation 16 to whichever document is active when the action fires.
   */
  public final void actionPerformed(ActionEvent ev) {
    AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 16);
  }

}
