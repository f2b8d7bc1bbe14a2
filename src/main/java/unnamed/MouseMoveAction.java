/*
 * Records one mouse position in screen coordinates together with the event id, replays that
 * position with a Robot, and serializes it as a tag followed by three ints.
 */
package unnamed;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.SwingUtilities;

public final class MouseMoveAction extends MacroStep
{
  public int x;
  public int y;

  public MouseMoveAction(MouseEvent e)
  {
    order = e.getID();
    Point point = e.getPoint();
    SwingUtilities.convertPointToScreen(point, e.getComponent());
    x = point.x;
    y = point.y;
  }

  /**
   * Reads the three ints that write emits after its leading tag 3, so the caller must have
   * consumed that tag already.
   */
  public MouseMoveAction(DataInput din) throws IOException {
    order = din.readInt();
    x = din.readInt();
    y = din.readInt();
  }

  public final void play(Robot r)
  {
    try
    {
      if (contains(x, y))
        r.mouseMove(x, y);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void write(DataOutput dout) throws IOException {
    dout.writeInt(3);
    dout.writeInt(order);
    dout.writeInt(x);
    dout.writeInt(y);
  }
}
