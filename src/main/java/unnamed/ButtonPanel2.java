/*
 * Builds a dialog footer with a free content panel on the left and equal-width OK and Cancel
 * buttons on the right. Both buttons report to the same listener, which tells them apart by the
 * action commands "OK" and "CANCEL". When enableKeys is set, Enter and Escape anywhere in the
 * window send that listener the same events a click would. They do so only while the matching
 * button is enabled.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyCommonUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class ButtonPanel2 extends JPanel
{
    private JButton okButton;
    private JButton cancelButton;
    public JPanel content;

    private ActionListener listener;

    public ButtonPanel2(String okLabel, String cancelLabel, ActionListener listener, boolean enableKeys)
    {
        super(new GridBagLayout());

        // Create user buttons panel
        this.cancelButton = new JButton(cancelLabel);
        this.cancelButton.addActionListener(listener);
        // The action command is the only thing the shared listener gets to separate Cancel from
        // OK, so it must match the "CANCEL" sent by the Escape binding below.
        this.cancelButton.setActionCommand("CANCEL");
        AlloyCommonUtilities.set3DBackground(this.cancelButton, Color.white);

        this.okButton = new JButton(okLabel);
        this.okButton.addActionListener(listener);
        this.okButton.setActionCommand("OK");
        AlloyCommonUtilities.set3DBackground(this.okButton, Color.white);

        // One row of two equal cells with a 10-pixel gap forces both buttons to the width of the
        // wider label.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 10, 0));
        buttonPanel.add(this.okButton);
        buttonPanel.add(this.cancelButton);
        
        // Create dialog content
        this.content = new JPanel(new GridBagLayout());

        // defaultHolder is one shared constraints object, so it is reset before each add. Content
        // gets weightx 1.0 so it absorbs all spare width, and the buttons keep their preferred
        // size at the east edge.
        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        this.add(content, AppResources.defaultHolder);
        
        // The 10-pixel left inset keeps the buttons clear of the content panel.
        AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
        this.add(buttonPanel, AppResources.defaultHolder);

        // Without enableKeys the listener field stays null and no keys are bound.
        if (enableKeys) {
            this.listener = listener;

            // Set Enter key to execute OK action
            KeyStroke okKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            this.getActionMap().put("OK", new AbstractAction() {
                public final void actionPerformed(ActionEvent e)
                {
                    // A disabled OK button makes Enter do nothing, so callers can block
                    // confirmation with setOkEnabled(false).
                    if (okButton.isEnabled()) {
                        // The synthetic event carries okButton as source and "OK" as command, so
                        // the listener cannot tell a keystroke from a click.
                        listener.actionPerformed(new ActionEvent(okButton, e.getID(), "OK"));
                    }
                }
            });

            // WHEN_IN_FOCUSED_WINDOW fires while any component in this window has focus, not only
            // when the panel itself does.
            this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(okKeyStroke, "OK");

            // Set Esc key to execute cancel action
            KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            this.getActionMap().put("CANCEL", new AbstractAction() {
                public final void actionPerformed(ActionEvent e)
                {
                    if (cancelButton.isEnabled()) {
                        listener.actionPerformed(new ActionEvent(cancelButton, e.getID(), "CANCEL"));
                    }
                }
            });

            // Both bindings share the panel's action map, keyed by the same strings the buttons
            // use as commands.
            this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(cancelKeyStroke, "CANCEL");
        }
    }
    
    public final void setOkEnabled(boolean enabled)
    {
        this.okButton.setEnabled(enabled);
    }

    public final void setOkVisible(boolean visible)
    {
        this.okButton.setVisible(visible);
    }
}
