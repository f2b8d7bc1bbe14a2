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
 * Resources.settings every time it opens, and they are written back only on an "OK" command, so
 * closing it any other way discards edits.
 */
public final class PreferencesDialog extends JDialog implements ActionListener {
    private static PreferencesDialog instance;

    private JCheckBox enableCacheBox;
    private JCheckBox clearOnExitBox;
    private JCheckBox autoSizeBox;
    private JCheckBox trimHistoryBox;
    private JCheckBox logEnabledBox;
    private JCheckBox showHiddenBox;
    private JCheckBox keepBackupBox;
    private JCheckBox compressBox;
    private JCheckBox verifyBox;
    private JCheckBox confirmBox;

    private JRadioButton noCustomPathRadio;
    private JRadioButton defaultPathRadio;
    private JRadioButton customPathRadio;

    private JTextField customPathField;
    private JTextField directoryField;

    private JSpinner sizeSpinner;

    private JSpinner minSpinner;
    private JSpinner maxSpinner;

    private IconButton browseFileButton;
    private IconButton browseDirButton;

    private JFileChooser fileChooser;

    private JLabel sizeLabel;

    private JSlider qualitySlider;

    private JComboBox modeCombo;

    private JButton closeButton;

    private ButtonPanel buttonBar;

    /**
     * The first call creates the dialog with the main window as parent; later calls return that
     * same dialog.
     */
    public static final PreferencesDialog getInstance() {
        if (instance == null)
            instance = new PreferencesDialog(MainWindow.mainWindow);

        return instance;
    }

    /**
     * Does nothing until getInstance has been called once.
     */
    public static final void refreshLookAndFeel() {
        if (instance != null)
            SwingUtilities.updateComponentTreeUI(instance);
    }

    private PreferencesDialog(Frame parent) {
        // The true argument makes the dialog modal.
        super(parent, PrefNames.labels[0], true);

        enableCacheBox = new JCheckBox(PrefNames.labels[2]);
        clearOnExitBox = new JCheckBox(PrefNames.labels[3]);
        autoSizeBox = new JCheckBox(PrefNames.labels[16]);

        noCustomPathRadio = new JRadioButton(PrefNames.labels[5]);
        defaultPathRadio = new JRadioButton(PrefNames.labels[6]);
        customPathRadio = new JRadioButton(PrefNames.labels[7]);

        ButtonGroup pathGroup = new ButtonGroup();
        pathGroup.add(noCustomPathRadio);
        pathGroup.add(defaultPathRadio);
        pathGroup.add(customPathRadio);

        customPathField = new JTextField(25);

        browseFileButton = new IconButton("open.gif", this);
        fileChooser = FileChooserFactory.createChooser();

        directoryField = new JTextField(25);
        browseDirButton = new IconButton("open.gif", this);
        sizeLabel = new JLabel();

        // Starts at 15 and allows 5 to 60 in steps of 1.
        SpinnerModel model = new SpinnerNumberModel(15, 5, 60, 1);
        sizeSpinner = new JSpinner(model);

        showHiddenBox = new JCheckBox(PrefNames.labels[28]);
        trimHistoryBox = new JCheckBox(PrefNames.labels[14]);
        logEnabledBox = new JCheckBox(PrefNames.labels[15]);
        keepBackupBox = new JCheckBox(PrefNames.labels[30]);

        Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();

        labels.put(new Integer(0), new JLabel("0%"));
        labels.put(new Integer(100), new JLabel("100%"));

        // Runs from 0 to 100, starts at 70, and has labels only at the two ends. Its value is
        // saved divided by 100.
        qualitySlider = new JSlider(0, 100, 70);
        qualitySlider.setPaintLabels(true);
        qualitySlider.setPaintTicks(true);
        qualitySlider.setLabelTable(labels);
        qualitySlider.setMajorTickSpacing(25);
        qualitySlider.setMinorTickSpacing(5);

        compressBox = new JCheckBox(PrefNames.labels[35]);
        verifyBox = new JCheckBox(PrefNames.labels[36]);

        String[] comboData = {
            PrefNames.labels[44],
            PrefNames.labels[45],
            PrefNames.labels[46]
        };

        // The listener keeps the min and max spinners enabled only while the third entry is
        // selected.
        modeCombo = new JComboBox(comboData);
        modeCombo.addActionListener(this);

        // Each spinner gets its own model, because one shared model would tie the two values
        // together. Range is -1000 to 1000, default 10.
        model = new SpinnerNumberModel(10, -1000, 1000, 1);
        minSpinner = new JSpinner(model);

        model = new SpinnerNumberModel(10, -1000, 1000, 1);
        maxSpinner = new JSpinner(model);

        confirmBox = new JCheckBox(PrefNames.labels[49]);

        // general group

        JPanel generalGroup = new JPanel(new GridLayout(3, 1, 0, 5));
        generalGroup.setBorder(BorderFactory.createTitledBorder(PrefNames.labels[1]));
        generalGroup.add(enableCacheBox);
        generalGroup.add(clearOnExitBox);
        generalGroup.add(autoSizeBox);

        // path group

        JPanel pathGroup2 = new JPanel(new GridBagLayout());
        pathGroup2.setBorder(BorderFactory.createTitledBorder(PrefNames.labels[4]));

        // The shared constraints holder is set in full before each add, since each add uses
        // whatever values it holds at that moment. Grid positions in this dialog start at 1.
        MainWindow.defaultHolder.setConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        pathGroup2.add(noCustomPathRadio, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        pathGroup2.add(defaultPathRadio, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        pathGroup2.add(customPathRadio, MainWindow.defaultHolder);

        // A left inset of 16 indents the path field beneath the radio buttons.
        MainWindow.defaultHolder.setConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 16, 1, 1), 0, 0);
        pathGroup2.add(customPathField, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        pathGroup2.add(browseFileButton, MainWindow.defaultHolder);

        // cache group

        JPanel sizePanel = new JPanel(new BorderLayout(0, 10));
        sizePanel.add(new JLabel(PrefNames.labels[41]), BorderLayout.CENTER);
        sizePanel.add(sizeSpinner, BorderLayout.EAST);

        JPanel cacheGroup = new JPanel(new GridBagLayout());
        cacheGroup.setBorder(BorderFactory.createTitledBorder(PrefNames.labels[10]));

        MainWindow.defaultHolder.setConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        cacheGroup.add(new JLabel(PrefNames.labels[11]), MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        cacheGroup.add(directoryField, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        cacheGroup.add(browseDirButton, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        cacheGroup.add(sizePanel, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 1, 1, 1), 0, 0);
        cacheGroup.add(sizeLabel, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 5, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 1, 1, 1), 0, 0);
        cacheGroup.add(showHiddenBox, MainWindow.defaultHolder);

        // log group

        JPanel logGroup = new JPanel(new GridBagLayout());
        logGroup.setBorder(BorderFactory.createTitledBorder(PrefNames.labels[13]));

        MainWindow.defaultHolder.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        logGroup.add(trimHistoryBox, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        logGroup.add(logEnabledBox, MainWindow.defaultHolder);

        // backup group

        JPanel backupGroup = new JPanel(new GridBagLayout());
        backupGroup.setBorder(BorderFactory.createTitledBorder(PrefNames.labels[29]));

        MainWindow.defaultHolder.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        backupGroup.add(keepBackupBox, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 5, 1, 1), 0, 0);
        backupGroup.add(new JLabel(PrefNames.labels[31]), MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        backupGroup.add(qualitySlider, MainWindow.defaultHolder);

        // button bar

        closeButton = new JButton(PrefNames.labels[38]);
        closeButton.addActionListener(this);

        buttonBar = new ButtonPanel(PrefNames.labels[8], PrefNames.labels[9], this, true);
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
        spinnerPanel.setBorder(BorderFactory.createTitledBorder(PrefNames.labels[42]));

        MainWindow.defaultHolder.setConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        spinnerPanel.add(new JLabel(PrefNames.labels[43]), MainWindow.defaultHolder);

         MainWindow.defaultHolder.setConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(modeCombo, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(new JLabel(PrefNames.labels[47]), MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(minSpinner, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(new JLabel(PrefNames.labels[48]), MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
        spinnerPanel.add(maxSpinner, MainWindow.defaultHolder);

        // general tab

        JPanel generalTab = new JPanel(new GridBagLayout());

        MainWindow.defaultHolder.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        generalTab.add(generalGroup, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        generalTab.add(pathGroup2, MainWindow.defaultHolder);

        // The empty panel in the last row takes the spare height, so the groups above stay at the
        // top.
        MainWindow.defaultHolder.setConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        generalTab.add(new JPanel(), MainWindow.defaultHolder);

         // log/backup tab

        JPanel logTab = new JPanel(new GridBagLayout());

        MainWindow.defaultHolder.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        logTab.add(logGroup, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        logTab.add(backupGroup, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        logTab.add(new JPanel(), MainWindow.defaultHolder);

         // cache tab

        JPanel cacheTab = new JPanel(new GridBagLayout());

        MainWindow.defaultHolder.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        cacheTab.add(cacheGroup, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        cacheTab.add(new JPanel(), MainWindow.defaultHolder);

        // tools tab

        JPanel toolsTab = new JPanel(new GridBagLayout());

        MainWindow.defaultHolder.setConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        toolsTab.add(archiverGroup, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        toolsTab.add(spinnerPanel, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
        toolsTab.add(confirmBox, MainWindow.defaultHolder);

        MainWindow.defaultHolder.setConstraints(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        toolsTab.add(new JPanel(), MainWindow.defaultHolder);

        // root panel

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(PrefNames.labels[32], generalTab);
        tabs.addTab(PrefNames.labels[33], logTab);

        // the cache tab is only shown when the configuration allows it

        if (AppConfig.isGridVisible())
            tabs.addTab(PrefNames.labels[34], cacheTab);

        // The position of the tools tab depends on whether the cache tab was added.
        tabs.addTab(PrefNames.labels[37], toolsTab);

        JPanel rootPanel = new JPanel(new BorderLayout(0, 10));
        rootPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        rootPanel.add(tabs, BorderLayout.CENTER);
        rootPanel.add(buttonBar, BorderLayout.SOUTH);

        setContentPane(rootPanel);
        pack();
        // Adds 20 pixels of slack on each axis after packing, then fixes the size.
        setSize(getWidth() + 20, getHeight() + 20);
        setResizable(false);
        setLocationRelativeTo(parent);
    }

    /**
     * Refills every control from the current settings, then shows the dialog. Because the dialog
     * is modal, show() returns only after it is hidden.
     */
    public final void loadSettings() {
        enableCacheBox.setSelected(Resources.settings.enableCache);
        clearOnExitBox.setSelected(Resources.settings.clearOnExit);

        autoSizeBox.setSelected(Resources.settings.isAutoSize());

        noCustomPathRadio.setSelected(false);
        defaultPathRadio.setSelected(false);
        customPathRadio.setSelected(false);

        customPathField.setText("");

        // "0" and "1" select the two fixed modes. Any other value, including an empty one, counts
        // as a custom path and goes into the text field.
        if (Resources.settings.pathMode.equals("0"))
            noCustomPathRadio.setSelected(true);

        else if (Resources.settings.pathMode.equals("1"))
            defaultPathRadio.setSelected(true);

        else {
            customPathRadio.setSelected(true);
            customPathField.setText(Resources.settings.pathMode);
        }

        directoryField.setText(Resources.settings.directory);
        sizeSpinner.setValue(new Integer(Resources.settings.size));
        showHiddenBox.setSelected(Resources.settings.showHidden);

        // Walks the whole cache directory each time the dialog opens.
        long size = computeSize(new File(Resources.settings.directory));
        sizeLabel.setText(new StringBuffer(String.valueOf(PrefNames.labels[12])).append(" ").append(Resources.RecentFiles.formatSize(size)).toString());

        trimHistoryBox.setSelected(Resources.settings.trimHistory);
        logEnabledBox.setSelected(Resources.settings.logEnabled);
        keepBackupBox.setSelected(Resources.settings.keepBackup);

        // Quality is stored as 0..1, so 0.7 shows as 70.
        qualitySlider.setValue(Math.round(Resources.settings.quality * 100.0f));

        compressBox.setSelected(Resources.settings.compress);
        verifyBox.setSelected(Resources.settings.verify);

        // The stored mode must be between -1 and 2, the combo's index bounds; any other value
        // throws.
        modeCombo.setSelectedIndex(Resources.settings.mode);

        minSpinner.setValue(new Integer(Resources.settings.minSize));
        maxSpinner.setValue(new Integer(Resources.settings.maxSize));

        // Called directly so the spinners match the mode whether or not the combo fired an event.
        updateSpinnerState();

        confirmBox.setSelected(Resources.settings.confirm);

        show();
    }

    /**
     * Sums file lengths under a directory and recurses into subdirectories. listFiles returns null
     * when the path is not a readable directory, and that counts as 0.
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

    public final void actionPerformed(ActionEvent e) {
        int result;

        // Sources are checked one after another. An event from any source not named here falls
        // through to the last branch.
        if (e.getSource().equals(browseFileButton)) {
            result = fileChooser.showOpenDialog(this);

            // Choosing a file also switches to the custom path mode.
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();

                customPathField.setText(file.getPath());
                customPathRadio.setSelected(true);
            }
        }

        else if (e.getSource().equals(browseDirButton)) {
            FolderChooser.getInstance().clear();

            File directory = FolderChooser.getInstance().selectedFolder;

            // If no folder was selected, the field keeps its current text.
            if (directory != null)
                directoryField.setText(directory.getPath());
        }

        else if (e.getSource().equals(closeButton)) {
            CredentialsDialog.open(this);
        }

        else if (e.getSource().equals(modeCombo))
            updateSpinnerState();

        else {
            // Only "OK" writes settings back; any other command just hides the dialog.
            if (e.getActionCommand().equals("OK")) {
                Resources.settings.enableCache = enableCacheBox.isSelected();
                Resources.settings.clearOnExit = clearOnExitBox.isSelected();

                Resources.settings.setAutoSize(autoSizeBox.isSelected());

                // Uses the same "0", "1" or path encoding that loadSettings reads.
                if (noCustomPathRadio.isSelected())
                    Resources.settings.pathMode = "0";

                else if (defaultPathRadio.isSelected())
                    Resources.settings.pathMode = "1";

                else
                    Resources.settings.pathMode = customPathField.getText();

                File directory = new File(directoryField.getText());

                // A path that is missing or is not a directory is dropped, and the earlier setting
                // stays.
                if (directory.exists() && directory.isDirectory())
                    Resources.settings.directory = directory.getPath();

                Resources.settings.size = ((Integer) sizeSpinner.getValue()).intValue();
                Resources.settings.showHidden = showHiddenBox.isSelected();

                Resources.settings.trimHistory = trimHistoryBox.isSelected();
                Resources.settings.keepBackup = keepBackupBox.isSelected();

                // A slider value of 70 is saved as 0.7.
                Resources.settings.quality = (float) qualitySlider.getValue() / 100.0f;

                // Pages are refreshed only when the flag actually changed, and only if an open
                // document has a root node.
                if (Resources.settings.logEnabled != logEnabledBox.isSelected()) {
                    Resources.settings.logEnabled = logEnabledBox.isSelected();

                    if (Session.getCurrentDocument() != null) {
                        Page rootNode = Session.getCurrentDocument().rootNode;

                        if (rootNode != null)
                            rootNode.refreshAll();
                    }
                }

                Resources.settings.compress = compressBox.isSelected();
                Resources.settings.verify = verifyBox.isSelected();

                Resources.settings.mode = modeCombo.getSelectedIndex();

                Resources.settings.minSize = ((Integer) minSpinner.getValue()).intValue();
                Resources.settings.maxSize = ((Integer) maxSpinner.getValue()).intValue();

                Resources.settings.confirm = confirmBox.isSelected();

                // Settings are persisted only on OK.
                Session.host.save();
            }

            // Hiding the modal dialog lets loadSettings return. The main window is then repainted
            // to reflect the new settings.
            setVisible(false);
            MainWindow.mainWindow.repaint();
        }
    }

    private void updateSpinnerState() {
        // Index 2 is the third combo entry.
        boolean state = modeCombo.getSelectedIndex() == 2;

        minSpinner.setEnabled(state);
        maxSpinner.setEnabled(state);
    }
}
