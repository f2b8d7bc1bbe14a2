package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Menu action that gives the selected elements their parent's height (code 16).
 */
public final class FitHeightAction extends ToolbarAction5 {

  public FitHeightAction(String name, Icon image, String descr) {
    super(name, image, descr);
  }

  /**
   * Applies code 16 to whatever is selected when the action fires.
   */
  public final void actionPerformed(ActionEvent ev) {
    AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 16);
  }

}
