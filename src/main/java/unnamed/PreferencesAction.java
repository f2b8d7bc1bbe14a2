package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Opens the preferences dialog, filled from the current settings.
 */
public final class PreferencesAction extends ToolbarAction5 {
    public PreferencesAction(String name, Icon icon, String description) {
        super(name, icon, description);
    }

    public final void actionPerformed(ActionEvent e) {
        PreferencesDialog.getInstance().loadSettings();
    }
}
