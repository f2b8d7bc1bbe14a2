package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class RefreshViewAction extends ToolbarAction5 {
    public RefreshViewAction(String name, Icon icon, String command) {
        super(name, icon, command);
    }

    /**
     * Activation only refreshes the main window; the command is not read here.
     */
    public final void actionPerformed(ActionEvent e) {
        AppResources.mainWindow.repaint();
    }
}
