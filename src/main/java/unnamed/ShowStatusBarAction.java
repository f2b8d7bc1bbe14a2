package unnamed;

import javax.swing.Icon;

public final class ShowStatusBarAction extends EditorToggleAction
{
    public ShowStatusBarAction(String text, Icon icon, String desc)
    {
        super(text, icon, desc, AppContext.preferences.viewStatusBar);
    }

    public final void onToggled()
    {
        // Stores the new state in the preferences, then revalidates the main window so the status
        // bar change takes effect.
        AppContext.preferences.viewStatusBar = selected;
        AppResources.statusPanel.setVisible(selected);
        AppResources.mainWindow.validate();
        AppResources.mainWindow.repaint();
    }
}
