package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * FTP window: fetches the selected remote files into the local folder.
 */
public final class DownloadAction extends AbstractAction
{
    public String command;

    public DownloadAction(String name, Icon icon, String command)
    {
        super(name, icon);
        this.command = command;
    }

    public final void actionPerformed(ActionEvent e)
    {
        ActionHub.rightPanel.download(ActionHub.listing.getPatternSettings(), ActionHub.searchHelper.getDirectory());
    }
}
