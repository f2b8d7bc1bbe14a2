package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ServerRefreshAction extends AbstractAction
{

    public String actionName;

    public ServerRefreshAction(String text, Icon icon, String actionName)
    {
        super(text, icon);
        this.actionName = actionName;
    }

    /**
     * Every instance makes the same dispatch call, and actionName is not used here.
     */
    public final void actionPerformed(ActionEvent event)
    {
        ActionHub.listing.reloadList();
    }

}
