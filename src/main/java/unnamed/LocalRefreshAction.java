package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * FTP window: reads the local folder again.
 */
public final class LocalRefreshAction extends AbstractAction
{
    public String command;

    public LocalRefreshAction(String name, Icon icon, String command)
    {
        super(name, icon);
        this.command = command;
    }

    public final void actionPerformed(ActionEvent e)
    {
        ActionHub.searchHelper.refresh();
    }
}
