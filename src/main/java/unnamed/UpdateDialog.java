/*
 * Modal dialog showing a scrollable image with a check box to stop showing it, kept as one
 * instance per owner window. The static showFor methods look up the owner in openWindows and
 * either reshow the cached dialog or build and cache a new one. Closing by button or by the window
 * frame runs closeDialog, which records the check box in the preferences and hides the dialog
 * without disposing it, so it can be shown again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public final class UpdateDialog extends JDialog implements ActionListener {
	


	/**
	 * Maps each owner window to its dialog; nothing in this class removes entries, so each owner
	 * keeps its dialog once built.
	 */
	private static Hashtable openWindows = new Hashtable();

	private JCheckBox showAgainBox;
	private CloseButtonPanel bottomPanel;



	public static final void showFor(Dialog owner) {
		UpdateDialog win;



		// A reused dialog keeps the check box state from its last showing.
		if (openWindows.containsKey(owner)) {
			win = (UpdateDialog)openWindows.get(owner);
			win.show();
			
			return;
		}


		win = new UpdateDialog(owner); 

		openWindows.put(owner, win);
		win.show();
	}

	public static final void showFor(Frame owner) {
		UpdateDialog win;



		if (openWindows.containsKey(owner)) {
			win = (UpdateDialog)openWindows.get(owner);
			win.show();
			
			return;
		}


		win = new UpdateDialog(owner); 

		openWindows.put(owner, win);
		win.show();
	}





	private UpdateDialog(Dialog owner) {
		super(owner, "Xpage Internet Studio 6.0", true);
		
		buildUi();
	}

	private UpdateDialog(Frame owner) {
		super(owner, "Xpage Internet Studio 6.0", true);
		
		buildUi();
	}



	private void buildUi() {
		JLabel lab = new JLabel(AppContext.IconLoader.loadIcon("update.jpg"));


		showAgainBox = new JCheckBox(HelpTexts.labels[11]);
		bottomPanel = new CloseButtonPanel(HelpTexts.labels[10], this, true);
		bottomPanel.contentPanel.setLayout(new BorderLayout());
		bottomPanel.contentPanel.add(showAgainBox, BorderLayout.WEST);
		bottomPanel.contentPanel.add(new JPanel(), BorderLayout.CENTER);	// wegen Ausrichtung



		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		panel.add(new JScrollPane(lab, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		panel.add(bottomPanel, BorderLayout.SOUTH);



		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		
		pack();
		
		// Keeps the packed width but fixes the height at 500 pixels, so a tall image scrolls
		// rather than stretching the dialog.
		setSize(getWidth(), 500);
		
		
		setLocationRelativeTo(null);	// Mitte

		// The frame's close box goes through closeDialog, so the check box is honored there as
		// well.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public final void windowClosing(WindowEvent ev) {
				closeDialog();
			}
		});
	}



	public final void actionPerformed(ActionEvent ev) {
		closeDialog();
	}



	private void closeDialog() {

	// nicht mehr anzeigen
		if (showAgainBox.isSelected()) {
			// Only clearing happens here; leaving the box unchecked later does not set the
			// preference back.
			AppContext.preferences.showUpdateDialog = false;
		}


		setVisible(false);
	}	// closeDialog

	
	
}
