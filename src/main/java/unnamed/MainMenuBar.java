/*
 * Menu bar built once in the constructor. Ten menus come from MenuFactory and are filled mostly
 * with menu items made by the shared AppContext.ToolbarIcons actions; six of them go onto the bar
 * and the rest nest inside those. Optional items appear only when their AppConfig check passes.
 * The bar listens to the items it builds and to the size spinner: actionPerformed dispatches on
 * the event source, and stateChanged stores the spinner value in AppResources.defaultSize.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class MainMenuBar extends JMenuBar implements ActionListener, ChangeListener
{
	/**
	 * Starts at AppResources.defaultSize and allows 5 to 100 in steps of 1; SpinnerNumberModel
	 * throws IllegalArgumentException at construction if that start value is outside the range.
	 */
	private javax.swing.JSpinner zoomSpinner = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(
					AppResources.defaultSize, 5, 100, 1));

	private JMenu fileMenu;
	private JMenu recentFilesMenu;
	private JMenu toolsMenu;
	private JMenu editMenu;
	private JMenu viewMenu;
	private JMenu effectsMenu;
	private JMenu selectionMenu;
	private JMenu imageMenu;
	private JMenu extraMenu;
	private JMenu helpMenu;
	private JMenuItem addImagesItem;

	public MainMenuBar()
	{
		zoomSpinner.setBorder(BorderFactory.createEmptyBorder());
		// The spinner's own border is removed, and its editor gets a one-pixel line in the look
		// and feel's controlShadow color instead.
		zoomSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager
				.getColor("controlShadow"), 1));
		
		zoomSpinner.addChangeListener(this);
		JPanel zoomPercent = new JPanel(new BorderLayout(5, 0));
		zoomPercent.add(zoomSpinner, BorderLayout.CENTER);
		zoomPercent.add(new JLabel(" px"), BorderLayout.EAST);
		// The label sits on the left and the spinner with " px" on the right; the outer panels are
		// not opaque, so the menu background shows through.
		JPanel zoomPanel = new JPanel(new BorderLayout(5, 0));
		zoomPanel.setOpaque(false);
		zoomPanel.add(new JLabel(Messages.messages[63]), BorderLayout.CENTER);
		zoomPanel.add(zoomPercent, BorderLayout.EAST);
		JPanel centerPanel = new JPanel();
		centerPanel.setOpaque(false);
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.setOpaque(false);
		northPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
		northPanel.add(centerPanel, BorderLayout.CENTER);
		northPanel.add(zoomPanel, BorderLayout.EAST);
		// The same blank icon is set on the recent-files, tools, effects, launch and extra
		// submenus.
		ImageIcon empty = AppContext.IconLoader.loadIcon("empty.gif");
		fileMenu = MenuFactory.createMenu((byte) 0);
		recentFilesMenu = MenuFactory.createMenu((byte) 1);
		toolsMenu = MenuFactory.createMenu((byte) 2);
		editMenu = MenuFactory.createMenu((byte) 3);
		viewMenu = MenuFactory.createMenu((byte) 4);
		effectsMenu = MenuFactory.createMenu((byte) 5);
		selectionMenu = MenuFactory.createMenu((byte) 6);
		imageMenu = MenuFactory.createMenu((byte) 7);
		extraMenu = MenuFactory.createMenu((byte) 8);
		helpMenu = MenuFactory.createMenu((byte) 9);
		recentFilesMenu.setIcon(empty);
		// One item is made per entry, read once here; each entry must be a File or the cast
		// throws.
		ArrayList files = AppContext.recentFiles.files;

		for (int i = 0; i < files.size(); i++)
		{
			FileMenuItem item = new FileMenuItem((File) files.get(i));
			item.addActionListener(this);
			recentFilesMenu.add(item);
		}

		toolsMenu.setIcon(empty);
		toolsMenu.add(AppContext.ToolbarIcons.importTemplateAction.createMenuItem());
		toolsMenu.add(AppContext.ToolbarIcons.importArchiveAction.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.newAction.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.openAction.createMenuItem());
		fileMenu.add(recentFilesMenu);

		// Each AppConfig check below decides whether its items are added at all, so the menus'
		// contents vary with configuration.
		if (AppConfig.isSnapEnabled())
			fileMenu.add(AppContext.ToolbarIcons.patternAction.createMenuItem());

		fileMenu.add(AppContext.ToolbarIcons.saveAction.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.saveAsAction.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.exportPageAction.createMenuItem());
		fileMenu.addSeparator();
		fileMenu.add(toolsMenu);
		fileMenu.addSeparator();

		if (AppConfig.isPlainEdition())
		{
			AppContext.ToolbarIcons.addEditionItems(fileMenu);
			fileMenu.addSeparator();
		}

		fileMenu.add(AppContext.ToolbarIcons.pdfAction.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.printAction.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.previewAction.createMenuItem());
		fileMenu.addSeparator();
		fileMenu.add(AppContext.ToolbarIcons.publishAction.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.ftpAction.createMenuItem());

		if (AppConfig.isHomeEdition() || AppConfig.isSpecialEdition())
		{
			fileMenu.addSeparator();
			fileMenu.add(AppContext.ToolbarIcons.textEditorAction.createMenuItem());
		}

		fileMenu.addSeparator();
		fileMenu.add(AppContext.ToolbarIcons.exitAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.undoAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.redoAction.createMenuItem());
		editMenu.addSeparator();
		editMenu.add(AppContext.ToolbarIcons.cutAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.copyAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.deleteAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.selectAllAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.selectToolAction.createMenuItem());
		editMenu.addSeparator();

		if (AppConfig.isRedoEnabled())
		{
			AppContext.ToolbarIcons.addEditItems(editMenu);
			editMenu.addSeparator();
		}

		editMenu.add(AppContext.ToolbarIcons.findAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.preferencesAction.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.colorAction.createMenuItem());
		effectsMenu.setIcon(empty);

		// Only option indexes 0 to 9 that OptionGroups reports as used get a check box, which is
		// registered under its index and reports to actionPerformed.
		for (byte i = 0; i < 10; i++)
		{
			if (OptionGroups.isUsed(i))
			{
				OptionCheckBox check = new OptionCheckBox(i);
				check.addActionListener(this);
				OptionGroups.register(i, check);
				effectsMenu.add(check);
			}
		}

		effectsMenu.addSeparator();
		// Added as an Action, so JMenu builds the menu item itself instead of using
		// createMenuItem.
		effectsMenu.add(AppContext.ToolbarIcons.panelLayoutAction);
		viewMenu.add(AppContext.ToolbarIcons.showFrames.createMenuItem2());
		viewMenu.addSeparator();
		viewMenu.add(AppContext.ToolbarIcons.showGrid.createMenuItem2());
		// The size control panel sits directly in the menu, right after the grid toggle.
		viewMenu.add(northPanel);
		viewMenu.addSeparator();
		viewMenu.add(AppContext.ToolbarIcons.snapToGrid.createMenuItem2());
		viewMenu.addSeparator();
		viewMenu.add(AppContext.ToolbarIcons.showRulers.createMenuItem2());
		viewMenu.add(AppContext.ToolbarIcons.showToolbox.createMenuItem2());
		viewMenu.add(AppContext.ToolbarIcons.refreshAction.createMenuItem());
		viewMenu.add(AppContext.ToolbarIcons.showStatusBar.createMenuItem2());
		viewMenu.addSeparator();
		viewMenu.add(effectsMenu);
		addImagesItem = new JMenuItem(ResourceTable.labels[5], AppContext.IconLoader.loadIcon("addimages.gif"));
		addImagesItem.addActionListener(this);
		JMenu launchMenu = new JMenu(HelpTexts.labels[13]);
		launchMenu.setIcon(empty);
		byte[] secondaryMenu = AppConfig.getSecondaryKeyTable();

		// A negative table entry becomes a separator and any other a TypedMenuItem for that byte;
		// for example, {0, -1, 3} gives item 0, a separator, then item 3.
		for (int i = 0; i < secondaryMenu.length; i++)
		{
			if (secondaryMenu[i] < 0)
				launchMenu.addSeparator();
			else
				launchMenu.add(new TypedMenuItem(secondaryMenu[i], this));
		}

		byte[] selectionTable = AppConfig.getPrimaryKeyTable();

		// Same scheme as the launch menu, except that non-negative entries index
		// ResourceTable.tools and must lie within it.
		for (int i = 0; i < selectionTable.length; i++)
		{
			if (selectionTable[i] < 0)
				selectionMenu.addSeparator();
			else
				selectionMenu.add(ResourceTable.tools[selectionTable[i]].createMenuItem());
		}

		selectionMenu.addSeparator();
		selectionMenu.add(addImagesItem);
		imageMenu.add(AppContext.ToolbarIcons.bringToFrontAction.createMenuItem());

		if (AppConfig.isUndoEnabled())
			imageMenu.add(AppContext.ToolbarIcons.sendToBackAction.createMenuItem());

		if (AppConfig.isRulerVisible())
			imageMenu.add(AppContext.ToolbarIcons.bringForwardAction.createMenuItem());

		if (AppConfig.isZoomEnabled())
			imageMenu.add(AppContext.ToolbarIcons.sendBackwardAction.createMenuItem());

		if (AppConfig.isClipboardEnabled())
			imageMenu.add(AppContext.ToolbarIcons.imageEditorAction.createMenuItem());

		imageMenu.addSeparator();
		imageMenu.add(AppContext.ToolbarIcons.editAsImageAction.createMenuItem());

		// The extra submenu and the separator before it are added to the image menu only when
		// isPrintEnabled() is true.
		if (AppConfig.isPrintEnabled())
		{
			extraMenu.setIcon(empty);
			extraMenu.add(AppContext.ToolbarIcons.infoAction.createMenuItem());
			extraMenu.add(AppContext.ToolbarIcons.remoteAction.createMenuItem());
			imageMenu.addSeparator();
			imageMenu.add(extraMenu);
		}

		helpMenu.add(AppContext.ToolbarIcons.helpAction.createMenuItem());
		helpMenu.add(launchMenu);
		helpMenu.add(AppContext.ToolbarIcons.updateAction.createMenuItem());
		helpMenu.add(AppContext.ToolbarIcons.aboutAction.createMenuItem());
		// Only these six menus go on the bar; the others are reached as submenus.
		add(fileMenu);
		add(editMenu);
		add(viewMenu);
		add(selectionMenu);
		add(imageMenu);
		add(helpMenu);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the source in this order: effect check boxes, recent files, the add-images
		// item, launch items; any other source is ignored.
		if (e.getSource() instanceof OptionCheckBox)
		{
			OptionCheckBox option = (OptionCheckBox) e.getSource();
			// The check box's new selected state becomes the visibility of that option's piece in
			// the workspace.
			AppResources.workspacePanel.setPieceVisible(option.option, option.isSelected());
		}
		else if (e.getSource() instanceof FileMenuItem)
		{
			FileMenuItem menuItem = (FileMenuItem) e.getSource();
			boolean check = true;

			// Outside the standard edition, an open document must first agree to close; with no
			// document, or in the standard edition, the file opens directly.
			if (!AppConfig.isStandardEdition() && DocumentManager.getCurrentDocument() != null)
				check = DocumentManager.getCurrentDocument().confirmClose(true, true);

			if (check)
				AppContext.projectLoader.open(menuItem.file, false, false);
		}
		else if (e.getSource().equals(addImagesItem))
		{
			// Mode 0 is applied before the chooser opens; a cancelled chooser returns null and
			// nothing is added.
			AppResources.workspacePanel.applyMode((byte) 0);
			File file;

			if ((file = ImageFileChooser.getInstance().chooseFile(
					AppResources.mainWindow)) != null)
			{
				AppResources.helpTabs.topicTree.addImage(file, true);
			}
		}
		else if (e.getSource() instanceof TypedMenuItem)
		{
			TypedMenuItem menuItem = (TypedMenuItem) e.getSource();
			LauncherFrame.getInstance().showEntry(menuItem.kind);
		}
	}

	public void stateChanged(ChangeEvent e)
	{
		// The value is an Integer because the model was built from int arguments; the grid size is
		// reset after the new value is stored.
		AppResources.defaultSize = ((Integer) zoomSpinner.getValue()).intValue();
		AppResources.canvasScrollPane.resetGridSize();
	}
}
