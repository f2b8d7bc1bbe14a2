package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * FTP window: sends the selected local files into the remote directory.
 */
public final class UploadAction extends AbstractAction
{
    public String command;

    public UploadAction(String name, Icon icon, String command)
    {
        super(name, icon);
        this.command = command;
    }

    public final void actionPerformed(ActionEvent e)
    {
        ActionHub.leftPanel.upload(ActionHub.searchHelper.getSelectedFiles(), ActionHub.listing.getCurrentName());
    }
}
