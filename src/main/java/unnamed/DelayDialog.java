/*
 * Modal dialog that edits the delay, in milliseconds, held in an ActionRecord's value. The owning
 * ActionListDialog calls edit to load a record and then shows the dialog. On OK the spinner value
 * is written back, and the owner either adds the record as a new row or refreshes its table,
 * depending on the adding flag passed to edit.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 *
 * Lets the user edit the delay of an action in milliseconds.
 */
public final class DelayDialog extends JDialog implements ActionListener
{
	private JSpinner delaySpinner;
    private ButtonPanel2 buttonBar;
	
    // action table that is acting as parent
    private ActionListDialog owner;
    
    /**
     * Record being edited; edit must run before an OK action, because OK writes to it.
     */
    private ActionRecord target;
    
    private boolean adding;
    
    /** Creates new DelayDialog */
    public DelayDialog(ActionListDialog owner)
    {
		super(AppResources.mainWindow, StringTables.primaryStrings[2], true);

		this.owner = owner;
		
		// Accepts 1 ms to 3,600,000 ms (one hour) and starts at 1000.
		delaySpinner = new JSpinner(new SpinnerNumberModel(1000, 1, 3600000, 1));
		
		buttonBar = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);
	
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		AppResources.defaultHolder.set(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 10), 0, 0);
		mainPanel.add(new JLabel(ActionDialogNames.names[9] + " (ms)"), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		mainPanel.add(delaySpinner, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(3, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        mainPanel.add(new JLabel(AppContext.IconLoader.loadIcon("d_actions.gif")), AppResources.defaultHolder);
		
		// The button bar spans all three columns of row 2, sits at the right and has 20 px of
		// space above it.
		AppResources.defaultHolder.set(1, 2, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0);
		mainPanel.add(buttonBar, AppResources.defaultHolder);
		
		setContentPane(mainPanel);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
    }

    /**
     * Only loads the record into the spinner and does not show the dialog, so the caller must make
     * it visible afterwards.
     */
    public final void edit(ActionRecord delay, boolean adding)
    {
		this.target = delay;
		this.adding = adding;
		
		delaySpinner.setValue(new Integer(delay.value));
    }
	
    public final void actionPerformed(ActionEvent evt)
    {
		if (evt.getActionCommand().equals("OK"))
		{
			// copy back the settings
			target.value = Integer.parseInt(delaySpinner.getValue().toString());
			
			// A new record is handed to the owner to add as a row; an existing one is already in
			// the table, so only a refresh is needed.
			if (adding) owner.addRow(target);
			else owner.refreshTable();
		}
		
		// Any other command leaves the record unchanged.
		setVisible(false);
    }
}
