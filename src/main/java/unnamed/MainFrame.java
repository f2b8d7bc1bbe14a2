/*
 * Main application window: a card layout switches between the editing card, a menu bar over a
 * layered pane holding the workspace panel, and a preview card added later. initLayout must run
 * once after the shared workspace panel and menu bar exist, and addPreview before showPreview.
 * Closing the window either leaves preview or runs exitApplication, which, once every document has
 * agreed to close, saves settings and ends the process.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public final class MainFrame extends JFrame {
	private JPanel cardPanel;

	private CardLayout cardLayout;
	private boolean previewing = false;
	public JLayeredPane layeredPane;
	public GraphicsConfiguration graphicsConfig;

	public MainFrame() {
		super("Xpage Internet Studio");

		setIconImage(AppContext.IconLoader.loadImage("xpage.gif"));

		layeredPane = new JLayeredPane();		
		graphicsConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	public final void initLayout() {

		// JLayeredPane lays out nothing itself, so the listener below sizes the workspace panel to
		// the pane and revalidates it when the pane is resized.
		this.layeredPane.add(AppResources.workspacePanel, JLayeredPane.DEFAULT_LAYER);

		this.layeredPane.addComponentListener(new ComponentAdapter() {
			public final void componentResized(ComponentEvent event) {
				if (AppResources.workspacePanel.getSize() != MainFrame.this.layeredPane
				                                                                      .getSize()) {
					AppResources.workspacePanel
					                          .setSize(MainFrame.this.layeredPane.getSize());

					AppResources.workspacePanel.validate();
				}
			}
		});

		JPanel panel = new JPanel(new BorderLayout());

		panel.add(AppResources.mainMenuBar,
		          BorderLayout.NORTH);
		panel.add(this.layeredPane,
		          BorderLayout.CENTER);

		this.cardPanel = new JPanel(this.cardLayout = new CardLayout());

		this.cardPanel.add(panel, "DRAFT");

		setContentPane(this.cardPanel);

		// The window listener decides what closing means, so the frame itself must not hide or
		// dispose.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public final void windowClosing(WindowEvent e) {
				if (MainFrame.isPreviewing(MainFrame.this)) {
					PreviewPanel.getInstance().deactivate();

					showDraft();
				} else
					exitApplication();
			}

			@Override
			public final void windowActivated(WindowEvent ev) {
				AppResources.helpTabs.topicTree.updatePasteButton();
			}
		});

		KeyStroke keystrokePaste = KeyStroke.getKeyStroke(
		                          KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);

		this.layeredPane.getActionMap().put("PASTE3", AppContext.ToolbarIcons.pasteAction);
		// WHEN_IN_FOCUSED_WINDOW lets Ctrl+V reach the paste action even when focus is in a child
		// component that does not bind that key itself.
		this.layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
		                                                         keystrokePaste, "PASTE3");
	}

	public final void addPreview(Component component) {
		this.cardPanel.add(component, "PREVIEW");
	}

	public final void showPreview() {
		this.previewing = true;
		this.cardLayout.show(this.cardPanel, "PREVIEW");
	}

	public final void showDraft() {
		// Returning to the draft also resets the window icon and deactivates the preview; calling
		// it while not previewing does nothing.
		if (this.previewing) {
			this.previewing = false;
			this.cardLayout.show(this.cardPanel, "DRAFT");
			setIconImage(AppContext.IconLoader.loadImage("xpage.gif"));
			PreviewPanel.getInstance().deactivate();
		}
	}

	public final void addInternalFrame(JInternalFrame internalFrame) {
		this.layeredPane.add(internalFrame, JLayeredPane.DRAG_LAYER);
	}

	public final void refreshViews() {
		AppResources.workspacePanel.loadPalettes();

		// Only the first ten slots of OptionGroups.groups are visited, and empty ones are skipped.
		for (int i = 0; i < 10; i++) {
			if (OptionGroups.groups[i] != null) {
				OptionGroups.groups[i].refresh();
			}
		}
		AppResources.workspacePanel.validate();
		SystemLauncher.setMonitoring(true);
	}

	public final void exitApplication() {
		boolean cancelled = false;
		boolean confirmed = true;

		// Each pass asks the current document to close; the loop relies on a confirmed close
		// removing it from the list, and the first refusal cancels the whole exit.
		while (DocumentManager.getDocuments().size() > 0 && cancelled == false)
			if (DocumentManager.getCurrentDocument().confirmClose(
			                                                 true, true) == false) {
				cancelled = true;
				confirmed = false;
			}

		if (confirmed == true) {

			AppContext.preferences.savePrefs();
			AppResources.workspacePanel.saveLayout();

			for (int i = 0; i < 10; i++) {
				if (OptionGroups.groups[i] != null) {
					OptionGroups.groups[i].apply();
				}
			}

			AppContext.recentFiles.clear();

			Vector documents = DocumentManager.getDocuments();
			// The recent-files list is rebuilt from the work directories of the documents still
			// listed, so each entry must be a Project.
			for (int i = 0; i < documents.size(); i++) {
				File dir = ((Project) documents.get(i)).workDir;
				AppContext.recentFiles.add(dir);
			}
			AppResources.themeSettings.saveSettings();
			AppContext.styleDefaults.save();
			AppContext.usageTracker.save();
			ConnectionDialog2.disconnect();
			ServerInfoDialog.stopServer();
			SystemLauncher.setMonitoring(false);
			System.exit(0);
		}
	}

	/**
	 * Gets the value of previewing.
	 * 
	 * @param obj
	 *                MainFrame The MainFrame from where the flag is retrieved.
	 * @return A boolean indicating the MainFrame's state.
	 */
	public static final boolean isPreviewing(MainFrame obj) {
		return obj.previewing;
	}
}
