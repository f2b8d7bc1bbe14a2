package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.io.Writer;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * An FTP client session after RFC 959: one control connection, and a passive data connection for
 * every listing or transfer. Each command sent and each reply received goes to the listener. The
 * session of the FTP window (windowSession) also switches the window between connected and
 * disconnected, and reports a connection that cannot be made.
 */
public final class FtpSession
{
    /**
     * The profile of the current connection. host is the server, user the control port (21 when
     * it is not a number), password the login name, remotePath the password and localPath the
     * directory to start in.
     */
    public FtpProfile profile;

    private TransferListener listener;
    private boolean windowSession;

    private Socket controlSocket;
    private BufferedReader controlIn;
    private Writer controlOut;
    private Socket dataSocket;

    private LabeledValue reply;
    private String replyCode;
    private ListingParser parser;

    public FtpSession(TransferListener listener, boolean windowSession)
    {
        this.listener = listener;
        this.windowSession = windowSession;
        parser = new ListingParser();
    }

    /**
     * Opens the control connection, logs in and changes to the profile's directory. An open
     * connection is closed first. A refused login closes the connection again.
     */
    public final void connect(FtpProfile profile)
    {
        if (isConnected()) {
            close();
        }

        this.profile = profile;

        try {
            controlSocket = new Socket(profile.host.trim(), getPort(profile));
            controlIn = new BufferedReader(new InputStreamReader(controlSocket.getInputStream(), "ISO-8859-1"));
            controlOut = new OutputStreamWriter(controlSocket.getOutputStream(), "ISO-8859-1");

            readReply();

            if (reply.isValidCode()) {
                sendCommand("USER " + profile.password);

                // 3xx: the server wants the password
                if (replyCode.charAt(0) == '3') {
                    sendCommand("PASS " + profile.remotePath);
                }
            }

            if (!reply.isValidCode()) {
                closeSockets();
            }
            else if (profile.localPath.length() > 0) {
                sendCommand("CWD " + profile.localPath);
            }
        }
        catch (IOException e) {
            fail(e);
        }

        if (windowSession) {
            SharedRefs.editor.setEditing(isConnected());

            // a refused login or an unreachable server: the message of the FTP window with the
            // server's reply
            if (!isConnected()) {
                JOptionPane.showMessageDialog(ActionHub.mainWindow, SharedRefs.project.getKey(6) + "\n" + reply.label,
                        SharedRefs.project.getValue(6), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private int getPort(FtpProfile profile)
    {
        try {
            return Integer.parseInt(profile.user.trim());
        }
        catch (Exception e) {
            return 21;
        }
    }

    public final boolean isConnected()
    {
        return controlSocket != null && !controlSocket.isClosed();
    }

    /**
     * The last reply of the server; null before the first connect.
     */
    public final LabeledValue lastReply()
    {
        return reply;
    }

    public final void changeDirectory(String path)
    {
        try {
            sendCommand("CWD " + path);
        }
        catch (IOException e) {
            fail(e);
        }
    }

    public final boolean makeDirectory(String name)
    {
        try {
            sendCommand("MKD " + name);
        }
        catch (IOException e) {
            fail(e);
        }
        return reply.isValidCode();
    }

    public final void rename(String from, String to)
    {
        try {
            sendCommand("RNFR " + from);

            if (reply.isValidCode()) {
                sendCommand("RNTO " + to);
            }
        }
        catch (IOException e) {
            fail(e);
        }
    }

    /**
     * Removes the items of the directory path (ending with "/"): folders with RMD, everything else
     * with DELE. The FTP window then lists the directory again.
     */
    public final void delete(RemoteItem[] items, String path)
    {
        try {
            for (int i = 0; i < items.length; i++) {
                Asset asset = items[i].asset;
                sendCommand((asset.isTypeOne() ? "RMD " : "DELE ") + path + asset.label);
            }
        }
        catch (IOException e) {
            fail(e);
        }

        if (windowSession) {
            ActionHub.listing.reloadList();
        }
    }

    /**
     * Lists the current directory; "." and ".." are left out. Returns null when the listing fails
     * or cannot be parsed, and an empty array for an empty directory.
     */
    public final Asset[] listEntries()
    {
        Asset[] entries = null;
        Socket socket = null;

        try {
            socket = openDataConnection("LIST");

            if (socket != null) {
                PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
                int first = in.read();

                if (first == -1) {
                    entries = new Asset[0];
                    socket.close();
                }
                else {
                    in.unread(first);
                    entries = parser.parseListing(in);
                    socket.close();
                }
                readReply();
            }
        }
        catch (IOException e) {
            fail(e);
            entries = null;

            if (socket != null) {
                try {
                    socket.close();
                }
                catch (IOException ignored) {
                }
            }
        }

        if (entries != null) {
            Vector list = new Vector();

            for (int i = 0; i < entries.length; i++) {
                if (!entries[i].label.equals(".") && !entries[i].label.equals("..")) {
                    list.addElement(entries[i]);
                }
            }
            entries = new Asset[list.size()];
            list.copyInto(entries);
        }

        return entries;
    }

    /**
     * Switches to binary (image) mode for the transfers that follow.
     */
    public final void startTransfer()
    {
        try {
            sendCommand("TYPE I");
        }
        catch (IOException e) {
            fail(e);
        }
    }

    /**
     * Starts storing the file name in the current directory. The returned stream must be handed to
     * closeStream. A refusing reply throws an IOException with the reply's text.
     */
    public final OutputStream openStream(String name) throws IOException
    {
        return openTransfer("STOR " + name).getOutputStream();
    }

    /**
     * Ends a file sent through openStream and reads the server's closing reply.
     */
    public final void closeStream(BufferedOutputStream out) throws IOException
    {
        out.close();
        endTransfer();
    }

    /**
     * Starts retrieving the file name from the current directory. The returned stream must be
     * handed to closeInput. A refusing reply throws an IOException with the reply's text.
     */
    public final InputStream openInput(String name) throws IOException
    {
        return openTransfer("RETR " + name).getInputStream();
    }

    public final void closeInput(InputStream in) throws IOException
    {
        in.close();
        dataSocket.close();
        endTransfer();
    }

    /**
     * Opens the data connection of a transfer command. A refusing reply throws an IOException with
     * the reply's text.
     */
    private Socket openTransfer(String command) throws IOException
    {
        try {
            dataSocket = openDataConnection(command);
        }
        catch (IOException e) {
            fail(e);
            throw e;
        }

        if (dataSocket == null) {
            throw new IOException(reply.label);
        }
        return dataSocket;
    }

    /**
     * Forgets the closed data connection and reads the server's closing reply.
     */
    private void endTransfer() throws IOException
    {
        dataSocket = null;

        try {
            readReply();
        }
        catch (IOException e) {
            fail(e);
            throw e;
        }
    }

    /**
     * Says goodbye to the server and closes the connection.
     */
    public final void close()
    {
        if (isConnected()) {
            try {
                sendCommand("QUIT");
            }
            catch (IOException e) {
                listener.appendLog(new NamedText(e.toString()));
            }
        }

        closeSockets();

        if (windowSession) {
            SharedRefs.editor.setEditing(false);
        }
    }

    /**
     * Asks for passive mode, connects to the address of the 227 reply, h1,h2,h3,h4,p1,p2, and
     * sends the command. Returns null when the server refuses either step; the refusal is then the
     * last reply.
     */
    private Socket openDataConnection(String command) throws IOException
    {
        sendCommand("PASV");

        if (!replyCode.equals("227")) {
            return null;
        }

        String text = reply.label;
        int[] numbers = new int[6];
        int count = 0;
        int value = -1;

        for (int i = 3; i < text.length() && count < 6; i++) {
            char c = text.charAt(i);

            if (Character.isDigit(c)) {
                value = (value < 0 ? 0 : value * 10) + (c - '0');
            }
            else if (value >= 0) {
                numbers[count++] = value;
                value = -1;
            }
        }
        if (value >= 0 && count < 6) {
            numbers[count++] = value;
        }
        if (count < 6) {
            throw new IOException(text);
        }

        Socket socket = new Socket(numbers[0] + "." + numbers[1] + "." + numbers[2] + "." + numbers[3], numbers[4] * 256 + numbers[5]);

        try {
            sendCommand(command);
        }
        catch (IOException e) {
            socket.close();
            throw e;
        }

        // 1xx: the transfer starts; anything else ends it here
        if (replyCode.charAt(0) != '1') {
            socket.close();
            return null;
        }

        return socket;
    }

    private void sendCommand(String command) throws IOException
    {
        if (controlOut == null) {
            throw new IOException("not connected");
        }

        listener.appendLog(command);
        controlOut.write(command + "\r\n");
        controlOut.flush();
        readReply();
    }

    /**
     * Reads one reply. A reply of several lines starts with "xyz-" and ends with the first line
     * starting with "xyz ".
     */
    private void readReply() throws IOException
    {
        String line = controlIn.readLine();

        if (line == null || line.length() < 3) {
            throw new IOException("no reply");
        }

        StringBuffer text = new StringBuffer(line);

        if (line.length() > 3 && line.charAt(3) == '-') {
            String last = line.substring(0, 3) + " ";

            do {
                line = controlIn.readLine();

                if (line == null) {
                    throw new IOException("no reply");
                }
                text.append('\n').append(line);
            }
            while (!line.startsWith(last));
        }

        replyCode = line.substring(0, 3);
        reply = new LabeledValue(text.toString(), replyCode);
        listener.appendLog(reply);
    }

    /**
     * A broken connection is logged and closed. It then counts as reply 421, the RFC 959 code for
     * a closed control connection.
     */
    private void fail(IOException e)
    {
        listener.appendLog(new NamedText(e.toString()));
        closeSockets();
        replyCode = "421";
        reply = new LabeledValue(e.toString(), replyCode);
    }

    private void closeSockets()
    {
        try {
            if (dataSocket != null) {
                dataSocket.close();
            }
            if (controlSocket != null) {
                controlSocket.close();
            }
        }
        catch (IOException e) {
        }

        dataSocket = null;
        controlSocket = null;
        controlIn = null;
        controlOut = null;
    }
}
