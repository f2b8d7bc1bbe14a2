/*
 * A shared, modal, non-resizable information dialog with a message, an OK button and a checkbox.
 * Each show method opens it only while its preference flag is on, and records which preference key
 * it is serving. Pressing OK writes the inverse of the checkbox back to that flag and hides the
 * dialog. Ticking the box therefore turns that message off for later calls.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class OptionDialog extends JDialog
    implements ActionListener
{
    private static OptionDialog instance;

    private JButton okButton = new JButton(HelpTexts.labels[7]);
    private JCheckBox checkBox;
    private JLabel messageLabel;
    private String currentKey;

    public static final OptionDialog getInstance()
    {
        if (instance == null) {
          instance = new OptionDialog();
        }
        return instance;
    }

    /**
     * Refreshes the UI so with a changed look&feel.
     */
    public static final void refreshUI()
    {
        if (instance != null) {
            SwingUtilities.updateComponentTreeUI(instance);
        }
    }

    public OptionDialog()
    {
        super(AppResources.mainWindow, HelpTexts.labels[5], true);

        okButton.addActionListener(this);
        checkBox = new JCheckBox(HelpTexts.labels[8]);

        messageLabel = new JLabel(HelpTexts.labels[6]);
        messageLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // One shared constraints object is reset before each add, which places the message, the
        // button and the checkbox in rows 1 to 3 of column 1. Only the message row gets horizontal
        // weight.
        AppResources.defaultHolder.set(
            1, 1, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(10, 1, 1, 1), 0, 0
        );
        panel.add(messageLabel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(
            1, 2, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(10, 1, 1, 1), 0, 0
        );
        panel.add(okButton, AppResources.defaultHolder);

        AppResources.defaultHolder.set(
            1, 3, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(15, 1, 1, 1), 0, 0
        );
        panel.add(checkBox, AppResources.defaultHolder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);

        // The window's close button does nothing, so the dialog is left through OK, and that is
        // also where the flag gets stored.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        pack();
        setResizable(false);
        setLocationRelativeTo(null);
    }

    // References

    public final void showFirstFlagOption()
    {
        if (AppContext.preferences.selObjectMsg) {
            // The checkbox is cleared on every showing so that a tick from an earlier message does
            // not carry over.
            checkBox.setSelected(false);
            messageLabel.setText(HelpTexts.labels[6]);
            currentKey = AppContext.preferences.selObjectMsgKey;
            // The dialog is packed again because the new message text can change the needed size.
            pack();
            // The dialog is modal, so this call blocks until actionPerformed hides it.
            show();
        }
    }

    public final void showSecondFlagOption()
    {
        if (AppContext.preferences.selImageMsg) {
            checkBox.setSelected(false);
            // This is the same setup as showFirstFlagOption, but with the second message text and
            // the image preference key.
            messageLabel.setText(HelpTexts.labels[9]);
            currentKey = AppContext.preferences.selImageMsgKey;
            pack();
            show();
        }
    }

    // ActionListener

    public final void actionPerformed(ActionEvent event)
    {
        // The flag is the inverse of the checkbox. For example, a ticked box gives false, and the
        // matching message will not be shown again.
        boolean flag = (checkBox.isSelected() ? false : true);

        // The key recorded by the last show call picks which preference to update. A key that
        // matches neither leaves both flags unchanged.
        if (currentKey.equals(AppContext.preferences.selObjectMsgKey)) {
            AppContext.preferences.selObjectMsg = flag;
        } else if (currentKey.equals(AppContext.preferences.selImageMsgKey)) {
            AppContext.preferences.selImageMsg = flag;
        }

        setVisible(false);
    }
}
