/*
 * Lets the user edit the theme colors and font size held in AppResources.themeSettings through one
 * non-modal dialog, created on first use and reused afterwards. Construction copies the current
 * settings into color swatches via loadColors. It then lays out label and swatch pairs, an image
 * button that opens a popup of preset themes, and a size combo that is placed on the panel only
 * when AppConfig.isExportDisabled() is true. On the "OK" command, actionPerformed writes all eight
 * swatch colors back, reinstalls and refreshes the look and feel, and stores a changed font size;
 * other commands either open the popup or hide the dialog. Choosing a preset applies it to the
 * settings and reloads the swatches from them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class ColorDialog extends JDialog implements EventHandler, ActionListener {
    /**
     * Stays null until the first getInstance call, so refreshUI does nothing before then.
     */
    private static ColorDialog instance = null;
    /**
     * Each swatch is paired with one settings color by position in loadColors and actionPerformed,
     * for example backgroundSwatch with contrastColor and gridSwatch with selectionColor; both
     * methods must keep the same pairing or OK moves colors to the wrong settings.
     */
    private ColorChooserPanel backgroundSwatch = new ColorChooserPanel(this);
    private ColorChooserPanel foregroundSwatch = new ColorChooserPanel(this);
    private ColorChooserPanel selectionSwatch = new ColorChooserPanel(this);
    private ColorChooserPanel borderSwatch = new ColorChooserPanel(this);
    private ColorChooserPanel linkSwatch = new ColorChooserPanel(this);
    private ColorChooserPanel gridSwatch = new ColorChooserPanel(this);
    private ColorChooserPanel shadowSwatch = new ColorChooserPanel(this);
    private ColorChooserPanel highlightSwatch = new ColorChooserPanel(this);
    private ImageButton lafImage;
    private JPopupMenu popupMenu;
    private JComboBox modeCombo;
    private ButtonPanel2 buttonBar;

    /**
     * Swatches are loaded only when the dialog is built and when a preset is chosen, so a dialog
     * reopened after closing without OK still shows the colors it last held.
     */
    public static final ColorDialog getInstance() {
        if (instance == null) {
            instance = new ColorDialog(AppResources.mainWindow);
        }
        return instance;
    }

    public static final void refreshUI() {
        if (instance != null) SwingUtilities.updateComponentTreeUI(instance);
    }

    private ColorDialog(Frame frame) {
        // The false argument makes the dialog non-modal, so the main window stays usable while it
        // is open.
        super(frame, AppearanceTexts.text[1], false);
        // Runs before layout so the swatches already show the current colors when the dialog is
        // packed.
        loadColors();

        // The dialog is the button's listener; actionPerformed recognizes it by event source.
        lafImage = new ImageButton("laf.gif", AppearanceTexts.text[12], this);

        popupMenu = new JPopupMenu();

        // Each byte is both an index into AppearanceTexts.text for the item's label and the theme kind
        // passed to selectTheme.
        popupMenu.add(new ThemeMenuItem((byte) 13));
        popupMenu.add(new ThemeMenuItem((byte) 14));
        popupMenu.add(new ThemeMenuItem((byte) 15));
        popupMenu.add(new ThemeMenuItem((byte) 16));
        popupMenu.add(new ThemeMenuItem((byte) 22));
        popupMenu.add(new ThemeMenuItem((byte) 23));
        popupMenu.add(new ThemeMenuItem((byte) 24));

        // Combo positions 0, 1 and 2 stand for font sizes 9, 11 and 13; the constructor and
        // actionPerformed both rely on this mapping.
        modeCombo = new JComboBox(new String[]{AppearanceTexts.text[18], AppearanceTexts.text[19], AppearanceTexts.text[20]});
        // Stays -1 for any other font size, which leaves the combo with no selection; OK then
        // finds no matching case and keeps the size unchanged.
        int modeIndex = -1;
        switch (AppResources.themeSettings.fontSize) {
            case 9:
                modeIndex = 0;
                break;

            case 11:
                modeIndex = 1;
                break;

            case 13:
                modeIndex = 2;
        }

        modeCombo.setSelectedIndex(modeIndex);

        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.add(popupMenu);

        // The shared constraints holder is overwritten in full before every add, and GridBagLayout
        // keeps its own copy, so reusing it does not move earlier components; here the image
        // button goes to column 3, row 1, spanning two columns.
        AppResources.defaultHolder.set(3, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0);
        inputPanel.add(lafImage, AppResources.defaultHolder);

        // Without this branch the combo is never shown, its selection stays at the initial index,
        // and OK leaves the font size as it was.
        if (AppConfig.isExportDisabled()) {
            AppResources.defaultHolder.set(3, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 15, 1, 0), 0, 0);
            inputPanel.add(new JLabel(AppearanceTexts.text[17]), AppResources.defaultHolder);

            AppResources.defaultHolder.set(4, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 5, 1, 0), 0, 0);
            inputPanel.add(modeCombo, AppResources.defaultHolder);
        }

        int row = 0;

        // Rows 1 to 6 put a label in column 1 and its swatch in column 2; the right inset of 5
        // separates each label from its swatch.
        AppResources.defaultHolder.set(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
        inputPanel.add(new JLabel(AppearanceTexts.text[2]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
        inputPanel.add(backgroundSwatch, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
        inputPanel.add(new JLabel(AppearanceTexts.text[3]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
        inputPanel.add(foregroundSwatch, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
        inputPanel.add(new JLabel(AppearanceTexts.text[5]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
        inputPanel.add(borderSwatch, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
        inputPanel.add(new JLabel(AppearanceTexts.text[7]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
        inputPanel.add(gridSwatch, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
        inputPanel.add(new JLabel(AppearanceTexts.text[8]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
        inputPanel.add(shadowSwatch, AppResources.defaultHolder);

        AppResources.defaultHolder.set(1, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0);
        inputPanel.add(new JLabel(AppearanceTexts.text[9]), AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0);
        inputPanel.add(highlightSwatch, AppResources.defaultHolder);

        // Both buttons report to actionPerformed, which treats the command "OK" as confirm and
        // every other command not coming from the image button as close.
        buttonBar = new ButtonPanel2(AppearanceTexts.text[10], AppearanceTexts.text[11], this, true);
        JPanel basePanel = new JPanel(new BorderLayout(0, 10));
        basePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        basePanel.add(inputPanel, "Center");
        basePanel.add(buttonBar, "South");
        setContentPane(basePanel);
        // Packing before setResizable(false) fixes the dialog at its preferred size; it is then
        // centered on the owner frame.
        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
    }

    public final void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("OK")) {
            // new Color(int) ignores the alpha byte of getRGB, so every stored color is fully
            // opaque even if a swatch color was translucent.
            AppResources.themeSettings.contrastColor = new Color(backgroundSwatch.color.getRGB());
            AppResources.themeSettings.standardColor = new Color(foregroundSwatch.color.getRGB());
            AppResources.themeSettings.arrowColor = new Color(selectionSwatch.color.getRGB());
            AppResources.themeSettings.frameColor = new Color(borderSwatch.color.getRGB());
            AppResources.themeSettings.desktopColor = new Color(linkSwatch.color.getRGB());
            AppResources.themeSettings.selectionColor = new Color(gridSwatch.color.getRGB());
            AppResources.themeSettings.rolloverColor = new Color(shadowSwatch.color.getRGB());
            AppResources.themeSettings.highlightColor = new Color(highlightSwatch.color.getRGB());
            // The look and feel is reinstalled only after all eight colors are stored, so it is
            // built from the complete new set.
            AppResources.themeSettings.installLookAndFeel();
            AppResources.themeSettings.refreshUI();
            // Despite its name this holds a font size; starting from the current size means an
            // unmatched index such as -1 leaves it unchanged. Example: size 11 with index 2 chosen
            // becomes 13, is stored, and the notice is shown.
            int color = AppResources.themeSettings.fontSize;
            switch (modeCombo.getSelectedIndex()) {
                case 0:
                    color = 9;
                    break;

                case 1:
                    color = 11;
                    break;

                case 2:
                    color = 13;
            }

            if (color != AppResources.themeSettings.fontSize) {
                AppResources.themeSettings.fontSize = color;
                JOptionPane.showMessageDialog(this, AppearanceTexts.text[21], AppearanceTexts.text[1], JOptionPane.INFORMATION_MESSAGE);
            }

            // Updates the popup's own items so they also take the reinstalled look and feel.
            SwingUtilities.updateComponentTreeUI(popupMenu);
        } else if (event.getSource().equals(lafImage)) {
            popupMenu.show(lafImage, 0, lafImage.getHeight());
        } else {
            // Closing without OK writes nothing back; the swatches keep any edits until they are
            // reloaded.
            setVisible(false);
        }
    }

    /**
     * Reads the settings into the swatches with the same pairing as the OK branch, wrapping each
     * color in a new opaque Color.
     */
    private void loadColors() {
        backgroundSwatch.setColor(new Color(AppResources.themeSettings.contrastColor.getRGB()));
        foregroundSwatch.setColor(new Color(AppResources.themeSettings.standardColor.getRGB()));
        selectionSwatch.setColor(new Color(AppResources.themeSettings.arrowColor.getRGB()));
        borderSwatch.setColor(new Color(AppResources.themeSettings.frameColor.getRGB()));
        linkSwatch.setColor(new Color(AppResources.themeSettings.desktopColor.getRGB()));
        gridSwatch.setColor(new Color(AppResources.themeSettings.selectionColor.getRGB()));
        shadowSwatch.setColor(new Color(AppResources.themeSettings.rolloverColor.getRGB()));
        highlightSwatch.setColor(new Color(AppResources.themeSettings.highlightColor.getRGB()));
    }

    /**
     * Swatch changes need no immediate action here; their values are read only when OK is pressed.
     */
    public final void handle(ColorChooserPanel panel) {
    }

    /**
     * Gives the preset menu items a way to re-read the settings into their dialog's swatches.
     */
    public static final void reloadColors(ColorDialog dialog) {
        dialog.loadColors();
    }

    /**
     * Holds the enclosing dialog so its action can reload that dialog's swatches.
     */
    private final class ThemeMenuItem extends JMenuItem implements ActionListener {
        private byte kind;
        public final ColorDialog dialog;

        public ThemeMenuItem(byte type) {
            super(AppearanceTexts.text[type]);
            dialog = ColorDialog.this;
            kind = type;
            addActionListener(this);
        }

        public final void actionPerformed(ActionEvent event) {
            // Reloading after applyTheme lets the swatches show whatever the settings hold once
            // the preset has been applied.
            AppResources.themeSettings.applyTheme(kind);
            ColorDialog.reloadColors(dialog);
        }
    }
}
