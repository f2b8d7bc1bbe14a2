/*
 * Modal dialog that edits two proxy preference values, proxyHost and proxyPort, and saves them
 * when the user confirms. open reuses one shared instance for each owner dialog. The overridden
 * show reloads both fields from AppContext.preferences each time the dialog appears.
 * actionPerformed writes the fields back and calls savePrefs only for the "OK" command, and it
 * hides the dialog for every command.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class CredentialsDialog extends JDialog implements ActionListener {

    private JTextField userField, passwordField;
    private ButtonPanel2 buttonBar;

    /**
     * Shared instance, replaced whenever open is called with a different parent, so the dialog
     * always belongs to the window that asked for it.
     */
    private static CredentialsDialog instance;

    public static final void open(Dialog parent) {
        if (instance == null || instance.getOwner() != parent) {
            instance = new CredentialsDialog(parent);
        }
        // Because show is overridden below, every opening refills the fields from preferences, so
        // text left after a cancel is discarded.
        instance.show();
    }

    private CredentialsDialog(Dialog parent) {
        super(parent, PrefNames.names[38], true);
        layoutComponents(parent);
    }

    private void layoutComponents(Component parent) {
        userField = new JTextField(20);
        passwordField = new JTextField(5);

        JPanel fields = new JPanel(new GridBagLayout());
        // AppResources.defaultHolder is one shared constraints object, and each set call
        // overwrites all its fields before the next add. The four adds therefore form a two-by-two
        // grid, with labels in column 1 and fields in column 2 on rows 1 and 2.
        AppResources.defaultHolder.set(1, 1, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0);
        fields.add(new JLabel(PrefNames.names[39]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 1, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0);
        fields.add(userField, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0);
        fields.add(new JLabel(PrefNames.names[40]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0);
        fields.add(passwordField, AppResources.defaultHolder);

        // The button bar reports its commands to actionPerformed through this listener.
        buttonBar = new ButtonPanel2(PrefNames.names[8], PrefNames.names[9], this, true);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttonBar, BorderLayout.SOUTH);

        setContentPane(content);
        // pack runs before setLocationRelativeTo, so centring uses the final packed size.
        pack();
        setResizable(false);
        setLocationRelativeTo(parent);
    }

    public final void show() {
        userField.setText(AppContext.preferences.proxyHost);
        passwordField.setText(AppContext.preferences.proxyPort);
        super.show();
    }

    public final void actionPerformed(ActionEvent e) {
        // Any command other than "OK" closes the dialog without touching preferences.
        if (e.getActionCommand().equals("OK")) {
            AppContext.preferences.proxyHost = userField.getText();
            AppContext.preferences.proxyPort = passwordField.getText();
            AppContext.preferences.savePrefs();
        }
        setVisible(false);
    }
}
