/*
 * A modal dialog that sets the style of one ActionRecord by choosing an entry from a combo box of
 * messages. loadTarget must run before each showing: it stores the record and whether it is new,
 * labels it from its model and preselects the current style. On OK the chosen index is written
 * back, and the owning list either adds the record as a new row or refreshes its table.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SelectionDialog extends JDialog implements ActionListener, ConstantTable {

    private JLabel label;
    private JComboBox comboBox;
    private ButtonPanel2 buttonBar;
    private ActionListDialog owner;
    private ActionRecord target;
    private boolean isNew;
    
    public SelectionDialog(ActionListDialog owner) {
	super(owner, StringTables.primaryStrings[5], true );
	this.owner = owner;
	
	label = new JLabel();
	comboBox = new JComboBox( MessageTable.messages );
	// create buttons
	buttonBar = new ButtonPanel2(Messages.messages[7],
	    				Messages.messages[8],this,true);
	// The text is split on '#' and its first two tokens become the two hint lines below; fewer
	// than two tokens makes nextToken throw.
	StringTokenizer st = new StringTokenizer(
	    ActionDialogNames.names[10],"#" );
	
	// create layout
	JPanel root = new JPanel(new GridBagLayout());
	root.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	AppResources.defaultHolder.set(1,1,1,1,0,0,
	    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 10), 0,0 );
	root.add(label, AppResources.defaultHolder);

	AppResources.defaultHolder.set(2,1,1,1,0,0,
	    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0,0 );
	root.add(comboBox, AppResources.defaultHolder);
	AppResources.defaultHolder.set(1,2,2,1,0,0,
	    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 1, 1, 1), 0, 0 );
	root.add(new JLabel(st.nextToken()), AppResources.defaultHolder);
	AppResources.defaultHolder.set(1,3,2,1,0,0,
	    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0 );
	root.add(new JLabel(st.nextToken()), AppResources.defaultHolder);

	AppResources.defaultHolder.set(3,1,1,3,0,0,
	    GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0 );
	root.add(new JLabel(AppContext.IconLoader.loadIcon("d_actions.gif")),
	    AppResources.defaultHolder);
	AppResources.defaultHolder.set(1,4,3,1,0,0,
	    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0 );
	root.add(buttonBar, AppResources.defaultHolder);

	setContentPane(root);
	pack();
	setResizable(false);
	// Placement is fixed here, relative to the owner as it stood at construction.
	setLocationRelativeTo(owner);
        
    }
    
    public final void loadTarget(ActionRecord target, boolean isNew, ComponentModel model) {
	this.target = target;
	this.isNew = isNew;
	label.setText(model.getString( code3 ));
	label.setIcon(ResourceTable.icons[model.getKind()]);
	// JComboBox rejects an index outside its entries, so the record's style must be -1 or a valid
	// message index.
	comboBox.setSelectedIndex(target.style);
    }
    
    public final void actionPerformed(ActionEvent e) {
	// Any action event hides the dialog, but only the "OK" command writes the selection back.
	if( e.getActionCommand().equals("OK") ){
	    target.style = (byte) comboBox.getSelectedIndex();
	    if (isNew){
		owner.addRow(target);
	    } else {
		owner.refreshTable();
	    }
	}
	setVisible(false);
    }

}
