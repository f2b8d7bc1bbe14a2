/*
 * Collects a host and port, starts a remote connection with them, and then reports progress
 * through a status strip shown in the application's shared status panel. One lazily created dialog
 * is kept in a static field. showDialog creates it, while setStatus, hideStatus and
 * incrementStatus dereference it without a null check, so they need showDialog to have run first.
 * The OK button is enabled only while the host is non-empty and the port parses as an integer. The
 * status strip's cancel button disconnects the running connection.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public final class ConnectionDialog2 extends JDialog implements ActionListener, CaretListener {
    /**
     * Created by the first showDialog call and reused after that.
     */
    private static ConnectionDialog2 instance;
    public RemoteEventClient connection = new RemoteEventClient();
    public StatusPanel statusPanel;
    private JTextField hostField;
    private JTextField portField;
    private ButtonPanel2 buttonPanel;

    /**
     * Status strip with a message, a counter and a cancel button in three equal columns. It is
     * hosted by the shared status panel, not by this dialog.
     */
    final class StatusPanel extends JPanel implements ActionListener {
        private JLabel statusLabel;
        private JLabel countLabel;
        private JButton cancelButton;
        private int count;
        public final ConnectionDialog2 owner;

        public StatusPanel(Frame frame) {
            super(new GridLayout(1, 3));
            owner = ConnectionDialog2.this;
            count = 0;
            statusLabel = new JLabel(Labels.strings[21]);
            countLabel = new JLabel("0");
            JPanel panel;
            (panel = new JPanel(new GridLayout(1, 2))).setOpaque(false);
            panel.add(new JLabel(Labels.strings[15]));
            panel.add(countLabel);
            cancelButton = new JButton(Labels.strings[14]);
            cancelButton.addActionListener(this);
            add(statusLabel);
            add(panel);
            add(cancelButton);
        }

        public final void updateUI() {
            super.updateUI();
            setBackground(AppResources.themeSettings.contrastColor);
        }

        /**
         * Does not call super. Showing resets the message and the counter to 0 and hands this
         * panel to the shared status panel; hiding asks that panel to hide it.
         */
        public final void setVisible(boolean visible) {
            if (visible) {
                statusLabel.setText(Labels.strings[21]);
                count = 0;
                countLabel.setText("0");
                AppResources.statusPanel.showStatus(this);
            } else {
                AppResources.statusPanel.hideStatus();
            }
        }

        /**
         * Pre-increments, so the first call after setVisible(true) shows 1.
         */
        public final void increment() {
            countLabel.setText(new StringBuffer().append(++count).toString());
        }

        /**
         * Prefixes the given text with a fixed label and a space.
         */
        public final void showStatus(String status) {
            statusLabel.setText(new StringBuffer(String.valueOf(Labels.strings[13])).append(" ").append(status)
                    .toString());
        }

        public final void dismiss() {
            setVisible(false);
        }

        /**
         * Only the cancel button is registered here, so any action on this panel disconnects.
         */
        public final void actionPerformed(ActionEvent event) {
            owner.connection.disconnect();
        }
    }

    public static final void showDialog(Frame frame) {
        if (instance == null) {
            instance = new ConnectionDialog2(frame);
        }
        // While a connection is running, a message box is shown instead of the dialog.
        if (instance.connection.running) {
            JOptionPane.showMessageDialog(frame, Labels.strings[18], Labels.strings[16], JOptionPane.INFORMATION_MESSAGE);
        } else {
            instance.show();
        }
    }

    public static final void refreshUi() {
        if (instance != null) {
            SwingUtilities.updateComponentTreeUI(instance);
            // The status panel is not in this dialog's component tree, so it needs its own
            // look-and-feel update.
            SwingUtilities.updateComponentTreeUI(instance.statusPanel);
        }
    }

    public static final void setStatus(String status) {
        instance.statusPanel.showStatus(status);
    }

    public static final void hideStatus() {
        instance.statusPanel.dismiss();
    }

    public static final void incrementStatus() {
        instance.statusPanel.increment();
    }

    public static final boolean isConnected() {
        // Returns false when no dialog exists yet, so calling this or disconnect before showDialog
        // has no effect.
        if (instance == null || !instance.connection.running) {
            return false;
        }
        return true;
    }

    public static final void disconnect() {
        if (isConnected()) {
            instance.connection.disconnect();
        }
    }

    public ConnectionDialog2(Frame parent) {
        super(parent, Labels.strings[2], true);
        statusPanel = new StatusPanel(parent);
        // The host starts from the remote.host system property, with a built-in fallback when that
        // property is unset.
        hostField = new JTextField(System.getProperty("remote.host", "192.168.0.33"), 20);
        hostField.addCaretListener(this);
        portField = new JTextField("9010", 5);
        portField.addCaretListener(this);
        JPanel configPanel = new JPanel(new GridBagLayout());
        AppResources.defaultHolder.set(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        configPanel.add(new JLabel(Labels.strings[4]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        configPanel.add(hostField, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        configPanel.add(new JLabel(Labels.strings[5]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        configPanel.add(portField, AppResources.defaultHolder);
        buttonPanel = new ButtonPanel2(Labels.strings[8], Labels.strings[9], this, false);
        // OK starts disabled; caretUpdate enables it once both fields hold valid text.
        buttonPanel.setOkEnabled(false);
        JPanel panel;
        (panel = new JPanel(new BorderLayout(0, 10))).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(configPanel, "Center");
        panel.add(buttonPanel, "South");
        setContentPane(panel);
        pack();
        setResizable(false);
        setLocationRelativeTo(parent);
    }

    public final void caretUpdate(CaretEvent event) {
        // Any parse failure, including empty text, marks the port invalid. For example, "9010"
        // passes and "90a0" fails.
        int portValid = 1;
        try {
            Integer.parseInt(portField.getText());
        } catch (Exception e) {
            portValid = 0;
        }
        buttonPanel.setOkEnabled(hostField.getText().length() > 0 && portValid != 0);
    }

    public final void actionPerformed(ActionEvent event) {
        // Any command other than "CANCEL" is treated as OK. Parsing the port here relies on
        // caretUpdate having enabled OK only while the port text parses.
        if (event.getActionCommand().equals("CANCEL")) {
            setVisible(false);
        } else {
            connection.connect(hostField.getText(), Integer.parseInt(portField.getText()));
            setVisible(false);
            // The dialog hides before the status strip appears in the shared status panel.
            statusPanel.setVisible(true);
        }
    }
}
