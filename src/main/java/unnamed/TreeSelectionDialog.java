/*
 * Modal dialog that lists the current document's page tree with a checkbox beside each SiteTree
 * node, with one shared instance per parent kind. show rebuilds the selections map from the
 * document's tree, keeping earlier choices, then blocks until a button-panel action hides the
 * dialog and sets confirmed from whether its command was OK. Clicks on nodes and the all, none and
 * invert buttons flip the Boolean entries, and getSelectedItems reads the checked pages
 * afterwards. The nested renderer draws each node's checkbox from the same map, reached through
 * getSelectionsOf.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;


public final class TreeSelectionDialog extends JDialog implements ActionListener, MouseListener
{

	/**
	 * Separate singletons for dialog and frame parents. Each is built on first request, and later
	 * requests return it unchanged, whatever parent or message they pass.
	 */
	private static TreeSelectionDialog dialogInstance = null;
	private static TreeSelectionDialog frameInstance = null;

	/**
	 * Returns the instance of {@code TreeSelectionDialog} created for the specified dialog.
	 * If the instance does not exist, a new one is created.
	 *
	 * @param parent the parent dialog
	 * @param message the message to display
	 * @return the {@code TreeSelectionDialog} instance
	 */
	public static final TreeSelectionDialog getInstance(Dialog parent, String message)
	{
		if (dialogInstance == null)
		{
			dialogInstance = new TreeSelectionDialog(parent, message);
		}
		return dialogInstance;
	}

	/**
	 * Returns the instance of {@code TreeSelectionDialog} created for the specified frame.
	 * If the instance does not exist, a new one is created.
	 *
	 * @param parent the parent frame
	 * @param message the message to display
	 * @return the {@code TreeSelectionDialog} instance
	 */
	public static final TreeSelectionDialog getInstance(Frame parent, String message)
	{
		if (frameInstance == null)
		{
			frameInstance = new TreeSelectionDialog(parent, message);
		}
		return frameInstance;
	}

	/**
	 * Reapplies the current look and feel to whichever instances exist, since they are kept and
	 * reused across shows.
	 */
	public static final void refreshUI()
	{
		if (dialogInstance != null)
		{
			SwingUtilities.updateComponentTreeUI(dialogInstance);
		}
		if (frameInstance != null)
		{
			SwingUtilities.updateComponentTreeUI(frameInstance);
		}
	}



	private JTree tree;
	private JButton selectAllButton;
	private JButton selectNoneButton;
	private JButton invertButton;
	private ButtonPanel2 buttonPanel;
	/**
	 * Maps each SiteTree page to Boolean.TRUE or Boolean.FALSE. The flags are compared by identity
	 * with Boolean.TRUE, so only those two constants may be stored.
	 */
	private Hashtable selections;

	/**
	 * Outcome of the last call to {@link #show}. If {@code true} it indicates the user confirmed the selection.
	 * If {@code false} it indicates they cancelled the action.
	 */
	public boolean confirmed;

	public TreeSelectionDialog(Dialog parent, String message)
	{
		// The title comes from entry 24 of ParserNames.names; modal is true, so show blocks until
		// the dialog is hidden.
		super(parent, ParserNames.names[24], true);
		buildUI(message);
	}

	public TreeSelectionDialog(Frame parent, String message)
	{
		super(parent, ParserNames.names[24], true);
		buildUI(message);
	}

	private void buildUI(String message)
	{
		tree = new JTree();
		// Checking is kept in selections, not in the tree's selection; the renderer ignores the
		// selected flag.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRootVisible(true);
		tree.setEditable(false);
		tree.setCellRenderer(new CheckTreeCellRenderer());
		tree.addMouseListener(this);
		selectAllButton = new JButton(ParserNames.names[26]);
		selectAllButton.addActionListener(this);
		selectNoneButton = new JButton(ParserNames.names[27]);
		selectNoneButton.addActionListener(this);
		invertButton = new JButton(ParserNames.names[28]);
		invertButton.addActionListener(this);
		buttonPanel = new ButtonPanel2(ParserNames.names[18], ParserNames.names[19], this, true);
		JPanel controlPanel = new JPanel(new GridBagLayout());
		// The shared constraints holder is reset before each add. The tree sits in column 1, spans
		// 4 rows and takes all the extra space. The buttons stack in column 2, rows 1 to 3, and an
		// empty panel in row 4 absorbs spare height so the buttons stay at the top.
		AppResources.defaultHolder.set(1, 1, 1, 4, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 10), 0, 0);
		controlPanel.add(new JScrollPane(tree), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		controlPanel.add(selectAllButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		controlPanel.add(selectNoneButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		controlPanel.add(invertButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 4, 1, 1, 0.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(1, 1, 1, 1), 0, 0);
		controlPanel.add(new JPanel(), AppResources.defaultHolder);
		JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.add(new JLabel(message), BorderLayout.NORTH);
		contentPanel.add(controlPanel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
		pack();
		// The height comes from pack, but the width is fixed at 450; a null location centres the
		// dialog on screen.
		setSize(450, getHeight());
		setLocationRelativeTo(null);
		// Created once here, so choices persist across show calls on the same instance.
		selections = new Hashtable();
	}

	public final void show()
	{
		// Reset first, so that closing the window without a button reports not confirmed.
		confirmed = false;
		// A current document is required; its pageModel becomes the tree's model.
		Project pane = DocumentManager.getCurrentDocument();
		DefaultTreeModel model = pane.pageModel;
		DefaultMutableTreeNode m_root = (DefaultMutableTreeNode) model.getRoot();
		// pages no longer in this document's tree, closed projects' pages among them, leave the map
		Vector gone = new Vector();
		// Stale keys are collected first and removed afterwards, so the key enumeration runs over
		// an unchanged table.
		for (Enumeration e = selections.keys(); e.hasMoreElements(); )
		{
			SiteTree page = (SiteTree) e.nextElement();
			if (page.tree == null || page.tree.getRoot() != m_root) gone.add(page);
		}
		for (int i = 0; i < gone.size(); i++) selections.remove(gone.get(i));
		// The breadth-first walk visits the root and every descendant, so nested pages get entries
		// too; other nodes get none and show no checkbox.
		for (Enumeration e = m_root.breadthFirstEnumeration(); e.hasMoreElements(); )
		{
			DefaultMutableTreeNode cur = (DefaultMutableTreeNode) e.nextElement();
			Object obj = cur.getUserObject();
			// Only pages not yet in the map default to checked. Earlier choices for the pages of
			// this tree survive between shows.
			if ((obj instanceof SiteTree) && !selections.containsKey(obj))
			{
				selections.put(obj, Boolean.TRUE);
			}
		}
		// The model is set only after the map is complete, so the first render finds an entry for
		// every page.
		tree.setModel(model);
		// Being modal, this returns only after actionPerformed hides the dialog or the window is
		// closed.
		super.show();
	}

	public final void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource().equals(selectAllButton))
		{
			// Only keys already in the map are touched, and after show these cover every page of
			// the displayed tree.
			for (Enumeration e = selections.keys(); e.hasMoreElements(); )
			{
				selections.put(e.nextElement(), Boolean.TRUE);
			}
			// No node events fire here, so revalidate and repaint make the tree redraw every
			// checkbox.
			tree.revalidate();
			tree.repaint();
		}
		else if (evt.getSource().equals(selectNoneButton))
		{
			for (Enumeration e = selections.keys(); e.hasMoreElements(); )
			{
				selections.put(e.nextElement(), Boolean.FALSE);
			}
			tree.revalidate();
			tree.repaint();
		}
		else if (evt.getSource().equals(invertButton))
		{
			for (Enumeration e = selections.keys(); e.hasMoreElements(); )
			{
				Object key = e.nextElement();
				Object value = selections.get(key);
				// Any value not identical to Boolean.TRUE becomes TRUE.
				selections.put(key, (value == Boolean.TRUE) ? Boolean.FALSE : Boolean.TRUE);
			}
			tree.revalidate();
			tree.repaint();
		}
		else
		{
			// Any other action comes from the button panel. Only the command OK confirms and every
			// other command cancels; either way the dialog hides, which ends the modal show.
			confirmed = evt.getActionCommand().equals("OK");
			setVisible(false);
		}
	}

	public final void mouseClicked(MouseEvent e)
	{
		// Clicks on empty space give a null path and are ignored. Each click event toggles, so a
		// double click toggles twice.
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		DefaultMutableTreeNode node = null;
		Object obj = null;
		if ((path != null) && ((obj = (node = (DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()) instanceof SiteTree))
		{
			SiteTree page = (SiteTree) obj;
			// Unboxing needs the page to have an entry, which show provides for every page in the
			// displayed tree.
			boolean flag = ((Boolean) selections.get(page)).booleanValue();
			selections.put(page, (flag) ? Boolean.FALSE : Boolean.TRUE);
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			// nodeChanged redraws only this row, with its new checkbox state.
			model.nodeChanged(node);
		}
	}

	public final void mousePressed(MouseEvent e)
	{
	}

	public final void mouseReleased(MouseEvent e)
	{
	}

	public final void mouseExited(MouseEvent e)
	{
	}

	public final void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * Results follow Hashtable key order, not tree order; unchecked pages are left out.
	 */
	public final SiteTree[] getSelectedItems()
	{
		Vector selected = new Vector();
		for (Enumeration e = selections.keys(); e.hasMoreElements(); )
		{
			Object next = e.nextElement();
			if (selections.get(next) == Boolean.TRUE)
			{
				selected.add(next);
			}
		}
		SiteTree[] result = new SiteTree[selected.size()];
		for (int i = 0; i < result.length; ++i)
		{
			result[i] = (SiteTree) selected.get(i);
		}
		return result;
	}

	/**
	 * One panel reused for every row, with the checkbox on the west and the icon label in the
	 * centre.
	 */
	final class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer
	{

		public final TreeSelectionDialog dialog;
		private JCheckBox checkBox;
		private JLabel label;
		private Icon newIcon, projectIcon;

		public CheckTreeCellRenderer()
		{
			super(new BorderLayout());
			dialog = TreeSelectionDialog.this;
			setOpaque(false);
			checkBox = new JCheckBox();
			checkBox.setOpaque(false);
			label = new JLabel();
			label.setOpaque(false);
			add(checkBox, BorderLayout.WEST);
			add(label, BorderLayout.CENTER);
			newIcon = AppContext.IconLoader.loadIcon("new.gif");
			projectIcon = AppContext.IconLoader.loadIcon("project.gif");
		}

		public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();
			// The label shows the user object's toString for every node.
			label.setText(obj.toString());
			if (obj instanceof SiteTree)
			{
				checkBox.setVisible(true);
				// A box is checked only when the stored flag is Boolean.TRUE; pages missing from
				// the map render unchecked.
				checkBox.setSelected(getSelectionsOf(dialog).get(obj) == Boolean.TRUE);
				if (getSelectionsOf(dialog).contains(obj))
				{
					checkBox.setVisible(Boolean.TRUE == getSelectionsOf(dialog).get(obj));
				}
				label.setIcon(newIcon);
			}
			else
			{
				checkBox.setVisible(false);
				// Project nodes get project.gif, and other non-page nodes get the look-and-feel
				// open or closed folder icon, depending on whether they are expanded.
				label.setIcon((obj instanceof Project) ? projectIcon : UIManager.getIcon((expanded) ? "Tree.openIcon" : "Tree.closedIcon"));
			}
			return this;
		}
	}

	/**
	 * Static accessor that lets the inner renderer read the map.
	 */
	public static final Hashtable getSelectionsOf(TreeSelectionDialog dialog)
	{
		return dialog.selections;
	}

}
