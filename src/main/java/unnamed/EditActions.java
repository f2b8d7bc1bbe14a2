package unnamed;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * The shared editor actions that menus, toolbars and popup menus are built from. Start creates
 * it once (AppContext.ToolbarIcons). Labels, icons and tooltips come from the "#start actions"
 * section of the language file, one "label|icon|tooltip" line per action, in the order the
 * constructor reads them.
 */
public final class EditActions {
    public NewFileAction newAction;
    public NewFromPatternAction patternAction;
    public OpenFileAction openAction;
    public ImportTemplateAction importTemplateAction;
    public ImportProjectAction importArchiveAction;
    public SaveProjectAction saveAction;
    public SaveAsAction saveAsAction;
    public SaveFileAction exportPageAction;
    public UpgradeAction pdfAction;
    public ReloadAction publishAction;
    public PrintAction printAction;
    public ConnectScreenAction remoteAction;
    public F8ShortcutAction ftpAction;
    public TextEditorAction textEditorAction;
    public ColorSchemeAction colorAction;
    public ExitAction exitAction;

    public UndoAction undoAction;
    public RedoAction redoAction;
    public CutAction cutAction;
    public CopyAction copyAction;
    public PasteClipboardAction pasteAction;
    public PasteHereAction pasteHereAction;
    public DeleteSelectionAction deleteAction;
    public SelectAllObjectsAction selectAllAction;
    public CloneAction duplicateAction;

    public PreviewPageAction previewAction;
    public OrderAction bringToFrontAction;
    public SendToBackAction sendToBackAction;
    public OrderAction bringForwardAction;
    public OrderAction sendBackwardAction;

    public SelectToolAction selectToolAction;
    public ImageEditorAction imageEditorAction;
    public EditAsImageAction editAsImageAction;

    public ShowFramesAction showFrames;
    public ShowRulersAction showRulers;
    public GridToggleAction showGrid;
    public SnapToggleAction snapToGrid;
    public ShowStatusBarAction showStatusBar;
    public ToggleVisibleAction showToolbox;
    public ResetPanelsAction panelLayoutAction;
    public RefreshViewAction refreshAction;
    public PreferencesAction preferencesAction;
    public ShowPanelAction propertiesAction;

    public HelpAction helpAction;
    public NewsAction updateAction;
    public ShareScreenAction infoAction;
    public AboutAction aboutAction;
    public FindAction findAction;

    /** ArrangeActions.alignComponents codes 0 to 8: align within the parent. */
    public AlignAction alignTopLeft;
    public AlignTopAction alignTop;
    public AlignTopRightAction alignTopRight;
    public AlignRightAction alignRight;
    public AlignBottomRightAction alignBottomRight;
    public AlignAction alignBottom;
    public AlignBottomLeftAction alignBottomLeft;
    public AlignLeftAction alignLeft;
    public AlignCenterAction alignCenter;
    /** Codes 9 to 14: align to the focus element. */
    public AlignAction alignTopEdges;
    public AlignAction alignLeftEdges;
    public AlignBottomEdgesAction alignBottomEdges;
    public AlignRightEdgesAction alignRightEdges;
    public CenterVerticallyAction centerVertically;
    public AlignAction centerHorizontally;
    /** Codes 15 to 17: fill the parent. */
    public FitWidthAction fitWidth;
    public FitHeightAction fitHeight;
    public FitSizeAction fitSize;
    /** Codes 18 to 20: take the focus element's size. */
    public AlignAction matchWidth;
    public AlignAction matchHeight;
    public MatchSizeAction matchSize;
    /** Codes 21 to 24: move to an edge of the parent. */
    public AlignAction moveToTop;
    public AlignAction moveToLeft;
    public AlignAction moveToBottom;
    public AlignAction moveToRight;

    private String[] labels = new String[73];
    private ImageIcon[] icons = new ImageIcon[73];
    private String[] tips = new String[73];

    public EditActions() throws Exception {
        BufferedReader r = AppContext.IconLoader.openSectionReader("#start actions");
        try {
            for (int i = 0; i < labels.length; i++) {
                // The tooltip token may be missing; the label stands in for it then.
                StringTokenizer st = new StringTokenizer(r.readLine(), "|");
                labels[i] = st.nextToken();
                icons[i] = AppContext.IconLoader.loadIcon(st.nextToken());
                tips[i] = st.hasMoreTokens() ? st.nextToken() : labels[i];
            }
        } finally {
            r.close();
        }

        newAction = new NewFileAction(labels[0], icons[0], tips[0]);
        patternAction = new NewFromPatternAction(labels[1], icons[1], tips[1]);
        openAction = new OpenFileAction(labels[2], icons[2], tips[2]);
        importTemplateAction = new ImportTemplateAction(labels[3], icons[3], tips[3]);
        importArchiveAction = new ImportProjectAction(labels[4], icons[4], tips[4]);
        saveAction = new SaveProjectAction(labels[5], icons[5], tips[5]);
        saveAsAction = new SaveAsAction(labels[6], icons[6], tips[6]);
        exportPageAction = new SaveFileAction(labels[7], icons[7], tips[7]);
        pdfAction = new UpgradeAction(labels[8], icons[8], tips[8]);
        publishAction = new ReloadAction(labels[9], icons[9], tips[9]);
        printAction = new PrintAction(labels[10], icons[10], tips[10]);
        remoteAction = new ConnectScreenAction(labels[11], icons[11], tips[11]);
        ftpAction = new F8ShortcutAction(labels[12], icons[12], tips[12]);
        textEditorAction = new TextEditorAction(labels[13], icons[13], tips[13]);
        colorAction = new ColorSchemeAction(labels[14], icons[14], tips[14]);
        exitAction = new ExitAction(labels[15], icons[15], tips[15]);

        undoAction = new UndoAction(labels[16], icons[16], tips[16]);
        redoAction = new RedoAction(labels[17], icons[17], tips[17]);
        cutAction = new CutAction(labels[18], icons[18], tips[18]);
        copyAction = new CopyAction(labels[19], icons[19], tips[19]);
        pasteAction = new PasteClipboardAction(labels[20], icons[20], tips[20]);
        pasteHereAction = new PasteHereAction(labels[21], icons[21], tips[21]);
        deleteAction = new DeleteSelectionAction(labels[22], icons[22], tips[22]);
        selectAllAction = new SelectAllObjectsAction(labels[23], icons[23], tips[23]);
        duplicateAction = new CloneAction(labels[24], icons[24], tips[24]);

        bringToFrontAction = new OrderAction(labels[25], icons[25], tips[25], (byte) 0);
        sendToBackAction = new SendToBackAction(labels[26], icons[26], tips[26]);
        bringForwardAction = new OrderAction(labels[27], icons[27], tips[27], (byte) 1);
        sendBackwardAction = new OrderAction(labels[28], icons[28], tips[28], (byte) 3);

        selectToolAction = new SelectToolAction(labels[29], icons[29], tips[29]);
        imageEditorAction = new ImageEditorAction(labels[30], icons[30], tips[30]);
        editAsImageAction = new EditAsImageAction(labels[31], icons[31], tips[31]);

        showFrames = new ShowFramesAction(labels[32], icons[32], tips[32]);
        showRulers = new ShowRulersAction(labels[33], icons[33], tips[33]);
        showGrid = new GridToggleAction(labels[34], icons[34], tips[34]);
        snapToGrid = new SnapToggleAction(labels[35], icons[35], tips[35]);
        showStatusBar = new ShowStatusBarAction(labels[36], icons[36], tips[36]);
        showToolbox = new ToggleVisibleAction(labels[37], icons[37], tips[37]);
        panelLayoutAction = new ResetPanelsAction(labels[38], icons[38], tips[38]);
        refreshAction = new RefreshViewAction(labels[39], icons[39], tips[39]);

        helpAction = new HelpAction(labels[40], icons[40], tips[40]);
        updateAction = new NewsAction(labels[41], icons[41], tips[41]);
        infoAction = new ShareScreenAction(labels[42], icons[42], tips[42]);

        alignTopLeft = new AlignAction(labels[43], icons[43], tips[43], (byte) 0);
        alignTop = new AlignTopAction(labels[44], icons[44], tips[44]);
        alignTopRight = new AlignTopRightAction(labels[45], icons[45], tips[45]);
        alignRight = new AlignRightAction(labels[46], icons[46], tips[46]);
        alignBottomRight = new AlignBottomRightAction(labels[47], icons[47], tips[47]);
        alignBottom = new AlignAction(labels[48], icons[48], tips[48], (byte) 5);
        alignBottomLeft = new AlignBottomLeftAction(labels[49], icons[49], tips[49]);
        alignLeft = new AlignLeftAction(labels[50], icons[50], tips[50]);
        alignCenter = new AlignCenterAction(labels[51], icons[51], tips[51]);
        alignTopEdges = new AlignAction(labels[52], icons[52], tips[52], (byte) 9);
        alignLeftEdges = new AlignAction(labels[53], icons[53], tips[53], (byte) 10);
        alignBottomEdges = new AlignBottomEdgesAction(labels[54], icons[54], tips[54]);
        alignRightEdges = new AlignRightEdgesAction(labels[55], icons[55], tips[55]);
        centerVertically = new CenterVerticallyAction(labels[56], icons[56], tips[56]);
        centerHorizontally = new AlignAction(labels[57], icons[57], tips[57], (byte) 14);
        fitWidth = new FitWidthAction(labels[58], icons[58], tips[58]);
        fitHeight = new FitHeightAction(labels[59], icons[59], tips[59]);
        fitSize = new FitSizeAction(labels[60], icons[60], tips[60]);
        matchWidth = new AlignAction(labels[61], icons[61], tips[61], (byte) 18);
        matchHeight = new AlignAction(labels[62], icons[62], tips[62], (byte) 19);
        matchSize = new MatchSizeAction(labels[63], icons[63], tips[63]);
        moveToTop = new AlignAction(labels[64], icons[64], tips[64], (byte) 21);
        moveToLeft = new AlignAction(labels[65], icons[65], tips[65], (byte) 22);
        moveToBottom = new AlignAction(labels[66], icons[66], tips[66], (byte) 23);
        moveToRight = new AlignAction(labels[67], icons[67], tips[67], (byte) 24);
        preferencesAction = new PreferencesAction(labels[68], icons[68], tips[68]);
        propertiesAction = new ShowPanelAction(labels[69], icons[69], tips[69], (byte) 2);
        previewAction = new PreviewPageAction(labels[70], icons[70], tips[70]);
        aboutAction = new AboutAction(labels[71], icons[71], tips[71]);
        findAction = new FindAction(labels[72], icons[72], tips[72]);
        // No project is open yet.
        setEnabled(false);
    }

    /**
     * Enables or disables every action that needs an open project; DocumentManager calls it when
     * the first project opens and when the last one closes.
     */
    public final void setEnabled(boolean enabled) {
        saveAction.setEnabled(enabled);
        saveAsAction.setEnabled(enabled);
        exportPageAction.setEnabled(enabled);
        pdfAction.setEnabled(enabled);
        publishAction.setEnabled(enabled);
        printAction.setEnabled(enabled);
        previewAction.setEnabled(enabled);
        undoAction.setEnabled(enabled);
        redoAction.setEnabled(enabled);
        cutAction.setEnabled(enabled);
        copyAction.setEnabled(enabled);
        pasteAction.setEnabled(enabled);
        pasteHereAction.setEnabled(enabled);
        deleteAction.setEnabled(enabled);
        selectAllAction.setEnabled(enabled);
        duplicateAction.setEnabled(enabled);
        bringToFrontAction.setEnabled(enabled);
        sendToBackAction.setEnabled(enabled);
        bringForwardAction.setEnabled(enabled);
        sendBackwardAction.setEnabled(enabled);
        editAsImageAction.setEnabled(enabled);
        findAction.setEnabled(enabled);
    }

    /**
     * Follows the selection (NodeSelection calls it after each change): the actions on selected
     * elements need one, those that align to the focus element need two. The page itself can be
     * copied and duplicated, but it has no parent to be cut from, deleted from or arranged in.
     */
    public final void refreshElements(ComponentModel[] elements) {
        boolean page = false;
        for (int i = 0; i < elements.length; i++)
            page |= elements[i].getKind() == 0;
        boolean any = elements.length > 0;
        boolean one = any && !page;
        boolean two = elements.length > 1 && !page;
        cutAction.setEnabled(one);
        copyAction.setEnabled(any);
        deleteAction.setEnabled(one);
        duplicateAction.setEnabled(any);
        editAsImageAction.setEnabled(any);
        bringToFrontAction.setEnabled(one);
        sendToBackAction.setEnabled(one);
        bringForwardAction.setEnabled(one);
        sendBackwardAction.setEnabled(one);
        alignTopLeft.setEnabled(one);
        alignTop.setEnabled(one);
        alignTopRight.setEnabled(one);
        alignRight.setEnabled(one);
        alignBottomRight.setEnabled(one);
        alignBottom.setEnabled(one);
        alignBottomLeft.setEnabled(one);
        alignLeft.setEnabled(one);
        alignCenter.setEnabled(one);
        alignTopEdges.setEnabled(two);
        alignLeftEdges.setEnabled(two);
        alignBottomEdges.setEnabled(two);
        alignRightEdges.setEnabled(two);
        centerVertically.setEnabled(two);
        centerHorizontally.setEnabled(two);
        fitWidth.setEnabled(one);
        fitHeight.setEnabled(one);
        fitSize.setEnabled(one);
        matchWidth.setEnabled(two);
        matchHeight.setEnabled(two);
        matchSize.setEnabled(two);
        moveToTop.setEnabled(one);
        moveToLeft.setEnabled(one);
        moveToBottom.setEnabled(one);
        moveToRight.setEnabled(one);
        AppResources.propertiesPanel.refreshElements(elements);
    }

    /**
     * The item that follows the clipboard items wherever redo is enabled: duplicate.
     */
    public final void addEditItems(JComponent menu) {
        menu.add(duplicateAction.createMenuItem());
    }

    /**
     * The plain edition's items: the image editor, empty or with the selection.
     */
    public final void addEditionItems(JComponent menu) {
        menu.add(imageEditorAction.createMenuItem());
        menu.add(editAsImageAction.createMenuItem());
    }

    /**
     * Adds a submenu holding the plain edition's items to parent and returns it.
     */
    public final JMenu createMenu(JComponent parent) {
        JMenu menu = new JMenu(labels[30]);
        menu.setIcon(icons[30]);
        addEditionItems(menu);
        parent.add(menu);
        return menu;
    }
}
