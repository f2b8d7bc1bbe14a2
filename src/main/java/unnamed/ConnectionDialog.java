/*
 * Collects connection settings for an upload in a small dialog of five labeled text fields.
 * onConfirm records the chosen page settings and, on its first call only, creates a profile and
 * fills the fields from it. onCancel writes the field texts back into that profile, hides the
 * dialog and starts an export of the current document into its "prev" work subdirectory, passing
 * this dialog as the handler. handleIndex then starts the upload of that directory with the stored
 * profile. onConfirm has to run before onCancel or handleIndex, because the profile is created
 * only there.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class ConnectionDialog extends ChainedDialog implements IndexHandler {

    private JTextField userField;
    private JTextField serverField;
    private JTextField portField;
    private JTextField pathField;
    private JPasswordField passwordField;
    /**
     * Profile shared by onConfirm, onCancel and handleIndex. It stays null until the first
     * onConfirm and is then reused rather than recreated, so edits persist between showings.
     */
    private FtpProfile settings;

    public ConnectionDialog(Frame frame0, ChainedDialog chainedDialog1) {
        super(frame0, false, chainedDialog1, 15);
        userField = new JTextField(20);
        serverField = new JTextField(20);
        portField = new JTextField(20);
        passwordField = new JPasswordField(20);
        pathField = new JTextField(20);
        contentPanel.setLayout(new GridBagLayout());
        // The one shared constraints holder is overwritten before every add, so each component
        // needs its own set call just before it. The heading row spans both columns and has a
        // wider bottom inset.
        AppResources.defaultHolder.set(1, 1, 2, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 10, 1), 0, 0);
        contentPanel.add(new JLabel(ProjectAssistTexts.labels[48]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(FtpConnectionTexts.lines[3]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(userField, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(FtpConnectionTexts.lines[4]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 3, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(serverField, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(FtpConnectionTexts.lines[5]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(portField, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(FtpConnectionTexts.lines[6]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(passwordField, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 6, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(FtpConnectionTexts.lines[7]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 6, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(pathField, AppResources.defaultHolder);
        // The closing note spans both columns, with 20-pixel gaps above and below.
        AppResources.defaultHolder.set(1, 7, 2, 1, 0.0, 0.0, 17, 0, new Insets(20, 1, 20, 1), 0, 0);
        contentPanel.add(new JLabel(ProjectAssistTexts.labels[49]), AppResources.defaultHolder);
        pack();
        setResizable(false);
        setLocationRelativeTo(frame0);
    }

    @Override
    public final void onConfirm(PageSettings pageSettings) {
        this.selected = pageSettings;
        // Only the first call loads the fields; later calls keep whatever the user last typed.
        if (settings == null) {
            settings = FtpProfile.create();
            userField.setText(settings.host);
            serverField.setText(settings.user);
            portField.setText(settings.password);
            passwordField.setText(settings.remotePath);
            pathField.setText(settings.localPath);
        }
    }

    @Override
    public final void onCancel() {
        // Label and host both take the first field's text. Every other field goes back to the same
        // profile member it was filled from in onConfirm.
        settings.label = userField.getText();
        settings.host = userField.getText();
        settings.user = serverField.getText();
        settings.password = portField.getText();
        settings.remotePath = passwordField.getText();
        settings.localPath = pathField.getText();
        setVisible(false);
        // The export target is the "prev" directory under the current document's work directory,
        // the same path handleIndex uploads from.
        AppContext.siteExporter.startTask(DocumentManager.getCurrentDocument(), new File(DocumentManager.getCurrentDocument().workDir, "prev"), false, DocumentManager.getCurrentDocument().settings.startPageId, this);
    }

    public final void handleIndex(int index) {
        Project project1 = DocumentManager.getCurrentDocument();
        // The flag argument is true only when index is 1. The local path comes from the profile as
        // onCancel last saved it.
        AppContext.ftpUploader.start3(project1, index == 1, new File(project1.workDir, "prev"), settings, settings.localPath, this);
    }

    public final void display() {
        setVisible(true);
    }
}
