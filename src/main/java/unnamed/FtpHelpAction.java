package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * FTP window: opens the help.
 */
public final class FtpHelpAction extends AbstractAction
{
    public String command;

    public FtpHelpAction(String name, Icon icon, String command)
    {
        super(name, icon);
        this.command = command;
    }

    public final void actionPerformed(ActionEvent e)
    {
        HelpFrame.getInstance().showWindow();
    }
}
