package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Publish tab of the export dialog: lists the stored FTP connections. OK builds the site and
 * uploads it to the chosen connection's remote folder; it is enabled only while a connection and a
 * start page are chosen.
 */
public final class HtmlPanel extends JPanel implements ActionListener, ListSelectionListener {
  private OptionsDialog2 owner;
  private DefaultListModel listModel;
  private JList profileList;
  private ButtonPanel2 buttonBar;

  public HtmlPanel(OptionsDialog2 owner) {
    super(new BorderLayout(0, 10));
    this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    this.owner = owner;
    this.listModel = new DefaultListModel();
    this.profileList = new JList(this.listModel);
    this.profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.profileList.addListSelectionListener(this);
    // The export tab's bar already binds Enter and Esc in this dialog.
    this.buttonBar = new ButtonPanel2(ParserNames.names[18], ParserNames.names[19], this, false);
    this.add(new JScrollPane(this.profileList), BorderLayout.CENTER);
    this.add(this.buttonBar, BorderLayout.SOUTH);
  }

  /**
   * Lists the stored connections again.
   */
  public final void refresh() {
    this.listModel.removeAllElements();
    FtpProfile[] profiles = FtpProfile.load();
    for (int i = 0; i < profiles.length; i++) {
      this.listModel.addElement(profiles[i]);
    }
    this.updateEnabled();
  }

  public final void updateEnabled() {
    this.buttonBar.setOkEnabled(this.profileList.getSelectedValue() != null && this.owner.hasSelectedItem());
  }

  public final void valueChanged(ListSelectionEvent e) {
    this.updateEnabled();
  }

  public final void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("CANCEL")) {
      this.owner.setVisible(false);
    } else if (e.getActionCommand().equals("OK")) {
      FtpProfile profile = (FtpProfile) this.profileList.getSelectedValue();
      if (profile != null) {
        this.owner.publishTo(profile, profile.localPath);
      }
    }
  }
}
