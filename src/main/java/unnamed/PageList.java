package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar of the FTP window: connected, and to whom, or not connected. The texts are the
 * "ftp_statusbar" section, connected first.
 */
public final class PageList extends JPanel
{
    private JLabel stateLabel;

    public PageList()
    {
        super(new BorderLayout());

        stateLabel = new JLabel();
        add(stateLabel, BorderLayout.CENTER);
        setBorder(BorderFactory.createEtchedBorder());
    }

    public final void setActive(boolean connected)
    {
        if (connected) {
            FtpProfile fp = SharedRefs.mainFrame.profile;
            stateLabel.setIcon(SharedRefs.toolbar.loadIcon("connect.gif"));
            stateLabel.setText(FtpStatusTexts.values[0] + " " + fp.password + "@" + fp.host);
        }
        else {
            stateLabel.setIcon(SharedRefs.toolbar.loadIcon("disconnect.gif"));
            stateLabel.setText(FtpStatusTexts.values[1]);
        }
    }
}
