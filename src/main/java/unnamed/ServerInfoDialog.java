package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Server side of a remote session. The dialog shows this computer's address and asks for a port;
 * OK waits for one client, and from then on the key, mouse and window events of this application
 * are recorded and sent to that client, which replays them (see RemoteEventClient). The static
 * methods all work on one shared instance.
 */
public final class ServerInfoDialog extends JDialog implements ActionListener, CaretListener, EventSource, Runnable, AWTEventListener
{
  private static ServerInfoDialog instance;

  private JTextField addressField;
  private JTextField portField;
  private ButtonPanel2 buttonPanel;
  private ServerSocket serverSocket;
  private Socket socket;
  private DataOutputStream out;
  /**
   * True from the start of waiting until the server stops.
   */
  private boolean running = false;

  /**
   * While the server runs, the dialog is not shown; the user is asked whether to stop it instead.
   */
  public static final void showDialog(Frame frame)
  {
    if (instance == null)
      instance = new ServerInfoDialog(frame);

    if (instance.running)
    {
      if (JOptionPane.showConfirmDialog(frame, Labels.strings[19], Labels.strings[16], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        stopServer();
    }
    else
      instance.show();
  }

  public static final void refreshUI()
  {
    if (instance != null)
      SwingUtilities.updateComponentTreeUI(instance);
  }

  public static final boolean isServerRunning()
  {
    return instance != null && instance.running;
  }

  public static final void stopServer()
  {
    if (isServerRunning())
      instance.cancel();
  }

  private ServerInfoDialog(Frame parent)
  {
    super(parent, Labels.strings[0], true);
    String address;
    try
    {
      address = InetAddress.getLocalHost().getHostAddress();
    }
    catch (IOException e)
    {
      address = "127.0.0.1";
    }
    addressField = new JTextField(address, 20);
    addressField.setEditable(false);
    portField = new JTextField("9010", 5);
    portField.addCaretListener(this);
    JPanel configPanel = new JPanel(new GridBagLayout());
    AppResources.defaultHolder.set(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
    configPanel.add(new JLabel(Labels.strings[4]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
    configPanel.add(addressField, AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
    configPanel.add(new JLabel(Labels.strings[5]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
    configPanel.add(portField, AppResources.defaultHolder);
    buttonPanel = new ButtonPanel2(Labels.strings[8], Labels.strings[9], this, false);
    JPanel panel = new JPanel(new BorderLayout(0, 10));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(configPanel, "Center");
    panel.add(buttonPanel, "South");
    setContentPane(panel);
    pack();
    setResizable(false);
    setLocationRelativeTo(parent);
  }

  public final void caretUpdate(CaretEvent event)
  {
    boolean portValid = true;
    try
    {
      Integer.parseInt(portField.getText());
    }
    catch (Exception e)
    {
      portValid = false;
    }
    buttonPanel.setOkEnabled(portValid);
  }

  /**
   * OK opens the port and shows the waiting dialog until a client connects or the user cancels.
   */
  public final void actionPerformed(ActionEvent event)
  {
    setVisible(false);
    if (event.getActionCommand().equals("CANCEL"))
      return;

    try
    {
      serverSocket = new ServerSocket(Integer.parseInt(portField.getText()));
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(getOwner(), e.getMessage(), Labels.strings[16], JOptionPane.ERROR_MESSAGE);
      return;
    }
    running = true;
    new Thread(this).start();
    ProgressDialog.open((Frame) getOwner(), this);
  }

  /**
   * Waits for the client, then starts recording.
   */
  public final void run()
  {
    try
    {
      socket = serverSocket.accept();
      serverSocket.close();
      out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
      SwingUtilities.invokeLater(new Runnable()
      {
        public final void run()
        {
          ProgressDialog.close();
          Toolkit.getDefaultToolkit().addAWTEventListener(ServerInfoDialog.this,
            AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
        }
      });
    }
    catch (IOException e)
    {
      // Cancelling closes the server socket, which ends the wait here.
      if (running)
        e.printStackTrace();
      running = false;
      SwingUtilities.invokeLater(new Runnable()
      {
        public final void run()
        {
          ProgressDialog.close();
        }
      });
    }
  }

  /**
   * Runs on the event thread for every recorded event. A failed send ends the session.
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

    if (step == null || out == null)
      return;

    try
    {
      step.write(out);
      out.flush();
    }
    catch (IOException e)
    {
      cancel();
    }
  }

  /**
   * Stops waiting or recording and closes the connection.
   */
  public final void cancel()
  {
    running = false;
    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    try
    {
      if (serverSocket != null)
        serverSocket.close();
      if (socket != null)
        socket.close();
    }
    catch (IOException e)
    {
    }
    out = null;
    socket = null;
    serverSocket = null;
  }
}
