package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Lets the user pick one of the design patterns, the project files in the "pattern" folder, and
 * opens it as a new, untitled project. Its texts come from the "#start pattern" section
 * (ResourceStrings): title, list label, OK and Cancel.
 */
public final class PatternDialog extends JDialog implements ActionListener {
	private static PatternDialog instance;
	private static final File folder = new File("pattern");
	private JList list;
	private ButtonPanel2 buttonPanel;
	private File[] patterns = new File[0];

	public static final PatternDialog getInstance() {
		if (instance == null) {
			instance = new PatternDialog();
		}
		return instance;
	}

	/**
	 * Applies a changed look and feel to the dialog, if it was built.
	 */
	public static final void refreshUI() {
		if (instance != null) {
			SwingUtilities.updateComponentTreeUI(instance);
		}
	}

	private PatternDialog() {
		super(AppResources.mainWindow, ResourceStrings.strings[0], true);
		this.list = new JList();
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.addMouseListener(new MouseAdapter() {
			public final void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2 && list.getSelectedIndex() >= 0) openSelected();
			}
		});
		this.buttonPanel = new ButtonPanel2(ResourceStrings.strings[2], ResourceStrings.strings[3], this, true);
		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(ResourceStrings.strings[1]), BorderLayout.NORTH);
		content.add(new JScrollPane(this.list), BorderLayout.CENTER);
		content.add(this.buttonPanel, BorderLayout.SOUTH);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(content, BorderLayout.CENTER);
		this.setSize(350, 300);
		this.setLocationRelativeTo(AppResources.mainWindow);
	}

	// reads the pattern folder and shows the dialog; the list is read again on every call
	public final void loadPatterns() {
		File[] files = folder.listFiles();
		Vector found = new Vector();
		if (files != null) {
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile() && files[i].getName().toLowerCase().endsWith(".xpg")) found.add(files[i]);
			}
		}
		this.patterns = (File[]) found.toArray(new File[found.size()]);
		Vector names = new Vector();
		for (int i = 0; i < this.patterns.length; i++) {
			String name = this.patterns[i].getName();
			names.add(name.substring(0, name.length() - 4));
		}
		this.list.setListData(names);
		if (this.patterns.length > 0) this.list.setSelectedIndex(0);
		this.buttonPanel.setOkEnabled(this.patterns.length > 0);
		this.setVisible(true);
	}

	public final void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("OK")) {
			if (this.list.getSelectedIndex() >= 0) openSelected();
		} else {
			this.setVisible(false);
		}
	}

	// a pattern opens detached, so the new project has no file and the pattern stays unchanged
	private void openSelected() {
		File pattern = this.patterns[this.list.getSelectedIndex()];
		this.setVisible(false);
		AppContext.projectLoader.open(pattern, true, true);
	}
}
