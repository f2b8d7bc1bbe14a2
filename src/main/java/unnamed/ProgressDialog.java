/*
 * Keeps one shared non-modal dialog with an indeterminate progress bar and a cancel button. open
 * creates it on first use and points it at the caller's EventSource each time. The cancel button
 * calls that source's cancel and hides the dialog. While the dialog is visible the main window is
 * disabled, so it takes no input.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public final class ProgressDialog extends JDialog implements ActionListener {
	
	private static ProgressDialog instance;

	
	public static final void open(Frame parent, EventSource listener) {

		if (instance == null) {
			instance = new ProgressDialog(parent);
		}
		
		instance.listener = listener;
		instance.setVisible(true);
	}

	
	public static final void close() {
		
		if (instance != null) {
			instance.setVisible(false);
		}
	}

	
	/**
	 * Brings the existing dialog up to date after a look and feel change, even while it is hidden.
	 */
	public static final void refreshLookAndFeel() {
		
		if (instance != null) {
			SwingUtilities.updateComponentTreeUI(instance);
		}
	}

	private CloseButtonPanel cancelButton;
	private EventSource listener;
	
	
	private ProgressDialog(Frame parent) {
		
		super(parent, Labels.strings[16], false);
		
		JProgressBar progressBar = new JProgressBar();
					 progressBar.setIndeterminate(true);
					 
		JPanel progressPanel = new JPanel(new GridLayout(2, 1, 0, 10));
			   progressPanel.add(new JLabel(Labels.strings[6]));
			   progressPanel.add(progressBar);
			   
		cancelButton = new CloseButtonPanel(Labels.strings[9], this, true);
		
		JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
			   contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			   contentPanel.add(progressPanel, "Center");
			   contentPanel.add(cancelButton, "South");
					   
		setContentPane(contentPanel);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
		// The window's close box does nothing, so the dialog is hidden only through cancel or
		// close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}
	
	
	public final void actionPerformed(ActionEvent event) {
		listener.cancel();
		setVisible(false);
	}
	
	
	public final void setVisible(boolean visible) {
		
		AppResources.mainWindow.setEnabled(!visible);
		
		super.setVisible(visible);
	}
}
