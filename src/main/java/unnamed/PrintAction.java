/*
 * Toolbar action bound to Ctrl+P that shows a 24-pixel print icon; performing it calls
 * SystemLauncher.openSelected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 *  This class provides toolbar item role about printing document
 *
 */

public final class PrintAction extends ToolbarAction5 {

  public PrintAction(String text, Icon openIcon, String desc) {

    super(text, openIcon, desc);

    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));

    // Assigned after the super constructor runs, so the field holds print24.gif whatever icon was
    // passed in.
    this.icon = AppContext.IconLoader.loadIcon("print24.gif");
  }

  public final void actionPerformed(ActionEvent e) {

    SystemLauncher.openSelected();
  }
}
