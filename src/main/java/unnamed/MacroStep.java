package unnamed;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One recorded input event of a remote session. The server writes each step with its type tag
 * (1 key, 2 mouse button, 3 mouse move, 4 window); the client reads it back with read and
 * replays it with a Robot.
 */
public abstract class MacroStep
{
  /**
   * The AWT event id the step was recorded from.
   */
  public int order;

  public abstract void play(Robot robot);

  public abstract void write(DataOutput out) throws IOException;

  /**
   * Whether a screen point lies inside the main window, where pointer events may be replayed.
   */
  public final boolean contains(int x, int y)
  {
    return AppResources.mainWindow.getBounds().contains(x, y);
  }

  /**
   * Reads the type tag, then the step of that type. An unknown tag throws.
   */
  public static final MacroStep read(DataInput in) throws IOException
  {
    int type = in.readInt();
    switch (type)
    {
      case 1:
        return new RobotKeyEvent(in);
      case 2:
        return new MouseEventRecord(in);
      case 3:
        return new MouseMoveAction(in);
      case 4:
        return new WindowEventRecord(in);
    }
    throw new IOException("unknown step " + type);
  }

  /**
   * Gives the showing windows of that class the recorded bounds.
   */
  public static final void applyBounds(Rectangle bounds, String windowClass)
  {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
    {
      if (windows[i].isShowing() && windows[i].getClass().getName().equals(windowClass))
        windows[i].setBounds(bounds);
    }
  }
}
