/*
 * Popup menu with a single item; choosing it makes the shared main frame navigate to a fixed web
 * address, and the menu itself handles that item's action.
 */
package unnamed;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AboutPopupMenu extends PopupMenu implements ActionListener
{
  private MenuItem aboutItem = new MenuItem("Info über Xpage Internet Studio");

  public AboutPopupMenu() {
    aboutItem.addActionListener(this);
    add(aboutItem);
  }

  public final void actionPerformed(ActionEvent e)
  {
    Globals.mainFrame.navigate("http://www.studio-home.example");
  }
}
