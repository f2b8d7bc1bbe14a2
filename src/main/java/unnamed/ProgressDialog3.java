package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The "please wait" window shown while the registration is sent: a text and an indeterminate
 * bar. It is not modal, so the sending thread goes on after show().
 */
public final class ProgressDialog3 extends JDialog {
    private static ProgressDialog3 instance;

    /**
     * The first call creates the window over owner; later calls return the same window.
     */
    public static final ProgressDialog3 getInstance(JDialog owner) {
        if (instance == null)
            instance = new ProgressDialog3(owner);
        return instance;
    }

    private ProgressDialog3(JDialog owner) {
        super(owner, MessageStrings.strings[16], false);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(MessageStrings.strings[17]), BorderLayout.NORTH);
        content.add(bar, BorderLayout.CENTER);
        setContentPane(content);
        pack();
        setResizable(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setLocationRelativeTo(owner);
    }
}
