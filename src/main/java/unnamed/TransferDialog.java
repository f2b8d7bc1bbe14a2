package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Progress dialog of the FTP window for moving several files. The transfer runs on its own thread
 * while the window waits; Cancel stops after the block being moved.
 */
public abstract class TransferDialog extends JDialog implements ActionListener, Runnable
{
    private ProgressPanel progressPanel;
    private JButton cancelButton;
    private volatile boolean running;
    private long total;
    private long done;

    protected TransferDialog(MainFrame2 owner)
    {
        super(owner, true);

        progressPanel = new ProgressPanel();
        cancelButton = new JButton(Messages.messages[8]);
        cancelButton.addActionListener(this);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(cancelButton, BorderLayout.EAST);

        JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(progressPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(contentPanel);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        setSize(400, getHeight());
        setResizable(false);
    }

    /**
     * Shows the dialog under the name of action and runs the transfer. Returns when it has ended.
     */
    protected final void start(Action action)
    {
        running = true;

        setTitle((String) action.getValue(Action.NAME));
        progressPanel.setProgress(0);
        progressPanel.setSubProgress(0);
        new Thread(this).start();

        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public final void run()
    {
        FtpSession session = SharedRefs.mainFrame;
        total = 0L;
        done = 0L;

        for (int i = 0; i < count(); i++) {
            if (!isFolder(i)) {
                total += length(i);
            }
        }

        try {
            prepare(session);
            session.startTransfer();

            for (int i = 0; i < count() && running && session.lastReply().isValidCode(); i++) {
                if (isFolder(i)) {
                    continue;
                }
                transfer(session, i);
            }
        }
        catch (IOException e) {
            ActionHub.store.appendLog(new NamedText(e.toString()));
        }

        SwingUtilities.invokeLater(new Runnable() {
            public final void run()
            {
                setVisible(false);
                finished();
            }
        });
    }

    public final void actionPerformed(ActionEvent e)
    {
        running = false;
    }

    /**
     * Shows the file now moved: its name and icon, and the place it goes to.
     */
    protected final void showFile(String name, Icon icon, String place)
    {
        progressPanel.setTitle(name, icon);
        progressPanel.setStatus(place);
        progressPanel.setProgress(0);
    }

    /**
     * Copies in to out until the end or Cancel, showing the progress of the file of the given
     * length and of the whole transfer.
     */
    protected final void copy(InputStream in, OutputStream out, long length) throws IOException
    {
        long copied = 0L;
        byte[] data = new byte[1024];
        int read;

        while (running && (read = in.read(data)) != -1) {
            out.write(data, 0, read);
            copied += read;
            done += read;
            if (length > 0) {
                progressPanel.setProgress((int) Math.min(100, copied * 100 / length));
            }
            if (total > 0) {
                progressPanel.setSubProgress((int) Math.min(100, done * 100 / total));
            }
        }
    }

    /**
     * Called before the first file; the session is connected.
     */
    protected void prepare(FtpSession session) throws IOException
    {
    }

    protected abstract int count();

    protected abstract boolean isFolder(int i);

    protected abstract long length(int i);

    /**
     * Moves the file i, a file and not a folder, through showFile and copy.
     */
    protected abstract void transfer(FtpSession session, int i) throws IOException;

    /**
     * Called on the event thread after the dialog has closed.
     */
    protected abstract void finished();
}
