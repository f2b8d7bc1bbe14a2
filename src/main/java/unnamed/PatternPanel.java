package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * Pattern browser with a tree of locations beside a table of items and a status bar below.
 */
public final class PatternPanel extends JPanel {
	private RemoteFileTable table;
	private RemoteFileTree patternList;
	private JScrollPane tableScroll;
	private JScrollPane listScroll;
	private JSplitPane splitPane;
	public StatusPanel statusBar;

	public PatternPanel() {
		super(new BorderLayout());
		this.table = new RemoteFileTable();
		this.table.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
		this.patternList = new RemoteFileTree();
		this.patternList.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
		this.tableScroll = new JScrollPane(this.table);
		this.tableScroll.setBorder(BorderFactory.createEmptyBorder());
		this.listScroll = new JScrollPane(this.patternList);
		this.listScroll.setBorder(BorderFactory.createEmptyBorder());
		JLabel treeHeaderLabel = new JLabel(FtpViewTexts.labels[3]);
		treeHeaderLabel.setBorder(BorderFactory.createEtchedBorder());
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(treeHeaderLabel, "North");
		listPanel.add(this.listScroll, "Center");
		// 1 is HORIZONTAL_SPLIT, which places the tree to the left of the table.
		this.splitPane = new JSplitPane(1, listPanel, this.tableScroll);
		this.statusBar = new StatusPanel();
		this.add(new RemoteToolBar(), "North");
		this.add(this.splitPane, "Center");
		this.add(this.statusBar, "South");
	}

	public final void placeDivider() {
		// A proportional location only takes effect once the split pane has a size, so this must
		// run after layout.
		this.splitPane.setDividerLocation(0.3);
	}

	public final void showPattern(RemoteItem pattern) {
		this.patternList.expandNode(pattern);
	}

	public final void setPatterns(RemoteItem[] patterns) {
		this.table.setItems(patterns);
	}

	public final void promptCreate() {
		String patternName = JOptionPane.showInputDialog(ActionHub.mainWindow, SharedRefs.project.getKey(0),
				SharedRefs.project.getValue(0), JOptionPane.PLAIN_MESSAGE);
		// A null name means the dialog was cancelled.
		if (patternName != null) {
			// Starts true, so an exception from create still reloads the list and shows no error.
			boolean success = true;
			try {
				success = SharedRefs.mainFrame.makeDirectory(patternName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (success) {
				this.reloadList();
			} else {
				JOptionPane.showMessageDialog(ActionHub.mainWindow, SharedRefs.project.getKey(1),
						SharedRefs.project.getValue(1), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public final void confirmSave() {
		// Option type 2 is OK_CANCEL and 0 is OK_OPTION. Any other answer, including closing the
		// dialog, skips the delete.
		if (JOptionPane.showConfirmDialog(ActionHub.mainWindow, SharedRefs.project.getKey(2),
				SharedRefs.project.getValue(2), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
			SharedRefs.mainFrame.delete(this.table.getSelectedItems(), this.patternList.getSelectedPath());
		}
	}

	public final void clearPatterns() {
		this.patternList.selectParent();
	}

	public final void reloadList() {
		this.patternList.refresh();
	}

	public final void promptRename() {
		// Requires at least one selected row; only the first one is renamed.
		String currentName = this.table.getSelectedItems()[0].asset.label;
		String newName = JOptionPane.showInputDialog(ActionHub.mainWindow, SharedRefs.project.getKey(4),
				currentName);
		if (newName != null) {
			// Success is judged by the state after rename, not by a return value. An exception
			// leaves it false, so the error message is shown.
			boolean success = false;
			try {
				SharedRefs.mainFrame.rename(currentName, newName);
				success = SharedRefs.mainFrame.lastReply().isValidCode();
			} catch (Exception localException) {
			}
			if (success) {
				this.reloadList();
			} else {
				JOptionPane.showMessageDialog(ActionHub.mainWindow, SharedRefs.project.getKey(5),
						SharedRefs.project.getValue(5), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public final void setActive(boolean visible) {
		if (visible) {
			this.patternList.loadRoot();
			this.patternList.setBackground(this.table.getBackground());
			this.tableScroll.getViewport().setBackground(this.table.getBackground());
		} else {
			// Deactivating drops the tree model and the table rows and greys both areas with the
			// "control" colour.
			this.statusBar.setCount(0);
			this.patternList.setModel(null);
			TableModel model = this.table.getModel();
			if (model instanceof FileTableModel) {
				((FileTableModel) model).clearItems();
			}
			this.patternList.setBackground(UIManager.getColor("control"));
			this.tableScroll.getViewport().setBackground(UIManager.getColor("control"));
		}
	}

	public final Asset[] getPatternSettings() {
		// An empty selection yields an empty array.
		RemoteItem[] patterns = this.table.getSelectedItems();
		Asset[] results = new Asset[patterns.length];
		for (int i = 0; i < results.length; i++) {
			results[i] = patterns[i].asset;
		}
		return results;
	}

	public final String getCurrentName() {
		return this.patternList.getSelectedPath();
	}
}
