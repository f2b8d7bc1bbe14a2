/*
 * Builds the top bar: a left toolbar with account, connect and disconnect buttons, and a right one
 * with options and help; actionPerformed then routes their clicks. Button labels come from a text
 * resource read line by line, so the order of those readLine calls fixes which text goes on which
 * button. Each click on connect rebuilds a shared popup menu from the stored FTP profiles. Each
 * profile item in that menu connects through SharedRefs.mainFrame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel with the connection buttons on the left, and the options and help buttons on the right.
 */
public final class MainToolBar extends JPanel implements ActionListener {
    private JButton  ftpButton;
    private JButton  optionsButton;
    public JButton  connectButton;
    public JButton  disconnectButton;
    private JPopupMenu  popupMenu;
    private JMenuItem  ftpMenuItem;

 
    public MainToolBar() {
        super(new BorderLayout());

        try {
            BufferedReader in = SharedRefs.toolbar.openResource("#start ftp_mainbar");

            // The resource lines are taken in this order: account button, connect, disconnect,
            // then the menu item shown when no profiles exist.
            ftpButton = new JButton(in.readLine());
            ftpButton.setIcon(SharedRefs.toolbar.loadIcon("ftp.gif"));
            ftpButton.addActionListener(this);
            ftpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            ftpButton.setHorizontalTextPosition(SwingConstants.CENTER);

            connectButton = new JButton(in.readLine());
            connectButton.setIcon(SharedRefs.toolbar.loadIcon("connect.gif"));
            connectButton.addActionListener(this);
            connectButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            connectButton.setHorizontalTextPosition(SwingConstants.CENTER);

            disconnectButton = new JButton(in.readLine());
            disconnectButton.setIcon(SharedRefs.toolbar.loadIcon("disconnect.gif"));
            disconnectButton.addActionListener(this);
            disconnectButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            disconnectButton.setHorizontalTextPosition(SwingConstants.CENTER);

            ftpMenuItem = new JMenuItem(in.readLine());
            ftpMenuItem.addActionListener(this);

            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        JToolBar ftpToolBar = new JToolBar();
        ftpToolBar.setFloatable(false);
        ftpToolBar.setRollover(true);

        ftpToolBar.add(ftpButton);
        ftpToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        ftpToolBar.add(connectButton);
        ftpToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        ftpToolBar.add(disconnectButton);

        optionsButton = new JButton(SharedRefs.toolbar.loadIcon("options.gif"));
        optionsButton.setText(StringTable.names[0]);
        optionsButton.addActionListener(this);
        optionsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        optionsButton.setHorizontalTextPosition(SwingConstants.CENTER);

        JToolBar followUpToolBar = new JToolBar();
        followUpToolBar.setFloatable(false);
        followUpToolBar.setRollover(true);

        followUpToolBar.add(optionsButton);
        followUpToolBar.add(new JSeparator(SwingConstants.VERTICAL));
        // add(Action) returns the button it creates, whose text is then set to the action's
        // command string.
        followUpToolBar.add(SharedRefs.palette.helpAction).setText(SharedRefs.palette.helpAction.command);

        add(ftpToolBar, BorderLayout.WEST);
        add(followUpToolBar, BorderLayout.EAST);

        popupMenu = new JPopupMenu();
        // The popup is kept as a child of this panel and reused on every connect click.
        add(popupMenu);
    }


    public void updateUI() {
        super.updateUI();

        // JPanel's constructor calls updateUI before popupMenu is assigned, so the null check is
        // needed for that first call.
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
    }


    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(ftpButton)) {
            AccountDialog dlg = AccountDialog.getInstance(ActionHub.mainWindow);

            dlg.reload();
        }
        else if (ae.getSource().equals(optionsButton)) {
            OptionsDialog dlg = OptionsDialog.getInstance(ActionHub.mainWindow);

            dlg.showDialog();
        }
        else if (ae.getSource().equals(connectButton)) {
            // Clearing first stops items from earlier clicks piling up, since the same popup is
            // refilled on every click.
            popupMenu.removeAll();

            FtpProfile[] entries = FtpProfile.load();
            int len = entries.length;

            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    popupMenu.add(new MainToolBar.ServerMenuItem(entries[i]));
                }
            }
            else {
                // With no saved profiles, the only entry is the item that opens the account
                // dialog, the same result as the account button.
                popupMenu.add(ftpMenuItem);
            }
            // The menu opens at the connect button's left edge, just below it: a button at y 2
            // with height 40 puts the menu at y 42.
            popupMenu.show(this, connectButton.getX(), connectButton.getY() + connectButton.getHeight());
        }
        else if (ae.getSource().equals(disconnectButton)) {
            SharedRefs.mainFrame.close();
        }
        else if (ae.getSource().equals(ftpMenuItem)) {
            AccountDialog dlg = AccountDialog.getInstance(ActionHub.mainWindow);

            dlg.reload();
        }
    }


    private final class ServerMenuItem extends JMenuItem implements ActionListener {
        private FtpProfile  entry;


        public ServerMenuItem(FtpProfile entry) {
            super(entry.label);

            this.entry = entry;
            addActionListener(this);

            // notes must be non-null; blank or whitespace-only notes leave the item without a
            // tooltip.
            String tip = entry.notes.trim();

            if (tip.length() > 0) {
                setToolTipText(tip);
            }
        }


        public void actionPerformed(ActionEvent ae) {
            // Each item keeps its own profile, so the clicked entry is the one passed to connect.
            SharedRefs.mainFrame.connect(entry);
        }
    }
}
