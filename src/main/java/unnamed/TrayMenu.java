/*
 * Puts a system tray icon in place with a Swing popup that mirrors the application's menus, built
 * from shared actions and configuration flags. The constructor does all the setup in order: it
 * starts the tray library, creates the icon and popup, builds a grid-size spinner panel, and then
 * fills a tree of menus before attaching them to the popup. One actionPerformed method handles the
 * items this class creates itself, picking the branch by the event's source. stateChanged pushes
 * the spinner value into the shared default size. setTrayVisible and showMessage work on the icon
 * made by the constructor, so they must run after it.
 */
package unnamed;

import com.jeans.trayicon.SwingTrayPopup;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Class TrayMenu.
 */
public final class TrayMenu implements ActionListener, ChangeListener {

    /** The tray icon. */
    private WindowsTrayIcon trayIcon;

    /** The tray popup. */
    private SwingTrayPopup trayPopup;

    /** The size spinner. */
    private JSpinner sizeSpinner;

    /** The file menu. */
    private JMenu fileMenu;

    /** The recent menu. */
    private JMenu recentMenu;

    /** The edit menu. */
    private JMenu editMenu;

    /** The view menu. */
    private JMenu viewMenu;

    /** The options menu. */
    private JMenu optionsMenu;

    /** The panels menu. */
    private JMenu panelsMenu;

    /** The project menu. */
    private JMenu projectMenu;

    /** The build menu. */
    private JMenu buildMenu;

    /** The debug menu. */
    private JMenu debugMenu;

    /** The help menu. */
    private JMenu helpMenu;

    /** The add images item. */
    private JMenuItem addImagesItem;

    /** The community item. */
    private JMenuItem communityItem;

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public final void stateChanged(ChangeEvent e) {
        // The spinner model is built from int values, so its value is an Integer in the range 5 to
        // 100. The grid is reset after the shared default size changes, so the canvas uses the new
        // value at once.
        AppResources.defaultSize = ((Integer) this.sizeSpinner.getValue()).intValue();
        AppResources.canvasScrollPane.resetGridSize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(ActionEvent e) {
        // Branches are tested in order and the first match wins: the community item, then option
        // checkboxes, recent-file items, the add-images item and typed items.
        if (e.getSource().equals(this.communityItem)) {
            SystemLauncher.openBrowser("http://www.demo-community.example");
        } else if (e.getSource() instanceof OptionCheckBox) {
            OptionCheckBox optionCheckBox = (OptionCheckBox) e.getSource();
            // The checkbox's option id and its new checked state are passed to the workspace
            // panel, which shows or hides that piece.
            AppResources.workspacePanel.setPieceVisible(optionCheckBox.option, optionCheckBox.isSelected());
        } else if (e.getSource() instanceof FileMenuItem) {
            FileMenuItem fileMenuItem = (FileMenuItem) e.getSource();
            boolean proceed = true;
            // Outside the standard edition, an open document can refuse to close, and then the
            // recent file is not opened. With no current document, or in the standard edition, it
            // always proceeds.
            if (!AppConfig.isStandardEdition() && DocumentManager.getCurrentDocument() != null) {
                proceed = DocumentManager.getCurrentDocument().confirmClose(true, true);
            }

            if (proceed) {
                AppContext.projectLoader.open(fileMenuItem.file, false, false);
            }

        } else if (e.getSource().equals(this.addImagesItem)) {
            AppResources.workspacePanel.applyMode((byte) 0);
            // A null result, such as a cancelled chooser, adds nothing to the topic tree.
            File images = ImageFileChooser.getInstance().chooseFile(AppResources.mainWindow);
            if (images != null) {
                AppResources.helpTabs.topicTree.addImage(images, true);
            }
        } else if (e.getSource() instanceof TypedMenuItem) {
            TypedMenuItem typedMenuItem = (TypedMenuItem) e.getSource();
            // The typed item's kind is passed to the launcher frame to show the matching entry.
            LauncherFrame.getInstance().showEntry(typedMenuItem.kind);
        }
    }

    /**
     * Instantiates a new tray menu.
     * 
     * @throws Exception
     *             the exception
     */
    public TrayMenu() throws Exception {
        // Create Tray Icon
        WindowsTrayIcon.initTrayIcon("Demo Site Builder");
        // The tray library is initialised first, before any WindowsTrayIcon is created. The icon
        // is 16 by 16 pixels, and the popup is bound to it.
        this.trayIcon = new WindowsTrayIcon(AppContext.IconLoader.loadImage("trayicon.gif"), 16, 16);
        this.trayIcon.setToolTipText("Demo Site Builder 6.0");
        this.trayPopup = new SwingTrayPopup();
        this.trayPopup.setTrayIcon(this.trayIcon);

        // The spinner starts at the current default size. SpinnerNumberModel throws
        // IllegalArgumentException if that value lies outside 5 to 100, which would abort the
        // constructor.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(AppResources.defaultSize, 5, 100, 1);
        this.sizeSpinner = new JSpinner(spinnerModel);
        this.sizeSpinner.setBorder(BorderFactory.createEmptyBorder());
        this.sizeSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow"), 1));
        this.sizeSpinner.addChangeListener(this);
        // Three nested panels are used: the spinner with a " px" label, then a text label beside
        // that group, then a transparent wrapper whose empty centre panel pushes the group to the
        // right edge. Only the outer wrapper is added to a menu.
        JPanel iconSizesPanel = new JPanel(new BorderLayout(5, 0));
        iconSizesPanel.add(sizeSpinner, BorderLayout.CENTER);
        iconSizesPanel.add(new JLabel(" px"), BorderLayout.EAST);

        JPanel iconSizePanel = new JPanel(new BorderLayout(5, 0));
        iconSizePanel.setOpaque(false);
        iconSizePanel.add(new JLabel(Messages.messages[63]), BorderLayout.CENTER);
        iconSizePanel.add(iconSizesPanel, BorderLayout.EAST);

        JPanel iconPanel = new JPanel();
        iconPanel.setOpaque(false);

        JPanel iconSizesPanel2 = new JPanel(new BorderLayout());
        iconSizesPanel2.setOpaque(false);
        iconSizesPanel2.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
        iconSizesPanel2.add(iconPanel, BorderLayout.CENTER);
        iconSizesPanel2.add(iconSizePanel, BorderLayout.EAST);

        // Popup menus
        ImageIcon dummy = AppContext.IconLoader.loadIcon("empty.gif");
        // Every menu comes from MenuFactory, keyed by one of the R_ constants 0 to 9 declared
        // below.
        this.fileMenu = MenuFactory.createMenu(TrayMenu.R_FILE);
        this.recentMenu = MenuFactory.createMenu(TrayMenu.R_RECENT);
        this.editMenu = MenuFactory.createMenu(TrayMenu.R_EDIT);
        this.viewMenu = MenuFactory.createMenu(TrayMenu.R_VIEW);
        this.optionsMenu = MenuFactory.createMenu(TrayMenu.R_OPTIONS);
        this.panelsMenu = MenuFactory.createMenu(TrayMenu.R_PANELS);
        this.projectMenu = MenuFactory.createMenu(TrayMenu.R_PROJECT);
        this.buildMenu = MenuFactory.createMenu(TrayMenu.R_BUILD);
        this.debugMenu = MenuFactory.createMenu(TrayMenu.R_DEBUG);
        this.helpMenu = MenuFactory.createMenu(TrayMenu.R_HELP);

        // Recent Files
        this.recentMenu.setIcon(dummy);
        // One FileMenuItem is built for each entry in the shared recent-files list, in list order,
        // at construction time. The entries must be File objects.
        ArrayList recentFiles = AppContext.recentFiles.files;
        for (int i = 0; i < recentFiles.size(); i++) {
            File file = (File) recentFiles.get(i);
            FileMenuItem fileMenuItem = new FileMenuItem(file);
            fileMenuItem.addActionListener(this);
            this.recentMenu.add(fileMenuItem);
        }

        // Edit Menu
        this.editMenu.setIcon(dummy);
        // The menu held in editMenu contains the two import actions and is nested inside fileMenu
        // further down.
        this.editMenu.add(AppContext.ToolbarIcons.importTemplateAction.createMenuItem());
        this.editMenu.add(AppContext.ToolbarIcons.importArchiveAction.createMenuItem());

        // File Menu
        this.fileMenu.add(AppContext.ToolbarIcons.newAction.createMenuItem());
        this.fileMenu.add(AppContext.ToolbarIcons.openAction.createMenuItem());
        this.fileMenu.add(this.recentMenu);
        // The items that depend on AppConfig flags are added or left out, so the menu differs
        // between configurations.
        if (AppConfig.isSnapEnabled()) {
            this.fileMenu.add(AppContext.ToolbarIcons.patternAction.createMenuItem());
        }
        this.fileMenu.add(AppContext.ToolbarIcons.saveAction.createMenuItem());
        this.fileMenu.add(AppContext.ToolbarIcons.saveAsAction.createMenuItem());
        this.fileMenu.add(AppContext.ToolbarIcons.exportPageAction.createMenuItem());
        this.fileMenu.addSeparator();
        this.fileMenu.add(this.editMenu);
        this.fileMenu.addSeparator();
        if (AppConfig.isPlainEdition()) {
            AppContext.ToolbarIcons.addEditionItems(this.fileMenu);
            this.fileMenu.addSeparator();
        }
        this.fileMenu.add(AppContext.ToolbarIcons.pdfAction.createMenuItem());
        this.fileMenu.add(AppContext.ToolbarIcons.printAction.createMenuItem());
        this.fileMenu.add(AppContext.ToolbarIcons.previewAction.createMenuItem());
        this.fileMenu.addSeparator();
        this.fileMenu.add(AppContext.ToolbarIcons.publishAction.createMenuItem());
        this.fileMenu.add(AppContext.ToolbarIcons.ftpAction.createMenuItem());
        this.fileMenu.addSeparator();
        this.fileMenu.add(AppContext.ToolbarIcons.exitAction.createMenuItem());

        // View Menu
        this.viewMenu.add(AppContext.ToolbarIcons.undoAction.createMenuItem());
        this.viewMenu.add(AppContext.ToolbarIcons.redoAction.createMenuItem());
        this.viewMenu.addSeparator();
        this.viewMenu.add(AppContext.ToolbarIcons.cutAction.createMenuItem());
        this.viewMenu.add(AppContext.ToolbarIcons.copyAction.createMenuItem());
        this.viewMenu.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
        this.viewMenu.add(AppContext.ToolbarIcons.deleteAction.createMenuItem());
        this.viewMenu.add(AppContext.ToolbarIcons.selectAllAction.createMenuItem());
        this.viewMenu.add(AppContext.ToolbarIcons.selectToolAction.createMenuItem());
        this.viewMenu.addSeparator();
        if (AppConfig.isRedoEnabled()) {
            AppContext.ToolbarIcons.addEditItems(this.viewMenu);
            this.viewMenu.addSeparator();
        }
        this.viewMenu.add(AppContext.ToolbarIcons.preferencesAction.createMenuItem());
        this.viewMenu.add(AppContext.ToolbarIcons.colorAction.createMenuItem());

        // Panels Menu
        this.panelsMenu.setIcon(dummy);
        // Option ids 0 to 9 are tried, and only the available ones get a checkbox. Each checkbox
        // is registered with OptionGroups under its id and sends its clicks to actionPerformed.
        for (byte i = 0; i < 10; i++) {
            if (OptionGroups.isAvailable(i)) {
                OptionCheckBox b = new OptionCheckBox(i);
                b.addActionListener(this);
                OptionGroups.register(i, b);
                this.panelsMenu.add(b);
            }
        }
        this.panelsMenu.addSeparator();
        // The panel layout action is added directly as an Action, so JMenu makes its menu item.
        this.panelsMenu.add(AppContext.ToolbarIcons.panelLayoutAction);

        // Options Menu
        this.optionsMenu.add(AppContext.ToolbarIcons.showFrames.createMenuItem2());
        this.optionsMenu.addSeparator();
        this.optionsMenu.add(AppContext.ToolbarIcons.showGrid.createMenuItem2());
        // The spinner panel sits inside the options menu as a plain component, not as a menu item.
        this.optionsMenu.add(iconSizesPanel2);

        this.optionsMenu.addSeparator();
        this.optionsMenu.add(AppContext.ToolbarIcons.snapToGrid.createMenuItem2());

        this.optionsMenu.addSeparator();
        this.optionsMenu.add(AppContext.ToolbarIcons.showRulers.createMenuItem2());
        this.optionsMenu.add(AppContext.ToolbarIcons.showToolbox.createMenuItem2());
        this.optionsMenu.add(AppContext.ToolbarIcons.refreshAction.createMenuItem());
        this.optionsMenu.add(AppContext.ToolbarIcons.showStatusBar.createMenuItem2());

        this.optionsMenu.addSeparator();
        this.optionsMenu.add(this.panelsMenu);

        // Project Menu
        this.addImagesItem = new JMenuItem(ResourceTable.labels[5], AppContext.IconLoader.loadIcon("addimages.gif"));
        this.addImagesItem.addActionListener(this);

        // The submenu built here from the secondary key table ends up inside the help menu.
        JMenu aNewMenu = new JMenu(HelpTexts.labels[13]);
        aNewMenu.setIcon(dummy);
        byte[] types = AppConfig.getSecondaryKeyTable();
        // In both key tables, a negative entry becomes a separator and any other entry becomes an
        // item. Example: {2, -1, 4} gives an item, a separator and another item.
        for (int i = 0; i < types.length; i++) {
            if (types[i] < 0) {
                aNewMenu.addSeparator();
            } else {
                aNewMenu.add(new TypedMenuItem(types[i], this));
            }
        }

        types = AppConfig.getPrimaryKeyTable();
        for (int i = 0; i < types.length; i++) {
            if (types[i] < 0) {
                this.projectMenu.addSeparator();
            } else {
                // Entries from the primary table are used as indexes into ResourceTable.tools, so
                // each non-negative entry must be within that array's bounds.
                this.projectMenu.add(ResourceTable.tools[types[i]].createMenuItem());
            }
        }

        this.projectMenu.addSeparator();
        this.projectMenu.add(this.addImagesItem);

        // Build Menu
        this.buildMenu.add(AppContext.ToolbarIcons.bringToFrontAction.createMenuItem());
        // Apart from bringToFront and editAsImage, each build-menu item needs its own AppConfig
        // flag.
        if (AppConfig.isUndoEnabled()) {
            this.buildMenu.add(AppContext.ToolbarIcons.sendToBackAction.createMenuItem());
        }
        if (AppConfig.isRulerVisible()) {
            this.buildMenu.add(AppContext.ToolbarIcons.bringForwardAction.createMenuItem());
        }
        if (AppConfig.isZoomEnabled()) {
            this.buildMenu.add(AppContext.ToolbarIcons.sendBackwardAction.createMenuItem());
        }
        if (AppConfig.isClipboardEnabled()) {
            this.buildMenu.add(AppContext.ToolbarIcons.imageEditorAction.createMenuItem());
        }
        this.buildMenu.addSeparator();
        this.buildMenu.add(AppContext.ToolbarIcons.editAsImageAction.createMenuItem());

        // The debug submenu is filled and attached under its own separator only when the print
        // flag is on; otherwise it stays empty and unused.
        if (AppConfig.isPrintEnabled()) {
            this.debugMenu.setIcon(dummy);
            this.debugMenu.add(AppContext.ToolbarIcons.infoAction.createMenuItem());
            this.debugMenu.add(AppContext.ToolbarIcons.remoteAction.createMenuItem());
            this.buildMenu.addSeparator();
            this.buildMenu.add(this.debugMenu);
        }

        // Help Menu
        this.helpMenu.add(AppContext.ToolbarIcons.helpAction.createMenuItem());
        this.helpMenu.add(aNewMenu);
        this.helpMenu.add(AppContext.ToolbarIcons.updateAction.createMenuItem());

        // Community link and tray popup
        this.communityItem = new JMenuItem(AppContext.IconLoader.loadIcon("xpage_16.gif"));
        this.communityItem.setText("demo-community.example");
        this.communityItem.addActionListener(this);
        trayPopup.add(this.communityItem);

        // Trial or demo-locked builds also get an update item near the top. It is a separate item
        // built from the same action as the one in the help menu.
        if (AppConfig.isTrialBuild() || AppConfig.isDemoLocked()) {
            this.trayPopup.addSeparator();
            this.trayPopup.add(AppContext.ToolbarIcons.updateAction.createMenuItem());
        }
        this.trayPopup.addSeparator();

        // The top-level submenus are attached only after all of them are filled, in the order
        // shown in the tray popup.
        this.trayPopup.add(this.fileMenu);
        this.trayPopup.add(this.viewMenu);
        this.trayPopup.add(this.optionsMenu);
        this.trayPopup.add(this.projectMenu);
        this.trayPopup.add(this.buildMenu);
        this.trayPopup.add(this.helpMenu);
        this.trayPopup.addSeparator();
        // A second item for the exit action goes at the bottom of the popup, in addition to the
        // one in the file menu.
        this.trayPopup.add(AppContext.ToolbarIcons.exitAction.createMenuItem());
    }

    /**
     * Sets the tray visible.
     * 
     * @param visible
     *            the new tray visible
     */
    public final void setTrayVisible(boolean visible) {
        this.trayIcon.setVisible(visible);

        if (!visible) {
            // Hiding the icon also calls the tray library's cleanUp.
            WindowsTrayIcon.cleanUp();
        }

    }

    /**
     * Show message.
     * 
     * @param text
     *            the text
     * @param timeoutMillis
     *            the timeout millis
     */
    public final void showMessage(String text, int timeoutMillis) {
        showBalloon(text, timeoutMillis, 1);
    }

    /**
     * Show balloon.
     * 
     * @param message
     *            the message
     * @param timeoutMillis
     *            the timeout millis
     * @param iconType
     *            the icon type
     */
    private void showBalloon(String message, int timeoutMillis, int iconType) {
        try {
            // Balloons appear only where the tray library supports them; otherwise nothing is
            // shown. Any exception is printed and not passed on to the caller.
            if (WindowsTrayIcon.supportsBalloonMessages()) {
                this.trayIcon.showBalloon(message, "Demo Site Builder", timeoutMillis, iconType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The Constant R_FILE. */
    private static final byte R_FILE = 0;

    /** The Constant R_RECENT. */
    private static final byte R_RECENT = 1;

    /** The Constant R_EDIT. */
    private static final byte R_EDIT = 2;

    /** The Constant R_VIEW. */
    private static final byte R_VIEW = 3;

    /** The Constant R_OPTIONS. */
    private static final byte R_OPTIONS = 4;

    /** The Constant R_PANELS. */
    private static final byte R_PANELS = 5;

    /** The Constant R_PROJECT. */
    private static final byte R_PROJECT = 6;

    /** The Constant R_BUILD. */
    private static final byte R_BUILD = 7;

    /** The Constant R_DEBUG. */
    private static final byte R_DEBUG = 8;

    /** The Constant R_HELP. */
    private static final byte R_HELP = 9;
}
