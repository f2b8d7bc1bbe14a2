/*
 * Shows the progress and command log of a transfer in a non-modal dialog shared through
 * getInstance, and implements TransferListener. start resets the dialog, disables the main window
 * and shows it. The progress setters and appendLog are then fed during the run, and setDone ends
 * the running state. The button and the window close box both go through handleAction: during a
 * run the first press stops the uploader and a second press closes, and after setDone one press
 * closes. close re-enables the main window and calls back the ConnectionDialog given to start.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class TransferManager extends JDialog implements ActionListener, TransferListener {
	private static TransferManager instance = null;
	private JProgressBar busyBar;
	private JProgressBar progressBar;
	private JLabel statusLabel;
	private JList logList;
	private DefaultListModel logModel;
	private JScrollPane logScroll;
	private JToggleButton detailsToggle;
	private CloseButtonPanel buttonPanel;
	/**
	 * Set by the first button press during a run, so a second press closes instead of stopping
	 * again.
	 */
	private boolean cancelRequested = false;
	/**
	 * True between start and setDone, and decides whether a press cancels or closes.
	 */
	private boolean running = false;
	private ConnectionDialog callback;
	// Fields.

	public static final TransferManager getInstance() {
		if (instance == null) {
			instance = new TransferManager();
		}
		return instance;
	}

	public static final void refreshUI() {
		if (instance != null) {
			SwingUtilities.updateComponentTreeUI(instance);
		}
		return;
	}

	private TransferManager() {
		super(AppResources.mainWindow, "", false);
		this.busyBar = new JProgressBar();
		this.busyBar.setStringPainted(false);
		this.progressBar = new JProgressBar(0, 100);
		this.progressBar.setStringPainted(true);
		this.progressBar.setString("");
		this.progressBar.setIndeterminate(false);
		(this.logList = new JList(this.logModel = new DefaultListModel())).setCellRenderer(new NumberedListCellRenderer());
		(this.logScroll = new JScrollPane(this.logList)).getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
		// The log stays hidden until the details toggle is selected.
		this.logScroll.setVisible(false);
		this.statusLabel = new JLabel();
		this.detailsToggle = new JToggleButton(ParserNames.names[23], false);
		this.detailsToggle.addActionListener(this);
		this.buttonPanel = new CloseButtonPanel("WWWWWWWWWW", this, true);
		this.buttonPanel.contentPanel.setLayout(new BorderLayout());
		this.buttonPanel.contentPanel.add(this.statusLabel, BorderLayout.WEST);
		this.buttonPanel.contentPanel.add(new JPanel(), BorderLayout.CENTER);
		JPanel panel = new JPanel(new GridBagLayout());
		AppResources.defaultHolder.set(1, 1, 1, 1, 1.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0);
		panel.add(this.busyBar, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 2, 1, 1, 1.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0);
		panel.add(this.progressBar, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 3, 1, 1, 0.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0);
		panel.add(this.detailsToggle, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 4, 1, 1, 1.00D, 1.00D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0);
		panel.add(this.logScroll, AppResources.defaultHolder);
		JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.add(panel, BorderLayout.CENTER);
		contentPanel.add(this.buttonPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Closing the window does nothing by itself; the listener below routes it through the same
		// cancel-or-close logic as the button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public final TransferManager dialog;

			{
				this.dialog = TransferManager.this;
			}

			public final void windowClosing(WindowEvent event) {
				TransferManager.handleClose(this.dialog);
			}
		}
		);
	}

	public final void pack() {
		super.pack();
		// Keeps the packed height but fixes the width at 450, so showing or hiding the log changes
		// only the height.
		setSize(450, getHeight());
		validate();
		repaint();
	}

	public final void start(Project project, ConnectionDialog callback) {
		this.callback = callback;
		setTitle(new StringBuffer(String.valueOf(ParserNames.names[3])).append(" ").append(project.toString()).toString());
		this.logModel.clear();
		this.buttonPanel.setButtonEnabled(true);
		this.busyBar.setIndeterminate(true);
		this.statusLabel.setText(ParserNames.names[4]);
		this.buttonPanel.setButtonText(Messages.messages[8]);
		resetProgress();
		this.cancelRequested = false;
		this.running = true;
		// The main window stays disabled until close. The dialog itself is not modal, so show
		// returns at once.
		AppResources.mainWindow.setEnabled(false);
		show();
		return;
	}

	private void close() {
		AppResources.mainWindow.setEnabled(true);
		setVisible(false);
		if (this.callback != null) {
			// The callback runs after the dialog is hidden, whether the run finished or was closed
			// by a second press.
			this.callback.display();
		}
		return;
	}

	public final void setProgressLabel(String text) {
		// Each new label starts its progress again from 0.
		this.progressBar.setValue(0);
		this.progressBar.setString(text);
		return;
	}

	public final void setProgress(int progress) {
		this.progressBar.setValue(progress);
		return;
	}

	public final void resetProgress() {
		this.progressBar.setValue(0);
		this.progressBar.setString("");
		return;
	}

	public final void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(this.detailsToggle)) {
			this.logScroll.setVisible(this.detailsToggle.isSelected());
			pack();
		}
		else {
			handleAction();
		}
		return;
	}

	private void handleAction() {
		if (this.running) {
			if (!this.cancelRequested) {
				this.cancelRequested = true;
				// The stop is requested only once, and the dialog stays open until setDone or a
				// second press.
				AppContext.ftpUploader.stop();
				this.busyBar.setIndeterminate(false);
				this.busyBar.setString(ParserNames.names[7]);
			}
			else {
				this.buttonPanel.setButtonEnabled(false);
				close();
			}
		}
		else {
			close();
		}
		return;
	}

	public final void setDone(boolean success) {
		this.statusLabel.setText(ParserNames.names[success ? 5 : 6]);
		this.busyBar.setIndeterminate(false);
		// The button text changes and running goes false, so the next press closes without
		// stopping anything.
		this.buttonPanel.setButtonText(Messages.messages[9]);
		this.running = false;
		return;
	}

	public final void appendLog(Object entry) {
		Color color = Color.black;
		String value = "";
		if ((entry instanceof LabeledValue)) {
			LabeledValue labeled = (LabeledValue) entry;
			color = (labeled.isValidCode() ? Color.blue : Color.red);
			// CR becomes LF before splitting, and StringTokenizer skips empty tokens. So "line
			// one\r\nline two" gives two log lines and no blank one.
			StringTokenizer tokenizer = new StringTokenizer(labeled.label.replaceAll("\r", "\n"), "\n");
			while (tokenizer.hasMoreTokens()) {
				this.logModel.addElement(new NamedColor(new StringBuffer(" << ").append(tokenizer.nextToken()).toString(), color));
			}
		}
		else if ((entry instanceof NamedText)) {
			NamedText named = (NamedText) entry;
			color = Color.red;
			this.logModel.addElement(new NamedColor(new StringBuffer(" -- ").append(named.text).toString(), color));
		}
		else {
			value = entry.toString();
			// Mask the password of a PASS command.
			if (value.startsWith("PASS")) {
				StringBuffer buffer = new StringBuffer("PASS ");
				// The masked form keeps "PASS " and adds one star per remaining character, so
				// "PASS abc" (8 chars) becomes "PASS ***".
				for (int a = 0; a < (value.length() - 5); a++) {
					buffer.append("*");
				}
				value = buffer.toString();
			}
			this.logModel.addElement(new NamedColor(new StringBuffer(" >> ").append(value).toString(), color));
		}
		// The newest row is scrolled into view after every append.
		int index = this.logModel.getSize() - 1;
		this.logScroll.getViewport().scrollRectToVisible(this.logList.getCellBounds(index, index));
		this.logList.repaint();
		// Display log entry.
		return;
	}

	/**
	 * Lets the window listener trigger the same handling as the button.
	 */
	public static final void handleClose(TransferManager dialog) {
		dialog.handleAction();
	}
}
