/*
 * A modal dialog, kept as one shared instance, that edits four values held in SharedRefs.dialogs:
 * an enable flag, a path, a name and a second flag. showDialog copies the stored values into the
 * controls before showing; OK copies them back and calls save, while Cancel only hides. The path
 * and name fields are enabled only while the enable box is ticked.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class OptionsDialog extends JDialog implements ActionListener {

    private JCheckBox enableCheck;
    private JCheckBox optionCheck;
    private JTextField pathField;
    private JTextField nameField;
    private JButton cancelButton;
    private JButton okButton;

    private static OptionsDialog instance;

    public static final OptionsDialog getInstance(Frame owner) {
        // Only one instance is cached; asking with a different owner builds a fresh dialog and
        // replaces the cached reference, so alternating owners rebuild the controls each time.
        if (instance == null || !instance.getOwner().equals(owner)) {
            instance = new OptionsDialog(owner);
        }
        // Reapplies the current look and feel to the cached dialog, so a change made after it was
        // built shows on its next use.
        SwingUtilities.updateComponentTreeUI(instance);
        return instance;
    }

    public static final OptionsDialog getInstance(Dialog owner) {
        if (instance == null || !instance.getOwner().equals(owner)) {
            instance = new OptionsDialog(owner);
        }
        SwingUtilities.updateComponentTreeUI(instance);
        return instance;
    }

    private OptionsDialog(Frame owner) {
        super( owner, StringTable.names[0], true );
        buildUi();
    }

    private OptionsDialog(Dialog owner) {
        super( owner, StringTable.names[0], true );
        buildUi();
    }

    private void buildUi() {

        enableCheck = new JCheckBox(StringTable.names[2]);
        // Only the enable box, not the second box, reports actions here, since ticking it must
        // switch the two text fields on or off at once.
        enableCheck.addActionListener( this );
        optionCheck = new JCheckBox(StringTable.names[5]);

        pathField = new JTextField();
        nameField = new JTextField();

        JPanel p1 = new JPanel(new GridBagLayout());
        p1.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));

        // GridBagLayout copies the constraints when a component is added, so the one shared holder
        // can be reset and reused for each control.
        AppResources.defaultHolder.set(1,1,2,1,1,0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(1,1,1,1),0,0);
        p1.add( enableCheck, AppResources.defaultHolder );

        AppResources.defaultHolder.set(1,2,1,1,0,0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(1,1,1,1),0,0);
        p1.add( new JLabel(StringTable.names[3]), AppResources.defaultHolder );
        AppResources.defaultHolder.set(2,2,1,1,1,0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(1,1,1,1),0,0);
        p1.add( pathField, AppResources.defaultHolder );

        AppResources.defaultHolder.set(1,3,1,1,0,0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(1,1,1,1),0,0);
        p1.add( new JLabel(StringTable.names[4]), AppResources.defaultHolder );
        AppResources.defaultHolder.set(2,3,1,1,1,0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(1,1,1,1),0,0);
        p1.add( nameField, AppResources.defaultHolder );

        AppResources.defaultHolder.set(1,4,2,1,1,0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(1,1,1,1),0,0);
        p1.add( optionCheck, AppResources.defaultHolder );

        JTabbedPane tp1 = new JTabbedPane();
        tp1.add( StringTable.names[1], p1 );

        // create button panel
        cancelButton = new JButton( StringTable.names[7] );
        cancelButton.addActionListener( this );
        okButton = new JButton( StringTable.names[6] );
        okButton.addActionListener( this );

        JPanel p2 = new JPanel(new BorderLayout());
        p2.add( cancelButton, "West" );
        p2.add( okButton, "East");

        JPanel p3 = new JPanel(new BorderLayout(0,10));
        p3.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        p3.add( tp1,"Center");
        p3.add( p2, "South");

        setContentPane( p3 );
        // pack must run before the centring below, since the position is computed from the packed
        // size.
        pack();
        setResizable(false);

        Dimension d1 = this.getToolkit().getScreenSize();
        // Centres on the screen as (screen size minus dialog size) / 2 per axis, so a 1920-wide
        // screen and a 400-wide dialog put the left edge at 760.
        setLocation((d1.width - getWidth()) / 2,
            ( d1.height - getHeight()) / 2);
    }

    public final void showDialog() {
        enableCheck.setSelected(SharedRefs.dialogs.enabled);
        pathField.setText(SharedRefs.dialogs.path);
        nameField.setText(SharedRefs.dialogs.name);
        optionCheck.setSelected(SharedRefs.dialogs.option);
        updateEnabled();
        // The dialog is modal, so this call blocks until OK or Cancel hides it.
        setVisible(true);
    }

    public final void actionPerformed(ActionEvent e) {
        // Ticking the enable box returns early so the dialog stays open; every other source hides
        // it.
        if( e.getSource().equals(enableCheck) ) {
            updateEnabled();
            return;
        }

        if( e.getSource().equals(okButton) ) {
            // Only OK writes the controls back; Cancel skips straight to hiding, leaving the
            // stored values as they were.
            SharedRefs.dialogs.enabled = enableCheck.isSelected();
            SharedRefs.dialogs.path = pathField.getText();
            SharedRefs.dialogs.name = nameField.getText();
            SharedRefs.dialogs.option = optionCheck.isSelected();
            SharedRefs.dialogs.save();
        }
        setVisible(false);
    }

    private void updateEnabled() {
        boolean flag = enableCheck.isSelected();
        pathField.setEnabled( flag );
        nameField.setEnabled( flag );
    }

}
