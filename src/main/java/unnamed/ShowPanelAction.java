package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Brings one dock panel (an OptionGroups id) to the front of its section, e.g. the properties
 * panel (2).
 */
public final class ShowPanelAction extends ToolbarAction5 {
    private byte panel;

    public ShowPanelAction(String name, Icon icon, String description, byte panel) {
        super(name, icon, description);
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        AppResources.workspacePanel.applyMode(panel);
    }
}
