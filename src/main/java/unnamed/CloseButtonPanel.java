package unnamed;

import com.incors.plaf.alloy.AlloyCommonUtilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A content area that stretches across the width, with a single close button held to the east.
 */
public final class CloseButtonPanel extends JPanel {
    public JPanel contentPanel;
    private JButton closeButton;
    private ActionListener listener;

    public CloseButtonPanel(String label, ActionListener actionListener, boolean bindEscape) {
        super(new GridBagLayout());

        closeButton = new JButton(label);
        closeButton.addActionListener(actionListener);
        // The listener gets the command "CLOSE" both from a click and from Escape.
        closeButton.setActionCommand("CLOSE");
        AlloyCommonUtilities.set3DBackground(closeButton, Color.white);

        contentPanel = new JPanel(new GridBagLayout());
        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        add(contentPanel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        add(closeButton, AppResources.defaultHolder);

        if (bindEscape) {
            // The listener is stored only when Escape is bound, so it stays null otherwise.
            listener = actionListener;

            KeyStroke escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            getActionMap().put("CLOSE", new AbstractAction() {
                public final void actionPerformed(ActionEvent event) {
                    // Escape does nothing while the button is disabled, the same as a click would.
                    if (closeButton.isEnabled()) {
                        // The button is the event source, so the listener handles Escape the same
                        // way as a click.
                        listener.actionPerformed(new ActionEvent(closeButton, event.getID(), "CLOSE"));
                    }
                }

            });
            // Escape takes effect while focus is anywhere in the window.
            getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escKey, "CLOSE");
        }
    }

    public final void setButtonEnabled(boolean enabled) {
        closeButton.setEnabled(enabled);
    }

    public final void setButtonText(String label) {
        closeButton.setText(label);
    }
}
