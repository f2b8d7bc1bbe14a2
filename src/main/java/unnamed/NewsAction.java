package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class NewsAction extends ToolbarAction5 {

    public NewsAction(String label, Icon icon, String toolTip) {
	super(label, icon, toolTip);
    }

    /**
     * Passes the main window to UpdateDialog.showFor.
     */
    public final void actionPerformed(ActionEvent evt) {
	UpdateDialog.showFor(AppResources.mainWindow);
    }

}
