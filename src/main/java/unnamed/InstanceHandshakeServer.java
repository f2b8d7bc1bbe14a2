package unnamed;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public final class InstanceHandshakeServer extends Thread {

  public final void run() {
    // The listener starts only when HelpSetup.allowsNewInstance() is true; this thread then ends
    // at once.
    if (HelpSetup.allowsNewInstance()) {
      // Answers every connection with the handshake token so that other instances can detect this one
      new Thread() {
        {
          // Daemon, so the endless accept loop does not keep the JVM running.
          setDaemon(true);
        }

        public final void run() {
          try {
            // Any exception outside a single connection, including port 9196 being already bound,
            // ends the listener for good.
            ServerSocket serverSocket = new ServerSocket(9196);
            try {
              while (true) {
                Socket socket = serverSocket.accept();
                try {
                  DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                  dos.writeUTF("XIS_INSTANCE_HANDSHAKE");
                  dos.close();
                } catch (Exception e) {
                  e.printStackTrace();
                } finally {
                  socket.close();
                }
              }
            } finally {
              serverSocket.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }.start();
    }
  }
}
