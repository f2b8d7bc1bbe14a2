/*
 * Modal welcome dialog that lays icon buttons, which change icon on hover, over a background
 * image; their icon names carry the configured country code. The last-file button is added only
 * when a recent file exists, and it opens the first entry. Pressing any button hides the dialog,
 * runs that button's action and disposes the dialog. Before the dialog appears, show can open an
 * update dialog and a notice dialog, depending on edition and preferences.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

public final class StartupDialog extends JDialog implements MouseListener {
    private IconButton newButton;
    private IconButton openButton;
    private IconButton lastButton;
    private JLabel panel;
    private File lastFile;

    public StartupDialog(Frame frame) {
        super(frame, HelpTexts.labels[22], true);
        Icon background = AppContext.IconLoader.loadIcon(AppConfig.getWelcomeName());
        this.panel = new JLabel(background);
        this.panel.setBackground(UIManager.getColor("control"));
        this.panel.setOpaque(true);
        this.panel.setLayout(null);
        this.newButton = new IconButton(this, "hd_new_" + AppConfig.getCountry() + ".gif", "hd_new_over_" + AppConfig.getCountry() + ".gif");
        this.openButton = new IconButton(this, "hd_open_" + AppConfig.getCountry() + ".gif", "hd_open_over_" + AppConfig.getCountry() + ".gif");
        this.lastButton = new IconButton(this, "hd_last_" + AppConfig.getCountry() + ".gif", "hd_last_over_" + AppConfig.getCountry() + ".gif");
        this.newButton.addMouseListener(this);
        this.openButton.addMouseListener(this);
        this.lastButton.addMouseListener(this);
        // the three 96px buttons are spread over the width with equal gaps
        int gap = (background.getIconWidth() - 288) / 4;
        // Example: a 600 by 200 background gives a gap of 78 and a top of 52, placing the buttons
        // at x 78, 252 and 426 and leaving 78 pixels after the last one.
        int top = (background.getIconHeight() - 96) / 2;
        this.newButton.setBounds(gap, top, 96, 96);
        this.lastButton.setBounds(2 * gap + 96, top, 96, 96);
        this.openButton.setBounds(3 * gap + 192, top, 96, 96);
        ArrayList recent;
        // With no recent files, lastFile stays null and the last button is never added, but the
        // middle slot between the other two is still left empty.
        if ((recent = AppContext.recentFiles.files) != null && recent.size() > 0) {
            this.lastFile = (File) recent.get(0);
            this.panel.add(this.lastButton);
        }

        this.panel.add(this.newButton);
        this.panel.add(this.openButton);
        this.setContentPane(this.panel);
        this.pack();
        Dimension screenSize = this.getToolkit().getScreenSize();
        // Centred on the screen using the size computed by pack.
        this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
        this.setResizable(false);
    }

    public final void show() {
        // Both extra dialogs are shown before this one. The update dialog appears only for the
        // special or home edition with its preference set, and the notice only when firstAid is
        // on.
        if ((AppConfig.isSpecialEdition() || AppConfig.isHomeEdition()) && AppContext.preferences.showUpdateDialog) {
            UpdateDialog.showFor(this);
        }

        if (AppContext.preferences.firstAid) {
            NoticeDialog notice;
            (notice = new NoticeDialog(this)).show();
        }

        super.show();
    }

    public final void mouseClicked(MouseEvent event) {
    }

    /**
     * The cast holds because this listener is registered only on the three buttons.
     */
    public final void mouseEntered(MouseEvent event) {
        ((IconButton) event.getSource()).setHovered(true);
    }

    public final void mouseExited(MouseEvent event) {
        ((IconButton) event.getSource()).setHovered(false);
    }

    public final void mouseReleased(MouseEvent event) {
    }

    /**
     * Acts on press rather than click; the dialog is hidden before the action runs and disposed
     * only after the action returns.
     */
    public final void mousePressed(MouseEvent event) {
        this.setVisible(false);
        if (event.getSource().equals(this.newButton)) {
            AppContext.ToolbarIcons.newAction.confirmNew();
        } else if (event.getSource().equals(this.openButton)) {
            AppContext.projectLoader.openRecent();
        } else if (event.getSource().equals(this.lastButton)) {
            AppContext.projectLoader.open(this.lastFile, false, false);
        }

        this.dispose();
    }
}
