/*
 * Builds a tabbed settings window once, through getInstance, and binds its controls to fields of
 * AppContext.preferences whose names often differ from the controls' names. Callers fill and
 * display it with loadSettings; because the dialog is modal, that call returns only after the
 * window is hidden. actionPerformed routes events by source: the two browse buttons fill path
 * fields, the close button opens CredentialsDialog, and the mode combo toggles the two number
 * spinners. Any other event, normally from the button bar, hides the window, and it saves first
 * when the command is OK. refreshLookAndFeel updates the built instance's component UIs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Modal settings dialog, kept as a single shared instance. Its controls are refilled from
 * AppContext.preferences every time it opens, and they are written back only on an "OK" command, so
 * closing it any other way discards edits.
 */
public final class PreferencesDialog extends JDialog implements ActionListener {
    /**
     * Created lazily by getInstance with the main window as parent; null until then.
     */
    private static PreferencesDialog instance;

    /**
     * Mirrors preferences.selObjectMsg.
     */
    private JCheckBox enableCacheBox;
    /**
     * Mirrors preferences.selImageMsg.
     */
    private JCheckBox clearOnExitBox;
    /**
     * Read from anyFirstCpnAid() and written through setAllFirstCpnAid.
     */
    private JCheckBox autoSizeBox;
    /**
     * Mirrors preferences.liveScroll.
     */
    private JCheckBox trimHistoryBox;
    /**
     * Mirrors preferences.paintQuality; a change to it also refreshes the current page tree on OK.
     */
    private JCheckBox logEnabledBox;
    /**
     * Mirrors preferences.deflateFiles.
     */
    private JCheckBox showHiddenBox;
    /**
     * Mirrors preferences.infoPanelUse.
     */
    private JCheckBox keepBackupBox;
    /**
     * Mirrors preferences.alwaysOpenStartPage.
     */
    private JCheckBox compressBox;
    /**
     * Mirrors preferences.pageOpenDoubleClick.
     */
    private JCheckBox verifyBox;
    /**
     * Mirrors preferences.moveOnlySelected.
     */
    private JCheckBox confirmBox;

    /**
     * The three radios encode preferences.previewTool as "0", "1", or the text of customPathField.
     */
    private JRadioButton noCustomPathRadio;
    private JRadioButton defaultPathRadio;
    private JRadioButton customPathRadio;

    /**
     * Filled on load only when previewTool holds a custom value, and saved only while
     * customPathRadio is selected.
     */
    private JTextField customPathField;
    /**
     * Shows preferences.backupFolder; on OK its text is saved only if it names an existing
     * directory.
     */
    private JTextField directoryField;

    /**
     * Mirrors preferences.backupInterval, limited to 5..60 by its model.
     */
    private JSpinner sizeSpinner;

    /**
     * Saved to clonePosHorizontal and clonePosVertical; both are enabled only while modeCombo's
     * third entry is selected.
     */
    private JSpinner minSpinner;
    private JSpinner maxSpinner;

    /**
     * Both buttons are told apart by event source in actionPerformed: one picks a custom file
     * path, the other a folder through FolderChooser.
     */
    private ImageButton browseFileButton;
    private ImageButton browseDirButton;

    /**
     * Used only for the custom path; cancelling it leaves the field and the radios as they were.
     */
    private JFileChooser fileChooser;

    /**
     * Shows the total byte size under backupFolder, recomputed each time loadSettings runs.
     */
    private JLabel sizeLabel;

    /**
     * Maps 0..100 to preferences.infoPanelAlpha in 0.0..1.0.
     */
    private JSlider qualitySlider;

    /**
     * Its selected index is stored as clonePosOption, so the order of the entries matters.
     */
    private JComboBox modeCombo;

    /**
     * Opens CredentialsDialog and leaves this window open.
     */
    private JButton closeButton;

    /**
     * Its events fall through to actionPerformed's last branch, where an OK command saves and any
     * other command only hides the window.
     */
    private ButtonPanel2 buttonBar;

    /**
     * Built on first use, parented to AppResources.mainWindow, which must already be set by then.
     */
    public static final PreferencesDialog getInstance() {
        if (instance == null)
            instance = new PreferencesDialog(AppResources.mainWindow);

        return instance;
    }

    /**
     * Does nothing before the first getInstance call.
     */
    public static final void refreshLookAndFeel() {
        if (instance != null)
            SwingUtilities.updateComponentTreeUI(instance);
    }

    private PreferencesDialog(Frame parent) {
        // The true flag makes the dialog modal; names[0] is the title.
        super(parent, PrefNames.names[0], true);

        enableCacheBox = new JCheckBox(PrefNames.names[2]);
        clearOnExitBox = new JCheckBox(PrefNames.names[3]);
        autoSizeBox = new JCheckBox(PrefNames.names[16]);

        noCustomPathRadio = new JRadioButton(PrefNames.names[5]);
        defaultPathRadio = new JRadioButton(PrefNames.names[6]);
        customPathRadio = new JRadioButton(PrefNames.names[7]);

        // The group keeps at most one path radio selected at a time.
        ButtonGroup pathGroup = new ButtonGroup();
        pathGroup.add(noCustomPathRadio);
        pathGroup.add(defaultPathRadio);
        pathGroup.add(customPathRadio);

        customPathField = new JTextField(25);

        browseFileButton = new ImageButton("open.gif", this);
        fileChooser = FileChooserFactory.createChooser();

        directoryField = new JTextField(25);
        browseDirButton = new ImageButton("open.gif", this);
        sizeLabel = new JLabel();

        // Starts at 15 within 5..60 with step 1; loadSettings overwrites the start value.
        SpinnerModel model = new SpinnerNumberModel(15, 5, 60, 1);
        sizeSpinner = new JSpinner(model);

        showHiddenBox = new JCheckBox(PrefNames.names[28]);
        trimHistoryBox = new JCheckBox(PrefNames.names[14]);
        logEnabledBox = new JCheckBox(PrefNames.names[15]);
        keepBackupBox = new JCheckBox(PrefNames.names[30]);

        // Only the two ends get labels; ticks every 25 and every 5 fill in between.
        Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();

        labels.put(new Integer(0), new JLabel("0%"));
        labels.put(new Integer(100), new JLabel("100%"));

        qualitySlider = new JSlider(0, 100, 70);
        qualitySlider.setPaintLabels(true);
        qualitySlider.setPaintTicks(true);
        qualitySlider.setLabelTable(labels);
        qualitySlider.setMajorTickSpacing(25);
        qualitySlider.setMinorTickSpacing(5);

        compressBox = new JCheckBox(PrefNames.names[35]);
        verifyBox = new JCheckBox(PrefNames.names[36]);

        String[] comboData = {
            PrefNames.names[44],
            PrefNames.names[45],
            PrefNames.names[46]
        };

        modeCombo = new JComboBox(comboData);
        // Selection changes come back to actionPerformed, which enables or disables the two
        // spinners.
        modeCombo.addActionListener(this);

        // Each spinner gets its own model instance, because a shared model would keep both at one
        // value.
        model = new SpinnerNumberModel(10, -1000, 1000, 1);
        minSpinner = new JSpinner(model);

        model = new SpinnerNumberModel(10, -1000, 1000, 1);
        maxSpinner = new JSpinner(model);

        confirmBox = new JCheckBox(PrefNames.names[49]);

        // general group

        JPanel generalGroup = new JPanel(new GridLayout(3, 1, 0, 5));
        generalGroup.setBorder(BorderFactory.createTitledBorder(PrefNames.names[1]));
        generalGroup.add(enableCacheBox);
        generalGroup.add(clearOnExitBox);
        generalGroup.add(autoSizeBox);

        // path group

        JPanel pathGroup2 = new JPanel(new GridBagLayout());
        pathGroup2.setBorder(BorderFactory.createTitledBorder(PrefNames.names[4]));

        // defaultHolder is one shared constraints object. GridBagLayout copies the constraints
        // when a component is added, so the holder can be reset before each add, but every add
        // takes whatever values were set last.
        AppResources.defaultHolder.set(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        pathGroup2.add(noCustomPathRadio, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        pathGroup2.add(defaultPathRadio, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        pathGroup2.add(customPathRadio, AppResources.defaultHolder);

        // The larger left inset indents the path field under the radios.
        AppResources.defaultHolder.set(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 16, 1, 1), 0, 0);
        pathGroup2.add(customPathField, AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        pathGroup2.add(browseFileButton, AppResources.defaultHolder);

        // cache group

        JPanel sizePanel = new JPanel(new BorderLayout(0, 10));
        sizePanel.add(new JLabel(PrefNames.names[41]), BorderLayout.CENTER);
        sizePanel.add(sizeSpinner, BorderLayout.EAST);

        JPanel cacheGroup = new JPanel(new GridBagLayout());
        cacheGroup.setBorder(BorderFactory.createTitledBorder(PrefNames.names[10]));

        AppResources.defaultHolder.set(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        cacheGroup.add(new JLabel(PrefNames.names[11]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        cacheGroup.add(directoryField, AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        cacheGroup.add(browseDirButton, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        cacheGroup.add(sizePanel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 1, 1, 1), 0, 0);
        cacheGroup.add(sizeLabel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 5, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 1, 1, 1), 0, 0);
        cacheGroup.add(showHiddenBox, AppResources.defaultHolder);

        // log group

        JPanel logGroup = new JPanel(new GridBagLayout());
        logGroup.setBorder(BorderFactory.createTitledBorder(PrefNames.names[13]));

        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        logGroup.add(trimHistoryBox, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        logGroup.add(logEnabledBox, AppResources.defaultHolder);

        // backup group

        JPanel backupGroup = new JPanel(new GridBagLayout());
        backupGroup.setBorder(BorderFactory.createTitledBorder(PrefNames.names[29]));

        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        backupGroup.add(keepBackupBox, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 5, 1, 1), 0, 0);
        backupGroup.add(new JLabel(PrefNames.names[31]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        backupGroup.add(qualitySlider, AppResources.defaultHolder);

        // button bar

        closeButton = new JButton(PrefNames.names[38]);
        closeButton.addActionListener(this);

        // The bar's own buttons report to this dialog. Its content area puts closeButton at the
        // left and an empty filler panel in the centre.
        buttonBar = new ButtonPanel2(PrefNames.names[8], PrefNames.names[9], this, true);
        buttonBar.content.setLayout(new BorderLayout());
        buttonBar.content.add(closeButton, BorderLayout.WEST);
        buttonBar.content.add(new JPanel(), BorderLayout.CENTER);

        // compress and verify group

        JPanel archiverGroup = new JPanel(new GridLayout(2, 1, 0, 5));
        archiverGroup.setBorder(BorderFactory.createTitledBorder(OptionGroups.labels[1]));
        archiverGroup.add(compressBox);
        archiverGroup.add(verifyBox);

        // mode group

        JPanel spinnerPanel = new JPanel(new GridBagLayout());
        spinnerPanel.setBorder(BorderFactory.createTitledBorder(PrefNames.names[42]));

        AppResources.defaultHolder.set(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        spinnerPanel.add(new JLabel(PrefNames.names[43]), AppResources.defaultHolder);

         AppResources.defaultHolder.set(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(modeCombo, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(new JLabel(PrefNames.names[47]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(minSpinner, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(new JLabel(PrefNames.names[48]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(maxSpinner, AppResources.defaultHolder);

        // general tab

        JPanel generalTab = new JPanel(new GridBagLayout());

        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        generalTab.add(generalGroup, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        generalTab.add(pathGroup2, AppResources.defaultHolder);

        // A filler panel with full weight takes the spare height, so the groups stay at the top of
        // the tab; the other tabs end the same way.
        AppResources.defaultHolder.set(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        generalTab.add(new JPanel(), AppResources.defaultHolder);

         // log/backup tab

        JPanel logTab = new JPanel(new GridBagLayout());

        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        logTab.add(logGroup, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        logTab.add(backupGroup, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        logTab.add(new JPanel(), AppResources.defaultHolder);

         // cache tab

        JPanel cacheTab = new JPanel(new GridBagLayout());

        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        cacheTab.add(cacheGroup, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        cacheTab.add(new JPanel(), AppResources.defaultHolder);

        // tools tab

        JPanel toolsTab = new JPanel(new GridBagLayout());

        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        toolsTab.add(archiverGroup, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        toolsTab.add(spinnerPanel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        toolsTab.add(confirmBox, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        toolsTab.add(new JPanel(), AppResources.defaultHolder);

        // root panel

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(PrefNames.names[32], generalTab);
        tabs.addTab(PrefNames.names[33], logTab);

        // the cache tab is only shown when the configuration allows it

        if (AppConfig.isGridVisible())
            tabs.addTab(PrefNames.names[34], cacheTab);

        // Its controls are still built, loaded and saved when the cache tab is left out, and the
        // tools tab is always the last tab.
        tabs.addTab(PrefNames.names[37], toolsTab);

        JPanel rootPanel = new JPanel(new BorderLayout(0, 10));
        rootPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        rootPanel.add(tabs, BorderLayout.CENTER);
        rootPanel.add(buttonBar, BorderLayout.SOUTH);

        setContentPane(rootPanel);
        pack();
        // Adds 20 pixels in each direction beyond the packed size, then fixes the size.
        setSize(getWidth() + 20, getHeight() + 20);
        setResizable(false);
        // Positioned only here; since the instance is reused, later openings keep wherever the
        // window was last left.
        setLocationRelativeTo(parent);
    }

    /**
     * Copies every preference into its control, then shows the dialog, and that call blocks until
     * the dialog is hidden.
     */
    public final void loadSettings() {
        enableCacheBox.setSelected(AppContext.preferences.selObjectMsg);
        clearOnExitBox.setSelected(AppContext.preferences.selImageMsg);

        autoSizeBox.setSelected(AppContext.preferences.anyFirstCpnAid());

        // All three radios and the custom field are cleared before previewTool picks one.
        noCustomPathRadio.setSelected(false);
        defaultPathRadio.setSelected(false);
        customPathRadio.setSelected(false);

        customPathField.setText("");

        // "0" and "1" select the first two radios. Any other string, including an empty one, is
        // treated as a custom path and shown in the field.
        if (AppContext.preferences.previewTool.equals("0"))
            noCustomPathRadio.setSelected(true);

        else if (AppContext.preferences.previewTool.equals("1"))
            defaultPathRadio.setSelected(true);

        else {
            customPathRadio.setSelected(true);
            customPathField.setText(AppContext.preferences.previewTool);
        }

        directoryField.setText(AppContext.preferences.backupFolder);
        sizeSpinner.setValue(new Integer(AppContext.preferences.backupInterval));
        showHiddenBox.setSelected(AppContext.preferences.deflateFiles);

        // Walks the whole backup folder on every opening, before the dialog appears, so a large
        // folder delays it.
        long size = computeSize(new File(AppContext.preferences.backupFolder));
        sizeLabel.setText(new StringBuffer(String.valueOf(PrefNames.names[12])).append(" ").append(AppContext.recentFiles.formatSize(size)).toString());

        trimHistoryBox.setSelected(AppContext.preferences.liveScroll);
        logEnabledBox.setSelected(AppContext.preferences.paintQuality);
        keepBackupBox.setSelected(AppContext.preferences.infoPanelUse);

        // For example, an alpha of 0.7 becomes 70 on the slider.
        qualitySlider.setValue(Math.round(AppContext.preferences.infoPanelAlpha * 100.0f));

        compressBox.setSelected(AppContext.preferences.alwaysOpenStartPage);
        verifyBox.setSelected(AppContext.preferences.pageOpenDoubleClick);

        // The stored index must match one of the three entries; an index outside -1..2 makes
        // JComboBox throw IllegalArgumentException.
        modeCombo.setSelectedIndex(AppContext.preferences.clonePosOption);

        minSpinner.setValue(new Integer(AppContext.preferences.clonePosHorizontal));
        maxSpinner.setValue(new Integer(AppContext.preferences.clonePosVertical));

        // Called directly so the spinners' enabled state matches the loaded mode before the dialog
        // appears.
        updateSpinnerState();

        confirmBox.setSelected(AppContext.preferences.moveOnlySelected);

        show();
    }

    /**
     * Sums file lengths below directory recursively. listFiles returns null for a path that is not
     * a readable directory, and that counts as 0. For example, files of 100 and 250 bytes plus a
     * subfolder holding 50 bytes give 400.
     */
    private long computeSize(File directory) {
        long size = 0;

        File[] files = directory.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())
                    size += computeSize(files[i]);
                else
                    size += files[i].length();
            }
        }

        else
            return size;

        return size;
    }

    /**
     * Checks the event source in a fixed order; anything not matched by the first four checks is
     * treated as a button bar command.
     */
    public final void actionPerformed(ActionEvent e) {
        int result;

        if (e.getSource().equals(browseFileButton)) {
            result = fileChooser.showOpenDialog(this);

            // Choosing a file also switches to the custom radio, so a later OK saves the path.
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();

                customPathField.setText(file.getPath());
                customPathRadio.setSelected(true);
            }
        }

        else if (e.getSource().equals(browseDirButton)) {
            // FolderChooser is shown first and its selectedFile read afterwards; a null result
            // leaves the field unchanged.
            FolderChooser.getInstance().show();

            File directory = FolderChooser.getInstance().selectedFile;

            if (directory != null)
                directoryField.setText(directory.getPath());
        }

        else if (e.getSource().equals(closeButton)) {
            // Opens a separate dialog over this one; nothing here is saved or closed.
            CredentialsDialog.open(this);
        }

        else if (e.getSource().equals(modeCombo))
            updateSpinnerState();

        else {
            // Only the OK command copies the controls back; every other command skips straight to
            // hiding.
            if (e.getActionCommand().equals("OK")) {
                AppContext.preferences.selObjectMsg = enableCacheBox.isSelected();
                AppContext.preferences.selImageMsg = clearOnExitBox.isSelected();

                AppContext.preferences.setAllFirstCpnAid(autoSizeBox.isSelected());

                // Same encoding loadSettings decodes: "0", "1", or the custom field's text.
                if (noCustomPathRadio.isSelected())
                    AppContext.preferences.previewTool = "0";

                else if (defaultPathRadio.isSelected())
                    AppContext.preferences.previewTool = "1";

                else
                    AppContext.preferences.previewTool = customPathField.getText();

                File directory = new File(directoryField.getText());

                // A typed path that is missing or is not a directory is dropped, and the previous
                // backupFolder stays.
                if (directory.exists() && directory.isDirectory())
                    AppContext.preferences.backupFolder = directory.getPath();

                // The spinner models were built with int arguments, so their values are Integer
                // and the cast holds.
                AppContext.preferences.backupInterval = ((Integer) sizeSpinner.getValue()).intValue();
                AppContext.preferences.deflateFiles = showHiddenBox.isSelected();

                AppContext.preferences.liveScroll = trimHistoryBox.isSelected();
                AppContext.preferences.infoPanelUse = keepBackupBox.isSelected();

                // For example, a slider value of 45 saves as 0.45f.
                AppContext.preferences.infoPanelAlpha = (float) qualitySlider.getValue() / 100.0f;

                // The page tree is refreshed only when this flag actually changes, and only if a
                // document with a current page is open.
                if (AppContext.preferences.paintQuality != logEnabledBox.isSelected()) {
                    AppContext.preferences.paintQuality = logEnabledBox.isSelected();

                    if (DocumentManager.getCurrentDocument() != null) {
                        SiteTree rootNode = DocumentManager.getCurrentDocument().currentPage;

                        if (rootNode != null)
                            rootNode.refreshAll();
                    }
                }

                AppContext.preferences.alwaysOpenStartPage = compressBox.isSelected();
                AppContext.preferences.pageOpenDoubleClick = verifyBox.isSelected();

                AppContext.preferences.clonePosOption = modeCombo.getSelectedIndex();

                AppContext.preferences.clonePosHorizontal = ((Integer) minSpinner.getValue()).intValue();
                AppContext.preferences.clonePosVertical = ((Integer) maxSpinner.getValue()).intValue();

                AppContext.preferences.moveOnlySelected = confirmBox.isSelected();

                // Writes the preferences out after every field above has been assigned.
                AppContext.preferences.savePrefs();
            }

            // Runs for OK and for any other button bar command; hiding the modal dialog lets
            // loadSettings return.
            setVisible(false);
            // Repaints the main window once the dialog is hidden.
            AppResources.mainWindow.repaint();
        }
    }

    /**
     * Enables the min and max spinners only for the combo's third entry, index 2; indices 0 and 1
     * disable them.
     */
    private void updateSpinnerState() {
        boolean state = modeCombo.getSelectedIndex() == 2;

        minSpinner.setEnabled(state);
        maxSpinner.setEnabled(state);
    }
}
