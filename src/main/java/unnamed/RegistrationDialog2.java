/*
 * Modal registration dialog that collects eight personal fields, keeps them in HelpSetup.store and
 * sends them on a background thread. show fills the fields from the store. OK is enabled only
 * while caretUpdate accepts the e-mail text; it writes the fields back, saves and starts run. run
 * posts the fields plus the page count, reads a one-line gzip reply, keeps any reply other than
 * "failed" as homePage, then reports the result in a message box.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public final class RegistrationDialog2
extends JDialog
implements ActionListener, CaretListener, Runnable {

	/**
	 * Single shared dialog, built lazily by getInstance and reused on every later call.
	 */
	private static RegistrationDialog2 instance;

	private ButtonPanel2 bottomPanel;
	private JTextField nameField;
	private JTextField surnameField;
	private JTextField streetField;
	private JTextField zipCodeField;
	private JTextField cityField;
	private JTextField countryField;
	private JTextField phoneField;
	private JTextField emailField;
	private JButton privacyButton;
	private JButton infoButton;

	/**
	 * Outcome of the last run: reset at its start and set true only after an accepted reply.
	 */
	private boolean registered = false;

	public static final RegistrationDialog2 getInstance() {
		if (instance == null) {
			instance = new RegistrationDialog2();
		}
		else {
			// A reused dialog is refreshed so it follows any look-and-feel change made since it
			// was built.
			SwingUtilities.updateComponentTreeUI(instance);
		}
		
		return instance;
	}

	private RegistrationDialog2() {
		super(AppResources.mainWindow, MessageStrings.strings[5], true);
		bottomPanel = new ButtonPanel2(MessageStrings.strings[14], MessageStrings.strings[15], this, true);
		bottomPanel.setOkEnabled(false);

		privacyButton = new JButton("Datenschutz");
		privacyButton.addActionListener(this);

		infoButton = new JButton(PrefNames.names[38]);
		infoButton.addActionListener(this);

		bottomPanel.content.setLayout(new FlowLayout());
		bottomPanel.content.add(privacyButton);
		bottomPanel.content.add(infoButton);

		nameField = new JTextField(30);
		surnameField = new JTextField(30);
		streetField = new JTextField(30);
		zipCodeField = new JTextField(7);
		cityField = new JTextField();
		countryField = new JTextField(30);
		phoneField = new JTextField(30);
		emailField = new JTextField(30);
		emailField.addCaretListener(this);

		JPanel infoPanel = new JPanel(new GridBagLayout());

		// Labels go in column 1 and fields span columns 2 and 3. The exception is row 4, where the
		// zip code takes column 2 and the city takes column 3 with the extra width. A top inset of
		// 5 opens gaps before the street, country and e-mail rows.
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(MessageStrings.strings[6]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 1, 2, 1, 1.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(nameField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(MessageStrings.strings[7]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 2, 2, 1, 1.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(surnameField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(MessageStrings.strings[8]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 3, 2, 1, 1.0, 0.0, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
		infoPanel.add(streetField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(MessageStrings.strings[9]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(zipCodeField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(3, 4, 1, 1, 1.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(cityField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(MessageStrings.strings[10]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 5, 2, 1, 1.0, 0.0, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
		infoPanel.add(countryField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 6, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(MessageStrings.strings[11]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 6, 2, 1, 1.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(phoneField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 7, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(MessageStrings.strings[12]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 7, 2, 1, 1.0, 0.0, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
		infoPanel.add(emailField, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 8, 3, 1, 1.0, 0.0, 17, 2, new Insets(5, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(MessageStrings.strings[13]), AppResources.defaultHolder);

		JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.add(infoPanel, "Center");
		contentPanel.add(bottomPanel, "South");		
		setContentPane(contentPanel);
		
		pack();
		setResizable(false);
		setLocationRelativeTo(AppResources.mainWindow);
	}

	public final void actionPerformed(ActionEvent event) {
		// Sources are checked in order: the two extra buttons first, then an action command of
		// "OK". Any other action just hides the dialog.
		if (event.getSource().equals(privacyButton)) {
			SystemLauncher.openBrowser("http://www.vendor.example/datenschutz/");
		}
		else if (event.getSource().equals(infoButton))
			CredentialsDialog.open(this);
		else if (event.getActionCommand().equals("OK")) {
			// Each field goes to the same store field that show reads it from, in the order run
			// sends them.
			HelpSetup.store.lastPage = nameField.getText();
			HelpSetup.store.lastSearch = surnameField.getText();
			HelpSetup.store.lastFolder = streetField.getText();
			HelpSetup.store.windowLayout = zipCodeField.getText();
			HelpSetup.store.zoomLevel = cityField.getText();
			HelpSetup.store.fontName = countryField.getText();
			HelpSetup.store.colorScheme = phoneField.getText();
			HelpSetup.store.toolbarStyle = emailField.getText();	
			// The store is saved before the request, so entered data persists even if registration
			// fails. The request runs on its own thread, keeping the event thread free while it
			// waits on the network.
			HelpSetup.store.save();
			(new Thread(this)).start();
		}
		else
			setVisible(false);
	}
    
	// OK is only enabled while the e-mail field holds a plausible address
	public final void caretUpdate(CaretEvent event) {
    	String text = emailField.getText();
		int at = text.indexOf("@");
		int dot = text.indexOf(".");

		boolean validEmail = true;
		if (at == -1 || at == 0 || at == text.length()-1 || text.charAt(at-1) == '.' || text.charAt(at+1) == '.' || dot == -1 || text.charAt(text.length()-1) == '.' || text.charAt(0) == '.' || text.indexOf(" ", 0) != -1) {
			validEmail = false;
		}

		bottomPanel.setOkEnabled(validEmail);
	}
    
	/**
	 * Fields are reloaded from the store on every showing, so edits from a cancelled session are
	 * dropped. The modal super.show blocks until the dialog is hidden.
	 */
	public final void show() {
		nameField.setText(HelpSetup.store.lastPage);
		surnameField.setText(HelpSetup.store.lastSearch);
		streetField.setText(HelpSetup.store.lastFolder);
		zipCodeField.setText(HelpSetup.store.windowLayout);
		cityField.setText(HelpSetup.store.zoomLevel);
		countryField.setText(HelpSetup.store.fontName);
		phoneField.setText(HelpSetup.store.colorScheme);
		emailField.setText(HelpSetup.store.toolbarStyle);
		super.show();
	}
    
	public final void run() {
		ProgressDialog3 dlg = ProgressDialog3.getInstance(this);
		dlg.show();
		// Cleared first, so a success from an earlier attempt does not carry over if this attempt
		// throws.
		registered = false;
		
		try {
			// the data is posted line by line; the gzip-compressed reply is either "failed" or the key
			URL url = new URL(System.getProperty("registration.url", "http://www.vendor.example/xpage_reg/reg.php"));
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.println(HelpSetup.store.lastPage);
			out.println(HelpSetup.store.lastSearch);
			out.println(HelpSetup.store.lastFolder);
			out.println(HelpSetup.store.windowLayout);
			out.println(HelpSetup.store.zoomLevel);
			out.println(HelpSetup.store.fontName);
			out.println(HelpSetup.store.colorScheme);
			out.println(HelpSetup.store.toolbarStyle);
			out.println(AppConfig.getPageCount());
			
			// Closing the writer finishes the request body before the reply is read.
			out.close();
			
			BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream())));
			String reply = in.readLine();
			reply = reply.trim();
			in.close();
			
			// Only the first reply line counts, compared ignoring case. Any exception before this
			// point, including a missing line, is caught and leaves registered false.
			if (reply.equalsIgnoreCase("failed"))
				registered = false;
			else {
				registered = true;
				HelpSetup.store.homePage = new String(reply);
			}
		}
		catch (Exception e) { }

		String title;
		String msg;
    	int type;
		
		if (registered) {
			HelpSetup.store.save();
			title = MessageStrings.strings[19];
			// Each '#' in the success text is replaced with the e-mail address, which the store
			// keeps in toolbarStyle.
			msg = MessageStrings.strings[20].replaceAll("#", HelpSetup.store.toolbarStyle);
			type = JOptionPane.INFORMATION_MESSAGE;
		}
		else {
			title = MessageStrings.strings[21];
			msg = MessageStrings.strings[22];
			type = JOptionPane.ERROR_MESSAGE;
		}
		
		dlg.setVisible(false);
		JOptionPane.showMessageDialog(this, msg, title, type);
		// After a failure the dialog stays open, so the data can be corrected and sent again.
		if (registered)
			setVisible(false);
	}
}
