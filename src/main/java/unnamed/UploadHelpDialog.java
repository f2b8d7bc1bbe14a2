package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class UploadHelpDialog extends JDialog implements ActionListener {
	/**
	 * Created on first call and reused afterwards. There is no locking, so calls belong on a
	 * single thread.
	 */
	public static final UploadHelpDialog getInstance() {
		if (UploadHelpDialog.instance == null) {
			UploadHelpDialog.instance = new UploadHelpDialog(AppResources.mainWindow);
		}
		return UploadHelpDialog.instance;
	}

	private static UploadHelpDialog instance;
	private JCheckBox dontShowAgainBox;
	private CloseButtonPanel buttonPanel;

	private UploadHelpDialog(Frame parent) {
		// Modal, so showing it blocks the caller until the dialog is hidden.
		super(parent, ParserNames.names[0], true);
		JLabel imageLabel = new JLabel(AppContext.IconLoader.loadIcon("upload_help.gif"));
		this.dontShowAgainBox = new JCheckBox(HelpTexts.labels[0xb]);
		this.buttonPanel = new CloseButtonPanel(HelpTexts.labels[0xa], this, true);
		this.buttonPanel.contentPanel.setLayout(new BorderLayout());
		this.buttonPanel.contentPanel.add(this.dontShowAgainBox, "West");
		this.buttonPanel.contentPanel.add(new JPanel(), "Center");
		JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// 22 and 30 are VERTICAL_SCROLLBAR_ALWAYS and HORIZONTAL_SCROLLBAR_AS_NEEDED.
		contentPanel.add(new JScrollPane(imageLabel, 22, 30), "Center");
		contentPanel.add(this.buttonPanel, "South");
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(contentPanel, "Center");
		this.setSize(550, 400);
		this.setLocationRelativeTo(parent);
		// 0 is DO_NOTHING_ON_CLOSE. The close button is routed to hideDialog below, so it also
		// honours the checkbox.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(WindowEvent evt) {
				hideDialog();
			}
		});
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.hideDialog();
	}

	/**
	 * Hides rather than disposes, so the single instance can be shown again. This is the only
	 * place the flag changes, and it is only ever cleared, never set back to true.
	 */
	private void hideDialog() {
		if (this.dontShowAgainBox.isSelected()) {
			AppContext.preferences.parserHelp = false;
		}
		this.setVisible(false);
	}
}
