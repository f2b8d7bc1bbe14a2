package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Download dialog of the FTP window. It fetches remote files of the current remote directory
 * into a local folder on its own thread while the window waits; Cancel stops after the block being
 * received.
 */
public final class RightPanel extends TransferDialog
{
    private Asset[] entries;
    private File localDir;

    public RightPanel(MainFrame2 owner)
    {
        super(owner);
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
        start(SharedRefs.palette.downloadAction);
    }

    protected final int count()
    {
        return entries.length;
    }

    protected final boolean isFolder(int i)
    {
        return entries[i].isTypeOne();
    }

    protected final long length(int i)
    {
        return entries[i].timestamp;
    }

    protected final void transfer(FtpSession session, int i) throws IOException
    {
        showFile(entries[i].label, entries[i].icon, localDir.getPath());

        InputStream in = session.openInput(entries[i].label);
        try {
            FileOutputStream out = new FileOutputStream(new File(localDir, new File(entries[i].label).getName()));
            try {
                copy(in, out, entries[i].timestamp);
            } finally {
                out.close();
            }
        } finally {
            session.closeInput(in);
        }
    }

    protected final void finished()
    {
        ActionHub.searchHelper.refresh();
    }
}
