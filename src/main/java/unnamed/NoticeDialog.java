package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The notice shown once at start-up before the welcome dialog, with a box that turns it off for
 * later starts (the firstAid preference).
 */
public final class NoticeDialog extends JDialog implements ActionListener {
    private JCheckBox dontShowAgainBox;
    private CloseButtonPanel buttonPanel;

    public NoticeDialog(Dialog owner) {
        super(owner, owner.getTitle(), true);
        JLabel imageLabel = new JLabel(AppContext.IconLoader.loadIcon(AppConfig.getInfoName()));
        this.dontShowAgainBox = new JCheckBox(HelpTexts.labels[11]);
        this.buttonPanel = new CloseButtonPanel(HelpTexts.labels[10], this, true);
        this.buttonPanel.contentPanel.setLayout(new BorderLayout());
        this.buttonPanel.contentPanel.add(this.dontShowAgainBox, BorderLayout.WEST);
        this.buttonPanel.contentPanel.add(new JPanel(), BorderLayout.CENTER);
        JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(new JScrollPane(imageLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
        contentPanel.add(this.buttonPanel, BorderLayout.SOUTH);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        this.pack();
        this.setLocationRelativeTo(owner);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public final void windowClosing(WindowEvent event) {
                hideDialog();
            }
        });
    }

    public final void actionPerformed(ActionEvent event) {
        this.hideDialog();
    }

    private void hideDialog() {
        if (this.dontShowAgainBox.isSelected()) {
            AppContext.preferences.firstAid = false;
        }
        this.dispose();
    }
}
