package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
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
 * OK waits for one client, and from then on the input events the client records (see
 * RemoteEventClient) are replayed here with a Robot. The static methods all work on one shared
 * instance.
 */
public final class ServerInfoDialog extends JDialog implements ActionListener, CaretListener, EventSource, Runnable
{
  private static ServerInfoDialog instance;

  private JTextField addressField;
  private JTextField portField;
  private ButtonPanel2 buttonPanel;
  private ServerSocket serverSocket;
  private Socket socket;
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
   * Waits for the client, then replays the steps it sends until it leaves or the server stops.
   */
  public final void run()
  {
    try
    {
      socket = serverSocket.accept();
      serverSocket.close();
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      Robot robot = new Robot();
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public final void run()
        {
          ProgressDialog.close();
        }
      });

      while (running)
        MacroStep.read(in).play(robot);
    }
    catch (Exception e)
    {
      // Cancelling closes the sockets, and a client that leaves ends the stream; both end the
      // session here.
      if (running && !(e instanceof EOFException))
        e.printStackTrace();
    }
    cancel();
    SwingUtilities.invokeLater(new Runnable()
    {
      public final void run()
      {
        ProgressDialog.close();
      }
    });
  }

  /**
   * Stops waiting or replaying and closes the connection.
   */
  public final void cancel()
  {
    running = false;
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
    socket = null;
    serverSocket = null;
  }
}
