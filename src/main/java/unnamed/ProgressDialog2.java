/*
 * Non-modal progress window with a message, a main bar, an optional sub bar with text and an
 * optional cancel button. show4 and show3 fill in defaults and delegate to show2. show2 resets
 * both bars, disables the main window and sizes the dialog to the parts shown. dismiss re-enables
 * the main window and hides the dialog, and cancel is forwarded to the HtmlExporter passed to
 * show2.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class ProgressDialog2 extends JDialog
                                   implements ActionListener {

    private JLabel messageLabel = new JLabel();
    /**
     * Both bars run from 0 to 100, so callers pass setProgress and setSubProgress values on that
     * scale.
     */
    private JProgressBar progressBar = new JProgressBar(0, 100),
                         subProgressBar;
    private CloseButtonPanel cancelButton;
    private HtmlExporter cancelListener;

    public ProgressDialog2(Frame owner) {
        super(owner, false);

        progressBar.setStringPainted(false);
        subProgressBar = new JProgressBar(0, 100);
        subProgressBar.setStringPainted(true);
        cancelButton = new CloseButtonPanel(Messages.messages[8], this, true);

        JPanel content = new JPanel(new GridBagLayout());

        AppResources.defaultHolder.set(1, 1, 1, 1, 1d, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10,
                10), 0, 0);
        content.add(messageLabel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 1d, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10,
                10), 0, 0);
        content.add(progressBar, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 3, 1, 1, 1d, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10,
                10), 0, 0);
        content.add(subProgressBar, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 4, 1, 1, 1d, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10,
                10), 0, 0);
        content.add(cancelButton, AppResources.defaultHolder);

        setContentPane(content);
        setSize(300, 140);
        setResizable(false);
        setLocationRelativeTo(owner);
        // Closing from the frame is ignored, so the dialog only goes away through dismiss, which
        // also re-enables the main window.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public final void show4(final String title, final String message,
                                  final String icon, final boolean indeterminate) {
        // show4 shows no sub bar and no cancel button.
        show3(title, message, icon, indeterminate, false);
    }

    public final void show3(final String title,
                                  final String message, final String icon,
                                  final boolean indeterminate, final boolean showProgress) {
        show2(title, message, icon, indeterminate, showProgress, null);
    }

    public final void show2(final String title,
                                  final String message, final String icon,
                                  final boolean indeterminate, final boolean showProgress,
                                  final HtmlExporter cancelListener) {
        this.cancelListener = cancelListener;
        // The button is re-enabled on each show because a previous cancel left it disabled.
        cancelButton.setButtonEnabled(true);
        cancelButton.setVisible(this.cancelListener != null);

        setTitle(title);
        messageLabel.setIcon(AppContext.IconLoader.loadIcon(icon));
        messageLabel.setText(message);
        progressBar.setValue(0);
        progressBar.setIndeterminate(indeterminate);
        // The main window stays disabled until dismiss, so every show2 must be paired with a
        // dismiss.
        AppResources.mainWindow.setEnabled(false);
        subProgressBar.setValue(0);
        subProgressBar.setVisible(showProgress);
        // The height is 100, or 140 with the sub bar, plus 40 when a cancel listener is present.
        // For example, a sub bar with cancel gives 300 by 180.
        setSize(300, (showProgress ? 140 : 100) +
                (cancelListener != null ? 40 : 0));
        show();
    }

    public final void dismiss() {
        AppResources.mainWindow.setEnabled(true);
        setVisible(false);
    }

    public final void setProgress(final int value) {
        progressBar.setValue(value);
    }

    public final void setSubProgress(final int value) {
        subProgressBar.setValue(value);
    }

    public final void setSubProgressText(final String text) {
        subProgressBar.setString(text);
    }

    public final void actionPerformed(ActionEvent e) {
        if (cancelListener != null) {
            // The button is disabled on the first press, so cancel is sent only once per showing.
            cancelButton.setButtonEnabled(false);
            cancelListener.cancel();
        }
    }
}
