/*
 * Captures a mouse press or release as a screen position plus one button mask and replays it
 * through a java.awt.Robot. The MouseEvent constructor builds a record from a live event, the
 * DataInput constructor rebuilds one from a stream, and write stores it. write puts a leading 2
 * before the four fields, while the reading constructor starts at order, so whoever reads the
 * stream must consume that leading value first.
 */
package unnamed;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.SwingUtilities;

public final class MouseEventRecord extends MacroStep {

  public int button;

  public int x;

  public int y;

  public MouseEventRecord(MouseEvent ev) {
    order = ev.getID();
    // Button 1 is the default; button 2 is tested before button 3, so an event carrying both masks
    // records button 2.
    button = MouseEvent.BUTTON1_MASK;

    if ((ev.getModifiers()&MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK)
      button = MouseEvent.BUTTON2_MASK;
    else if ((ev.getModifiers()&MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
      button = MouseEvent.BUTTON3_MASK;

    Point p = ev.getPoint();
    // Robot moves the pointer in screen coordinates, so the component-relative point is converted
    // before it is stored.
    SwingUtilities.convertPointToScreen(p, ev.getComponent());
    x = p.x;
    y = p.y;
  }

  public MouseEventRecord(DataInput din) throws IOException {
    order = din.readInt();
    button = din.readInt();
    x = din.readInt();
    y = din.readInt();
  }

  public final void play(Robot r) {
    try {
      // Nothing is moved or pressed when contains rejects the stored point.
      if(contains(this.x, this.y)) {
        r.mouseMove(this.x, this.y);
        // Event IDs other than press and release only move the pointer.
        switch (order) {
          case MouseEvent.MOUSE_PRESSED:
            r.mousePress(button);
            break;
          case MouseEvent.MOUSE_RELEASED:
            r.mouseRelease(button);
            break;
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public final void write(DataOutput dout) throws IOException {
    dout.writeInt(2);
    dout.writeInt(order);
    dout.writeInt(button);
    dout.writeInt(x);
    dout.writeInt(y);
  }
}
