package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * Upload dialog of the FTP window. It sends local files into a remote directory on its own thread
 * while the window waits; Cancel stops after the block being sent.
 */
public final class LeftPanel extends TransferDialog
{
    private File[] files;
    private String remoteDir;

    public LeftPanel(MainFrame2 owner)
    {
        super(owner);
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
        start(SharedRefs.palette.uploadAction);
    }

    protected final void prepare(FtpSession session)
    {
        session.changeDirectory(remoteDir);
    }

    protected final int count()
    {
        return files.length;
    }

    protected final boolean isFolder(int i)
    {
        return !files[i].isFile();
    }

    protected final long length(int i)
    {
        return files[i].length();
    }

    protected final void transfer(FtpSession session, int i) throws IOException
    {
        showFile(files[i].getName(), FileSystemView.getFileSystemView().getSystemIcon(files[i]), remoteDir);

        BufferedOutputStream out = new BufferedOutputStream(session.openStream(files[i].getName()));
        try {
            FileInputStream in = new FileInputStream(files[i]);
            try {
                copy(in, out, files[i].length());
            } finally {
                in.close();
            }
        } finally {
            session.closeStream(out);
        }
    }

    protected final void finished()
    {
        ActionHub.listing.reloadList();
    }
}
