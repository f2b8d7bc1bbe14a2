/*
 * Sits inside an OptionsDialog2 with a path field and a browse button. OK is enabled only while
 * the field names an existing directory and the owner reports a selected item. This check is
 * repeated on every caret change, after a browse, and in loadPath. OK stores the path as the
 * page's layout name and calls the owner's exportFile; Cancel hides the owner.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public final class FileChooserPanel extends JPanel implements ActionListener, CaretListener {
  private OptionsDialog2 owner;
  private JTextField pathField;
  private ImageButton browseButton;
  private ButtonPanel2 buttonBar;

  public FileChooserPanel(OptionsDialog2 owner) {
    super(new BorderLayout(0, 10));
    this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    this.owner = owner;
    this.pathField = new JTextField();
    this.pathField.addCaretListener(this);
    this.browseButton = new ImageButton("open.gif", this);
    JPanel panel = new JPanel(new GridBagLayout());
    // The shared constraint holder is overwritten before each add. The layout uses columns 1 and 2
    // and rows 1 to 4.
    AppResources.defaultHolder.set(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 1, 15, 1), 0, 0);
    panel.add(new JLabel(KeyNames.names[52]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 10), 0, 0);
    panel.add(new JLabel(ParserNames.names[1]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(1, 1, 1, 1), 0, 0);
    panel.add(this.pathField, AppResources.defaultHolder);
    AppResources.defaultHolder.set(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    panel.add(this.browseButton, AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 4, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(1, 1, 1, 1), 0, 0);
    // An empty filler with both weights at 1 takes up spare space and keeps the rows above pinned
    // to the top.
    panel.add(new JPanel(), AppResources.defaultHolder);
    this.buttonBar = new ButtonPanel2(ParserNames.names[18], ParserNames.names[19], this, true);
    this.add(panel, BorderLayout.CENTER);
    this.add(this.buttonBar, BorderLayout.SOUTH);
  }

  public final void loadPath() {
    this.pathField.setText(this.owner.page.settings.layoutName);
    this.updateEnabled();
  }

  public final void actionPerformed(ActionEvent e) {
    // The browse button is matched by source; the button bar's buttons are matched by their "OK"
    // and "CANCEL" commands.
    if (e.getSource().equals(this.browseButton)) {
      FolderChooser chooser = FolderChooser.getInstance();
      chooser.show();
      File file = FolderChooser.getInstance().selectedFile;
      // A null selection means nothing was chosen, so the typed path is kept.
      if (file != null) {
        this.pathField.setText(file.getPath());
      }
      this.updateEnabled();
    } else if (e.getActionCommand().equals("CANCEL")) {
      owner.setVisible(false);
    } else if (e.getActionCommand().equals("OK")) {
      // The layout name is stored before exporting, so it is kept even if the export does not
      // complete.
      this.owner.page.settings.layoutName = this.pathField.getText();
      File file = new File(this.pathField.getText());
      owner.exportFile(file);
    }
  }

  public final void caretUpdate(CaretEvent e) {
    this.updateEnabled();
  }

  public final void updateEnabled() {
    File file = new File(this.pathField.getText());
    // For example, an existing directory with a selected item enables OK, while an existing plain
    // file or a missing path disables it.
    boolean enabled = file.exists() && file.isDirectory() && owner.hasSelectedItem();
    this.buttonBar.setOkEnabled(enabled);
  }
}
