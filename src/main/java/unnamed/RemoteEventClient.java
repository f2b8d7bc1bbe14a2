package unnamed;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Client side of a remote session: connects to a program serving with ServerInfoDialog, records
 * the key, mouse and window events of this program as MacroSteps and sends them there, where they
 * are replayed with a Robot. ConnectionDialog2's status strip shows the server and counts the
 * events sent.
 */
public final class RemoteEventClient implements Runnable, AWTEventListener
{
  /**
   * True from connect until the session ends.
   */
  public boolean running = false;

  private String host;
  private int port;
  private Socket socket;
  private DataOutputStream out;

  /**
   * Returns at once; the connection is made on a thread of its own.
   */
  public final void connect(String host, int port)
  {
    this.host = host;
    this.port = port;
    running = true;
    new Thread(this).start();
  }

  /**
   * Closing the socket ends the session thread, which then hides the status strip.
   */
  public final void disconnect()
  {
    running = false;
    try
    {
      if (socket != null)
        socket.close();
    }
    catch (IOException e)
    {
    }
  }

  public final void run()
  {
    boolean failed = false;
    try
    {
      socket = new Socket(host, port);
      out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

      SwingUtilities.invokeAndWait(new Runnable()
      {
        public final void run()
        {
          ConnectionDialog2.setStatus(host);
          Toolkit.getDefaultToolkit().addAWTEventListener(RemoteEventClient.this,
            AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
        }
      });

      // The server sends nothing; the read returns when either side closes the connection.
      while (running && socket.getInputStream().read() != -1)
        ;
    }
    catch (Exception e)
    {
      // A wrong host or a refused port; a socket closed by disconnect ends the session this way
      // too.
      failed = out == null && running;
    }

    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    disconnect();
    out = null;

    final boolean report = failed;
    SwingUtilities.invokeLater(new Runnable()
    {
      public final void run()
      {
        ConnectionDialog2.hideStatus();
        if (report)
          JOptionPane.showMessageDialog(AppResources.mainWindow, Labels.strings[12], Labels.strings[16], JOptionPane.ERROR_MESSAGE);
      }
    });
  }

  /**
   * Runs on the event thread for every event of this program. A failed send ends the session.
   */
  public final void eventDispatched(AWTEvent event)
  {
    MacroStep step = null;
    switch (event.getID())
    {
      case KeyEvent.KEY_PRESSED:
      case KeyEvent.KEY_RELEASED:
        step = new RobotKeyEvent((KeyEvent) event);
        break;
      case MouseEvent.MOUSE_PRESSED:
      case MouseEvent.MOUSE_RELEASED:
        if (((MouseEvent) event).getComponent().isShowing())
          step = new MouseEventRecord((MouseEvent) event);
        break;
      case MouseEvent.MOUSE_MOVED:
      case MouseEvent.MOUSE_DRAGGED:
        if (((MouseEvent) event).getComponent().isShowing())
          step = new MouseMoveAction((MouseEvent) event);
        break;
      case WindowEvent.WINDOW_OPENED:
      case WindowEvent.WINDOW_ACTIVATED:
        Window window = ((WindowEvent) event).getWindow();
        step = new WindowEventRecord((WindowEvent) event, window.getBounds());
        break;
    }

    DataOutputStream stream = out;
    if (step == null || stream == null)
      return;

    try
    {
      step.write(stream);
      stream.flush();
      ConnectionDialog2.incrementStatus();
    }
    catch (IOException e)
    {
      disconnect();
    }
  }
}
