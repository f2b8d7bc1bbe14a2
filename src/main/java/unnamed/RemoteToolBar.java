package unnamed;

import javax.swing.JToolBar;

/**
 * Tool bar of the remote side of the FTP window: up, refresh, new folder, delete, rename and
 * download.
 */
public final class RemoteToolBar extends JToolBar
{
    public RemoteToolBar()
    {
        setFloatable(false);
        setRollover(true);

        add(SharedRefs.palette.previewAction);
        add(SharedRefs.palette.refreshAction);
        add(SharedRefs.palette.mkdirAction);
        add(SharedRefs.palette.moveAction);
        add(SharedRefs.palette.renameAction);
        addSeparator();
        add(SharedRefs.palette.downloadAction);
    }
}
