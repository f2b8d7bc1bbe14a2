package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class ShareScreenAction extends ToolbarAction5
{
    public ShareScreenAction(String text, Icon icon, String desc)
    {
        super(text, icon, desc);
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Opens the server info dialog over the main window.
        ServerInfoDialog.showDialog(AppResources.mainWindow);
    }
}
