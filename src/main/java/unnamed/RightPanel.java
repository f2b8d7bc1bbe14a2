package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Download dialog of the FTP window. It fetches remote files of the current remote directory
 * into a local folder on its own thread while the window waits; Cancel stops after the block being
 * received.
 */
public final class RightPanel extends JDialog implements ActionListener, Runnable
{
    private ProgressPanel progressPanel;
    private JButton cancelButton;
    private Asset[] entries;
    private File localDir;
    private boolean running;

    public RightPanel(MainFrame2 owner)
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
     * Fetches the plain files among entries into the folder dir, replacing files of the same
     * name; folders are left out. Returns when the transfer has ended.
     */
    public final void download(Asset[] entries, File dir)
    {
        if (entries.length == 0 || dir == null) {
            return;
        }

        this.entries = entries;
        this.localDir = dir;
        running = true;

        setTitle((String) SharedRefs.palette.downloadAction.getValue(Action.NAME));
        progressPanel.setProgress(0);
        progressPanel.setSubProgress(0);
        new Thread(this).start();

        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public final void run()
    {
        FtpSession session = SharedRefs.mainFrame;
        long total = 0L;
        long done = 0L;

        for (int i = 0; i < entries.length; i++) {
            if (!entries[i].isTypeOne()) {
                total += entries[i].timestamp;
            }
        }

        try {
            session.startTransfer();

            for (int i = 0; i < entries.length && running && session.lastReply().isValidCode(); i++) {
                if (entries[i].isTypeOne()) {
                    continue;
                }

                progressPanel.setTitle(entries[i].label, entries[i].icon);
                progressPanel.setStatus(localDir.getPath());
                progressPanel.setProgress(0);

                InputStream in = session.openInput(entries[i].label);
                FileOutputStream out = new FileOutputStream(new File(localDir, entries[i].label));
                long length = entries[i].timestamp;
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

                out.close();
                session.closeInput(in);
            }
        }
        catch (IOException e) {
            ActionHub.store.appendLog(new NamedText(e.toString()));
        }

        SwingUtilities.invokeLater(new Runnable() {
            public final void run()
            {
                setVisible(false);
                ActionHub.searchHelper.refresh();
            }
        });
    }

    public final void actionPerformed(ActionEvent e)
    {
        running = false;
    }
}
