/*
 * Mouse handler for one CanvasView inside a ViewPanel that works on shared state in Globals.
 * Entering the view shows the linked component of the nearest qualifying view and keeps
 * Globals.history as a stack of shown names, unwinding it back to the current name. Releasing
 * hides every linked component and clears that history.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.NoSuchElementException;

public final class ContextMenuHandler extends MouseAdapter implements Constants
{
  private CanvasView target;
  private ViewPanel container;

  public ContextMenuHandler(CanvasView target, ViewPanel panel)
  {
    this.target = target;
    this.container = panel;
  }

  public final void mousePressed(MouseEvent e)
  {
    if (Globals.selectedItem != null && !Globals.selectedItem.context.equals(target))
      Globals.selectedItem.setExpanded(false);

    // A modifier value of exactly 4 is BUTTON3_MASK alone, so the popup opens only for a right
    // press with no modifier keys held, and only when slot 3 has no handler.
    if (e.getModifiers() == 4 && target.handlers[3] == null)
    {
      container.add(Globals.lastState);
      Globals.lastState.show(container, e.getPoint().x, e.getPoint().y);
    }
  }

  public final void mouseReleased(MouseEvent e)
  {
    for (CanvasView d : Globals.mainFrame.scene.getAll())
      if (d.getKey(NUM_1).type == 7 && d.isSet(NUM_66) && d.linked != null)
        d.linked.setVisible(false);

    Globals.history.removeAllElements();
  }

  public final void mouseEntered(MouseEvent e)
  {
    container.setCursor(Globals.dirty ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : container.defaultCursor);
    Globals.selectedTool = container;

    CanvasView d;
    if ((d = findSelectable(target)) != null)
    {
      String name = d.getString(NUM_65);
      selectByName(name, d);
      pushHistory(name);
      String previous;
      // Pops names added after this one and hides each of their groups: with history [A, B, C] and
      // name B, C is hidden and removed, then the loop stops at B; an empty stack yields "" and
      // ends the loop.
      for (previous = peekHistory();  previous.length() > 0 && !previous.equals(name); previous = peekHistory())
      {
        selectByName(previous, null);
        Globals.history.removeElementAt(Globals.history.size() - 1);
      }
    }
  }

  private final String peekHistory()
  {
    try
    {
      return (String)Globals.history.lastElement();
    }
    catch (NoSuchElementException _ex)
    {
    }
    return "";
  }

  /**
   * Walks up through each view's NUM_2 key to the first view of type 7 with NUM_66 set; returns
   * null when the chain ends first.
   */
  private final CanvasView findSelectable(CanvasView c)
  {
    CanvasView result = null;
    if (c.getKey(NUM_1).type == 7 && c.isSet(NUM_66))
    {
      result = c;
    }
    else
    {
      CanvasView p;
      if (c.getKey(NUM_2) != null && !c.getKey(NUM_2).isEmpty())
        if ((p = Globals.mainFrame.scene.find(c.getKey(NUM_2))) != null)
          result = findSelectable(p);
    }

    return result;
  }

  private final void pushHistory(String name) {
    boolean found = false;
    int i = 0; for (int fence = Globals.history.size(); i < fence; i++) {
      String s = (String)Globals.history.elementAt(i);
      if (s.equals(name)) {
        found = true;
        break;
      }
    }
    if (!found)
      Globals.history.addElement(name);
  }

  /**
   * With a null target every matching view carrying this name is hidden; otherwise only target is
   * shown.
   */
  private final void selectByName(String name, CanvasView target)
  {
    for (CanvasView d : Globals.mainFrame.scene.getAll())
      if (d.getKey(NUM_1).type == 7 && d.isSet(NUM_66) && d.linked != null)
        if (d.getString(NUM_65).equals(name))
          d.linked.setVisible(target != null ? d.equals(target) : false);
  }
}
