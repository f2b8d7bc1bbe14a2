/*
 * Modal editor for the list of FtpProfile entries. reload fills a JList from FtpProfile.load and
 * shows the dialog. Selecting a row copies that profile into the form through valueChanged, and
 * the Save button writes the form back into the selected profile object. One static instance is
 * kept and rebuilt when a different owner asks for it. The Close button and the window close box
 * both go through saveEntries, which passes every list entry to FtpProfile.save and hides the
 * dialog, so form edits not stored with Save are dropped while added and deleted entries are
 * persisted.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class AccountDialog extends JDialog implements ActionListener,ListSelectionListener {

	/**
	 * Shared dialog returned by both getInstance overloads; it is replaced whenever the requested
	 * owner changes.
	 */
	private static AccountDialog instance;

	private JTextField titleField;
	private JTextField userField;
	private JTextField codeField;
	private JTextField urlField;
	private JTextField extraField;
	private JPasswordField passwordField;
	private JTextArea notesArea;
	private JButton addButton;
	private JButton deleteButton;
	private JButton saveButton;
	private JButton closeButton;
	private JList entryList;
	private DefaultListModel listModel;
	/**
	 * Profile whose values the form shows; null while nothing is selected, and valueChanged then
	 * disables the Save button that writes to it.
	 */
	private FtpProfile selectedEntry=null;

	/*
	 * Returns the shared dialog, creating a new one when the requested owner
	 * differs from the owner of the current instance.
	 */
	public final static AccountDialog getInstance(Frame f){
		// Owners are compared with equals, so a different frame disposes the old dialog and builds
		// a new one, while the same frame reuses it with its list intact until the next reload.
		if(instance == null || !instance.getOwner().equals(f)){
			if(instance != null)
				instance.dispose();
			instance = new AccountDialog(f);
		}
		// Reapplies the current look and feel to the whole component tree each time the dialog is
		// handed out, reused instance included.
		SwingUtilities.updateComponentTreeUI(instance);
		return instance;
	}

	/**
	 * Both overloads share the one static field, so alternating between a frame owner and a dialog
	 * owner rebuilds the dialog each time.
	 */
	public final static AccountDialog getInstance(Dialog d){
		if(instance == null || !instance.getOwner().equals(d)){
			if(instance != null)
				instance.dispose();
			instance = new AccountDialog(d);
		}
		SwingUtilities.updateComponentTreeUI(instance);
		return instance;
	}

	private AccountDialog(Frame f) {
		// The third argument makes the dialog modal, so setVisible(true) in reload blocks the
		// caller until saveEntries hides the dialog.
		super(f,FtpConnectionTexts.lines[0],true);
		buildUi();
	}

	private AccountDialog(Dialog d) {
		super(d,FtpConnectionTexts.lines[0],true);
		buildUi();
	}

	/**
	 * Builds the list on the left, the labelled form on the right and the button bar below, then
	 * packs, fixes and centres the dialog and routes the close box to saveEntries.
	 */
	private final void buildUi(){
		//list box and annotation
		this.entryList = new JList(this.listModel=new DefaultListModel());
		this.entryList.setCellRenderer(new TextListCellRenderer());
		this.entryList.addListSelectionListener(this);
		this.entryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  JPanel leftPnl = new JPanel(new BorderLayout());
		leftPnl.add(new JLabel(FtpConnectionTexts.lines[1]),BorderLayout.NORTH);
		leftPnl.add(new JScrollPane(this.entryList),BorderLayout.CENTER);
		//fields
		this.titleField = new JTextField(20);
		this.userField = new JTextField(20);
		this.codeField = new JTextField(2);
		this.urlField = new JTextField(20);
		this.extraField = new JTextField(20);
		this.passwordField = new JPasswordField(20);
		this.notesArea = new JTextArea(4,20);
		this.notesArea.setLineWrap(true);
		JScrollPane notesScrollPane = new JScrollPane(this.notesArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
  
	// Form row counter: each label goes in column 1 and its field in column 2 of the same row, and
	// the post-increment on the field's constraints moves to the next row only after both are
	// placed.
	int line=1;
	JPanel rightPnl = new JPanel(new GridBagLayout());
	rightPnl.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	
	// The shared holder is reset before every add because each add takes the constraint values
	// current at that moment; a missing set call would place the component with the previous
	// cell's values.
	AppResources.defaultHolder.set(1,line,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
	rightPnl.add(new JLabel(FtpConnectionTexts.lines[2]),AppResources.defaultHolder);
	AppResources.defaultHolder.set(2,line++,1,1,1.0d,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
	rightPnl.add(this.titleField,AppResources.defaultHolder);
	
	AppResources.defaultHolder.set(1,line,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
	rightPnl.add(new JLabel(FtpConnectionTexts.lines[3]),AppResources.defaultHolder);
	AppResources.defaultHolder.set(2,line++,1,1,1.0d,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
	rightPnl.add(this.userField,AppResources.defaultHolder);
	
	AppResources.defaultHolder.set(1,line,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
	rightPnl.add(new JLabel(FtpConnectionTexts.lines[4]),AppResources.defaultHolder);
	AppResources.defaultHolder.set(2,line++,1,1,1.0d,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
	rightPnl.add(this.codeField,AppResources.defaultHolder);
	
	AppResources.defaultHolder.set(1,line,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
	rightPnl.add(new JLabel(FtpConnectionTexts.lines[5]),AppResources.defaultHolder);
	AppResources.defaultHolder.set(2,line++,1,1,1.0d,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
	rightPnl.add(this.urlField,AppResources.defaultHolder);
	
	AppResources.defaultHolder.set(1,line,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
	rightPnl.add(new JLabel(FtpConnectionTexts.lines[6]),AppResources.defaultHolder);
	AppResources.defaultHolder.set(2,line++,1,1,1.0d,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
	rightPnl.add(this.passwordField,AppResources.defaultHolder);

	AppResources.defaultHolder.set(1,line,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
	rightPnl.add(new JLabel(FtpConnectionTexts.lines[7]),AppResources.defaultHolder);
	AppResources.defaultHolder.set(2,line++,1,1,1.0d,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
	rightPnl.add(this.extraField,AppResources.defaultHolder);

	AppResources.defaultHolder.set(1,line,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
	rightPnl.add(new JLabel(FtpConnectionTexts.lines[8]),AppResources.defaultHolder);
	// The notes scroll pane is the only form cell that fills both directions.
	AppResources.defaultHolder.set(2,line++,1,1,1.0d,0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(1,1,1,1),0,0);
	rightPnl.add(notesScrollPane,AppResources.defaultHolder);
	
	// This empty panel spans both columns and takes all spare width and height, which keeps the
	// form rows packed at the top.
	AppResources.defaultHolder.set(1,line,2,1,1.0d,1.0d,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(1,1,1,1),0,0);
	rightPnl.add(new JPanel(),AppResources.defaultHolder);
	JPanel ctrlPnl = new JPanel(new BorderLayout());
	ctrlPnl.add(leftPnl,BorderLayout.CENTER);
	ctrlPnl.add(rightPnl,BorderLayout.EAST);
	
		//buttons
		this.addButton = new JButton(FtpConnectionTexts.lines[9]);
		this.addButton.addActionListener(this);
		this.deleteButton = new JButton(FtpConnectionTexts.lines[10]);
		this.deleteButton.addActionListener(this);
		this.saveButton = new JButton(FtpConnectionTexts.lines[11]);
		this.saveButton.addActionListener(this);
		this.closeButton = new JButton(FtpConnectionTexts.lines[12]);
		this.closeButton.addActionListener(this);
		JPanel btnPnl = new JPanel(new GridBagLayout());
		btnPnl.setBorder(BorderFactory.createEtchedBorder());
		AppResources.defaultHolder.set(1,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		btnPnl.add(this.addButton,AppResources.defaultHolder);
		AppResources.defaultHolder.set(2,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		btnPnl.add(this.deleteButton,AppResources.defaultHolder);

		AppResources.defaultHolder.set(3,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		btnPnl.add(this.saveButton,AppResources.defaultHolder);
		// This weighted empty panel between Save and Close pushes Close to the right end of the
		// bar.
		AppResources.defaultHolder.set(4,1,1,1,1.0d,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
		btnPnl.add(new JPanel(),AppResources.defaultHolder);
		AppResources.defaultHolder.set(5,1,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		btnPnl.add(this.closeButton,AppResources.defaultHolder);
		//dialog
		this.getContentPane().setLayout(new BorderLayout(0,10));
		this.getContentPane().add(ctrlPnl,BorderLayout.CENTER);
		this.getContentPane().add(btnPnl,BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
		//closing the window saves the entries
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter(){
			final AccountDialog dialog=AccountDialog.this;
			public final void windowClosing(WindowEvent evt){
				AccountDialog.closeDialog(this.dialog);
			}
		});
		Dimension screenSize = this.getToolkit().getScreenSize();
		// Centres the dialog on screen: a 1920-pixel wide screen and a 600-pixel wide dialog give
		// x = (1920-600)/2 = 660.
		this.setLocation((screenSize.width-this.getWidth())/2,(screenSize.height-this.getHeight())/2);
	}

	/**
	 * Compares the event source with each button. Add and Delete change only the list model, Save
	 * copies the form into the selected profile object, and Close persists the entries and hides
	 * the dialog.
	 */
	public final void actionPerformed(ActionEvent evt){
		if(evt.getSource().equals(this.addButton)){
			// Appending and selecting the new profile fires valueChanged, which loads its values
			// into the form.
			this.listModel.addElement(FtpProfile.create());
			this.entryList.setSelectedIndex(this.listModel.size()-1);
		}
		else if(evt.getSource().equals(this.deleteButton)){
			// Uses the selected index directly; valueChanged disables Delete whenever the
			// selection becomes empty.
			this.listModel.remove(this.entryList.getSelectedIndex());
			// After a removal the first row is selected, or the selection is cleared when the list
			// is empty, which makes valueChanged blank and disable the form.
			this.entryList.setSelectedIndex(this.listModel.isEmpty() ? -1 : 0);
			this.validate();
			this.repaint();
		}
		else if(evt.getSource().equals(this.closeButton))
			this.saveEntries();
		else if(evt.getSource().equals(this.saveButton)){
			// Form fields map to profile members as follows: title to label, user field to host,
			// code field to user, url field to password, extra field to localPath and password
			// field to remotePath.
			this.selectedEntry.label = this.titleField.getText();
			this.selectedEntry.host = this.userField.getText();
			this.selectedEntry.user = this.codeField.getText();
			this.selectedEntry.password = this.urlField.getText();
			this.selectedEntry.localPath = this.extraField.getText();
			// getPassword returns a char array, which is turned into a String here.
			this.selectedEntry.remotePath = new String(this.passwordField.getPassword());
			this.selectedEntry.notes = this.notesArea.getText();
			// Repaints the list so the row for the edited profile is redrawn.
			this.entryList.repaint();
		}
	}

	/**
	 * Runs for every selection change, including those made in code by reload, Add and Delete. A
	 * selected profile enables the form and copies its members in; an empty selection clears and
	 * disables the form and the Delete and Save buttons.
	 */
	public final void valueChanged(ListSelectionEvent evt){
		Object value;
		if((value=this.entryList.getSelectedValue())!=null){
			this.selectedEntry=(FtpProfile)value;
			this.deleteButton.setEnabled(true);
			this.saveButton.setEnabled(true);
			this.titleField.setEnabled(true);
			this.userField.setEnabled(true);
			this.codeField.setEnabled(true);
			this.urlField.setEnabled(true);
			this.passwordField.setEnabled(true);
			this.extraField.setEnabled(true);
			this.notesArea.setEnabled(true);
			// Mirrors the mapping used by Save; changing one side without the other would move
			// values between profile members.
			this.titleField.setText(this.selectedEntry.label);
			this.userField.setText(this.selectedEntry.host);
			this.codeField.setText(this.selectedEntry.user);
			this.urlField.setText(this.selectedEntry.password);
			this.passwordField.setText(this.selectedEntry.remotePath);
			this.extraField.setText(this.selectedEntry.localPath);
			this.notesArea.setText(this.selectedEntry.notes);
			this.titleField.requestFocus();
		}else{
			this.selectedEntry=null;
			this.titleField.setText("");
			this.userField.setText("");
			this.codeField.setText("");
			this.urlField.setText("");
			this.passwordField.setText("");
			this.extraField.setText("");
			this.notesArea.setText("");
			this.deleteButton.setEnabled(false);
			this.saveButton.setEnabled(false);
			this.titleField.setEnabled(false);
			this.userField.setEnabled(false);
			this.codeField.setEnabled(false);
			this.urlField.setEnabled(false);
			this.passwordField.setEnabled(false);
			this.extraField.setEnabled(false);
			this.notesArea.setEnabled(false);
		}
	}

	/**
	 * Replaces the list with the stored profiles, or with one new profile when none are stored, so
	 * index 0 always exists; because the dialog is modal, the final setVisible blocks until the
	 * dialog is hidden.
	 */
	public final void reload(){
		this.listModel.removeAllElements();
		FtpProfile[] entries=FtpProfile.load();
		if(entries.length>0)
			for(int i=0;i<entries.length;i++)
				this.listModel.addElement(entries[i]);
		else
			this.listModel.addElement(FtpProfile.create());
		// Selecting index 0 fires valueChanged, which fills the form and sets the enabled state of
		// buttons and fields.
		this.entryList.setSelectedIndex(0);
		this.setVisible(true);
	}

	/**
	 * Copies the list model in display order into an array, passes it to FtpProfile.save and hides
	 * the dialog; an empty list gives a zero-length array.
	 */
	private final void saveEntries(){
		int size=this.listModel.size();
		FtpProfile[] entries=new FtpProfile[size];
		for(int i=0;i<size;i++)
			entries[i]=(FtpProfile)this.listModel.getElementAt(i);
		FtpProfile.save(entries);
		this.setVisible(false);
	}

	/**
	 * Static entry point used by the window listener; it only forwards to saveEntries.
	 */
	public final static void closeDialog(AccountDialog dialog){
		dialog.saveEntries();
	}

}
