package unnamed;

import java.awt.Robot;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import javax.swing.SwingUtilities;

/**
 * Client side of a remote session: connects to a server started with ServerInfoDialog, reads the
 * input events recorded there and replays them here with a Robot. ConnectionDialog2's status
 * strip shows the server and counts the replayed events.
 */
public final class RemoteEventClient implements Runnable
{
  /**
   * True from connect until the session ends.
   */
  public boolean running = false;

  private String host;
  private int port;
  private Socket socket;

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
   * Closing the socket ends the reading thread, which then hides the status strip.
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
    try
    {
      socket = new Socket(host, port);
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      Robot robot = new Robot();

      SwingUtilities.invokeLater(new Runnable()
      {
        public final void run()
        {
          ConnectionDialog2.setStatus(host);
        }
      });

      while (running)
      {
        MacroStep step = MacroStep.read(in);
        step.play(robot);

        SwingUtilities.invokeLater(new Runnable()
        {
          public final void run()
          {
            ConnectionDialog2.incrementStatus();
          }
        });
      }
    }
    catch (Exception e)
    {
      // A socket closed by disconnect ends the loop this way; other failures are printed.
      if (running)
        e.printStackTrace();
    }

    disconnect();

    SwingUtilities.invokeLater(new Runnable()
    {
      public final void run()
      {
        ConnectionDialog2.hideStatus();
      }
    });
  }
}
