package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The project properties: the site's meta data, its colours and its start page, one tab each.
 * The panels write their changes straight into the project. Texts come from the "project props"
 * section (KeyNames).
 */
public final class ProjectDialog extends JDialog implements ActionListener {
	private static ProjectDialog instance;
	private EntryEditorPanel entryPanel;
	private BevelColorPanel colorPanel;
	private ConfigPanel configPanel;

	public static final ProjectDialog getInstance() {
		if (instance == null) {
			instance = new ProjectDialog();
		} else {
			SwingUtilities.updateComponentTreeUI(instance);
		}
		return instance;
	}

	private ProjectDialog() {
		super(AppResources.mainWindow, KeyNames.names[0], true);
		this.entryPanel = new EntryEditorPanel();
		this.colorPanel = new BevelColorPanel();
		this.configPanel = new ConfigPanel();
		JTabbedPane tabs = new JTabbedPane();
		tabs.add(KeyNames.names[1], this.entryPanel);
		tabs.add(KeyNames.names[2], this.colorPanel);
		tabs.add(KeyNames.names[3], this.configPanel);
		CloseButtonPanel buttonPanel = new CloseButtonPanel(KeyNames.names[13], this, true);
		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(tabs, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(content, BorderLayout.CENTER);
		this.pack();
		this.setLocationRelativeTo(AppResources.mainWindow);
	}

	public final void showProject(Project project) {
		this.entryPanel.loadEntry(project);
		this.colorPanel.loadSettings(project);
		this.configPanel.setConfig(project);
		this.setVisible(true);
	}

	public final void actionPerformed(ActionEvent event) {
		this.setVisible(false);
	}
}
