package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

/**
 * Upload dialog of the FTP window. It sends local files into a remote directory on its own thread
 * while the window waits; Cancel stops after the block being sent.
 */
public final class LeftPanel extends JDialog implements ActionListener, Runnable
{
    private ProgressPanel progressPanel;
    private JButton cancelButton;
    private File[] files;
    private String remoteDir;
    private boolean running;

    public LeftPanel(MainFrame2 owner)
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
     * Sends the plain files among files into the remote directory dir (ending with "/"); folders
     * are left out. Returns when the transfer has ended.
     */
    public final void upload(File[] files, String dir)
    {
        if (files.length == 0) {
            return;
        }

        this.files = files;
        this.remoteDir = dir;
        running = true;

        setTitle((String) SharedRefs.palette.uploadAction.getValue(Action.NAME));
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

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                total += files[i].length();
            }
        }

        try {
            session.changeDirectory(remoteDir);
            session.startTransfer();

            for (int i = 0; i < files.length && running && session.lastReply().isValidCode(); i++) {
                if (!files[i].isFile()) {
                    continue;
                }

                progressPanel.setTitle(files[i].getName(), FileSystemView.getFileSystemView().getSystemIcon(files[i]));
                progressPanel.setStatus(remoteDir);
                progressPanel.setProgress(0);

                BufferedOutputStream out = new BufferedOutputStream(session.openStream(files[i].getName()));
                FileInputStream in = new FileInputStream(files[i]);
                long length = files[i].length();
                long copied = 0L;
                byte[] data = new byte[1024];
                int read;

                while (running && (read = in.read(data)) != -1) {
                    out.write(data, 0, read);
                    copied += read;
                    done += read;
                    progressPanel.setProgress((int) (copied * 100 / length));
                    progressPanel.setSubProgress((int) (done * 100 / total));
                }

                in.close();
                session.closeStream(out);
            }
        }
        catch (IOException e) {
            ActionHub.store.appendLog(new NamedText(e.toString()));
        }

        SwingUtilities.invokeLater(new Runnable() {
            public final void run()
            {
                setVisible(false);
                ActionHub.listing.reloadList();
            }
        });
    }

    public final void actionPerformed(ActionEvent e)
    {
        running = false;
    }
}
