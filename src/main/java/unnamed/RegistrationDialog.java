/*
 * Modal dialog that takes a fourteen-character key, checks it, and on success stores it in the
 * help settings and saves them. One instance is created lazily and reused. OK is enabled only at
 * the exact length; pressing it reports success and closes the dialog, or reports failure and
 * leaves it open.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public final class RegistrationDialog extends JDialog implements ActionListener, CaretListener
{
  private static RegistrationDialog instance;
  private JTextField keyField;
  private ButtonPanel2 okButton = new ButtonPanel2(MessageStrings.strings[25], MessageStrings.strings[26], this, true);

  /**
   * Later calls keep the existing dialog and refresh its look and feel with updateComponentTreeUI.
   */
  public static final RegistrationDialog getInstance() {
    if (instance == null)
      instance = new RegistrationDialog();
    else
      SwingUtilities.updateComponentTreeUI(instance);

    return instance;
  }

  private RegistrationDialog()
  {
    super(AppResources.mainWindow, MessageStrings.strings[23], true);
    okButton.setOkEnabled(false);
    keyField = new JTextField(14);
    keyField.addCaretListener(this);

    JPanel fieldPanel = new JPanel(new GridBagLayout());
    AppResources.defaultHolder.set(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
    fieldPanel.add(new JLabel(MessageStrings.strings[24]), AppResources.defaultHolder);
    AppResources.defaultHolder.set(1, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
    fieldPanel.add(keyField, AppResources.defaultHolder);

    JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPanel.add(fieldPanel, "Center");
    contentPanel.add(okButton, "South");
    setContentPane(contentPanel);
    pack();
    setResizable(false);
    setLocationRelativeTo(AppResources.mainWindow);
  }

  public final void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals("OK"))
    {
      String key = keyField.getText();
      boolean success = false;
      // The key must pass isValidCode and also equal the stored homePage; failing either keeps
      // success false.
      if ((AppContext.IconLoader.isValidCode(key)) && (key.equals(HelpSetup.store.homePage)))
        success = true;

      String msg;
      String title;
      int type;
      // Success writes the key to startPage, saves it, and shows JOptionPane type 1, information;
      // failure shows type 0, error.
      if (success)
      {
        HelpSetup.store.startPage = new String(key);
        HelpSetup.store.save();
        type = 1;
        title = MessageStrings.strings[27];
        msg = MessageStrings.strings[28].replaceAll("#", "Xpage Internet Studio 6.0");
      }
      else {
        type = 0;
        title = MessageStrings.strings[29];
        msg = MessageStrings.strings[30];
      }

      JOptionPane.showMessageDialog(this, msg, title, type);
      // The dialog is hidden only after success, so a wrong key leaves it open for another try;
      // any other command just hides it.
      if (success)
        setVisible(false);
    }
    else {
      setVisible(false);
    }
  }

  public final void caretUpdate(CaretEvent e) {
    // OK is enabled only when the text is exactly 14 characters long, so both 13 and 15 disable
    // it.
    okButton.setOkEnabled(keyField.getText().length() == 14);
  }

  public final void show()
  {
    // The field is emptied on every show, so an earlier entry is never shown again.
    keyField.setText("");
    super.show();
  }
}
