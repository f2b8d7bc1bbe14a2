/*
 * A modal dialog that edits one ActionRecord through three controls. A kind combo holds the mode,
 * a number spinner holds startRow, and a list spinner holds endRow, where entry 0 is a text entry
 * and the other entries are 1 to 1000. edit loads a record and the upper limit used for kind 0.
 * updateRange switches the visible label and the number spinner's bounds to suit the kind. OK
 * writes all three values back, then either passes a new record to owner.addRow or asks the owner
 * to refresh its table; any other button closes the dialog without writing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

public final class SpinnerDialog extends JDialog implements ActionListener {
   private JComboBox kindCombo;
   private JSpinner valueSpinner, choiceSpinner;
   private ActionListDialog owner;
   private ActionRecord settings;
   private boolean isNew;
   private Object[] choices;
   /**
    * Upper bound for the number spinner when the kind is 0, supplied on each edit.
    */
   private int maxValue;
   private ButtonPanel2 buttonPanel;
   private SpinnerNumberModel valueModel;
   private JLabel choiceLabel, minLabel;

   public SpinnerDialog(ActionListDialog owner) {
      super(AppResources.mainWindow, StringTables.primaryStrings[3], true);

      this.owner = owner;
      // These starting bounds are replaced by updateRange on every edit.
      valueModel = new SpinnerNumberModel(0, 0, 1000, 1);
      valueSpinner = new JSpinner(valueModel);
      // Index 0 holds a text entry and index i holds the string of i, so a list index equals the
      // number shown; settings.endRow is stored as that index, in 0..1000.
      choices = new Object[1001];
      choices[0] = CoordText.labels[82];
      for (int i = 1; i < 1001; i++) choices[i] = new Integer(i).toString();
      choiceSpinner = new JSpinner(new SpinnerListModel(choices));
      // Button events reach actionPerformed; only the action command "OK" writes values back.
      buttonPanel = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);

      choiceLabel = new JLabel(ActionDialogNames.names[6]);
      minLabel = new JLabel(ActionDialogNames.names[7]);

      kindCombo = new JComboBox(StepTypeNames.names);
      // Listening to the combo lets the number bounds follow a change of kind while the dialog is
      // open.
      kindCombo.addActionListener(this);

      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      AppResources.defaultHolder.set(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 10, 1), 0, 0);
      panel.add(new JLabel(ActionDialogNames.names[5]), AppResources.defaultHolder);
      AppResources.defaultHolder.set(2, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 1, 10, 1), 0, 0);
      panel.add(kindCombo, AppResources.defaultHolder);

      // Both labels share one cell; only one of them is visible at a time
      AppResources.defaultHolder.set(1, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 10, 1), 0, 0);
      panel.add(choiceLabel, AppResources.defaultHolder);
      AppResources.defaultHolder.set(1, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 10, 1), 0, 0);
      panel.add(minLabel, AppResources.defaultHolder);
      AppResources.defaultHolder.set(2, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 1, 10, 1), 0, 0);
      panel.add(valueSpinner, AppResources.defaultHolder);

      AppResources.defaultHolder.set(1, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 10), 0, 0);
      panel.add(new JLabel(ActionDialogNames.names[8]), AppResources.defaultHolder);
      AppResources.defaultHolder.set(2, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
      panel.add(choiceSpinner, AppResources.defaultHolder);

      // The icon column spans the three rows of controls.
      AppResources.defaultHolder.set(3, 1, 1, 3, 0.0D, 0.0D, 12, 0, new Insets(1, 20, 1, 1), 0, 0);
      panel.add(new JLabel(AppContext.IconLoader.loadIcon("d_actions.gif")), AppResources.defaultHolder);
      AppResources.defaultHolder.set(1, 4, 3, 1, 0.0D, 0.0D, 13, 0, new Insets(20, 0, 0, 0), 0, 0);
      panel.add(buttonPanel, AppResources.defaultHolder);

      setContentPane(panel);
      pack();
      setResizable(false);
      Dimension screenSize = getToolkit().getScreenSize();
      // The dialog is centered on the screen rather than on its owner window.
      setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
   }

   /**
    * settings.endRow must be in 0..1000 and settings.mode a valid combo index. The range is set
    * before the value; selecting the combo fires actionPerformed, which runs updateRange again for
    * the same kind.
    */
   public final void edit(ActionRecord settings, boolean isNew, int maxValue) {
      this.settings = settings;
      this.isNew = isNew;
      this.maxValue = maxValue;
      updateRange(settings.mode);
      valueModel.setValue(new Integer(settings.startRow));
      choiceSpinner.setValue(choices[settings.endRow]);
      kindCombo.setSelectedIndex(settings.mode);
   }

   private void updateRange(byte kind) {
      // Kind 0 shows choiceLabel and limits the value to 1..maxValue, so with maxValue 12 the
      // range is 1 to 12. Every other kind shows minLabel and allows -10000 to 10000.
      boolean flag = kind == 0;
      choiceLabel.setVisible(flag);
      minLabel.setVisible(!flag);
      if (flag) {
         valueModel.setMinimum(new Integer(1));
         valueModel.setMaximum(new Integer(maxValue));
      }
      else {
         valueModel.setMinimum(new Integer(-10000));
         valueModel.setMaximum(new Integer(10000));
      }
   }

   public final void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(kindCombo)) {
         // Returning early keeps a change of kind from closing the dialog.
         updateRange((byte)kindCombo.getSelectedIndex());
         return;
      }
      else if (e.getActionCommand().equals("OK")) {
         settings.mode = (byte)kindCombo.getSelectedIndex();
         // The model value is a Number; it is read back by parsing its text form.
         settings.startRow = Integer.parseInt(valueModel.getValue().toString());
         // Each index equals the number shown, so the position of the chosen entry is the value
         // stored. For example, "7" stores 7 and the text entry stores 0.
         settings.endRow = Arrays.asList(choices).indexOf(choiceSpinner.getValue());
         if (isNew) owner.addRow(settings);
         else owner.refreshTable();
      }
      // Reached for every button event, so OK and any other button both close the dialog.
      setVisible(false);
   }
}
