package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * FTP window: opens the options dialog.
 */
public final class SettingsAction extends AbstractAction
{
    public String command;

    public SettingsAction(String name, Icon icon, String command)
    {
        super(name, icon);
        this.command = command;
    }

    public final void actionPerformed(ActionEvent e)
    {
        OptionsDialog.getInstance(ActionHub.mainWindow).showDialog();
    }
}
