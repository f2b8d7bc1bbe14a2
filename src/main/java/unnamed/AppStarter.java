/*
 * Builds the application's shared objects and opens the main window. The constructor fills six
 * SharedRefs fields. On its first call only, showMainWindow creates the data store, the session
 * that receives it, and every ActionHub panel, then packs the frame; after showing it, it
 * maximises the window, resets the dividers and clears firstShow. Later calls only show, validate
 * and repaint. refreshUi does nothing until that first show has finished, because the panels it
 * restyles exist only from then on.
 */
package unnamed;

import javax.swing.SwingUtilities;

public final class AppStarter {
    /**
     * True until showMainWindow has built and shown the window once; it decides both whether the
     * panels are constructed and whether refreshUi may touch them.
     */
    private boolean firstShow = true;

    public AppStarter() {
        SharedRefs.toolbar = new ResourceLoader();
        SharedRefs.canvas = new FileDisplayHelper();
        SharedRefs.project = new FtpMessages();
        SharedRefs.editor = new EditModeController();
        SharedRefs.palette = new ActionRegistry();
        SharedRefs.dialogs = new FtpSettings();
    }

    public final void showMainWindow() {
        try {
            if (this.firstShow) {
                ActionHub.store = new DataStore();
                SharedRefs.mainFrame = new FtpSession(ActionHub.store, true);
                ActionHub.pageList = new PageList();
                ActionHub.searchHelper = new SearchHelper();
                ActionHub.listing = new PatternPanel();
                ActionHub.toolBar = new MainToolBar();
                ActionHub.mainWindow = new MainFrame2();
                ActionHub.leftPanel = new LeftPanel(ActionHub.mainWindow);
                ActionHub.rightPanel = new RightPanel(ActionHub.mainWindow);
                SharedRefs.editor.setEditing(false);
                ActionHub.mainWindow.pack();
            }
            ActionHub.mainWindow.show();
            if (this.firstShow) {
                ActionHub.mainWindow.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
                ActionHub.mainWindow.resetDividers();
                this.firstShow = false;
            }
            ActionHub.mainWindow.validate();
            ActionHub.mainWindow.repaint();
        } catch (Exception e) {
            Exception exception = e;
            e.printStackTrace();
        }
    }

    public final void refreshUi() {
        if (this.firstShow) {
            return;
        }
        SwingUtilities.updateComponentTreeUI(ActionHub.leftPanel);
        SwingUtilities.updateComponentTreeUI(ActionHub.rightPanel);
        SwingUtilities.updateComponentTreeUI(ActionHub.mainWindow);
    }

}
