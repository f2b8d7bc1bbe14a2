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

/**
 * Builds the main menus once. Which items appear depends on AppConfig edition and feature flags,
 * and the order of the add calls is the menu order.
 */
public final class MainMenuBar extends JMenuBar implements ActionListener, ChangeListener
{
	/**
	 * Zoom spinner from 5 to 100 px. SpinnerNumberModel throws IllegalArgumentException if
	 * defaultSize is outside that range when this field is initialised.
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
		// The spinner's own border is removed and a 1 px line put on the editor instead, so it
		// sits flat inside a menu.
		zoomSpinner.setBorder(BorderFactory.createEmptyBorder());
		zoomSpinner.getEditor().setBorder(BorderFactory.createLineBorder(UIManager
				.getColor("controlShadow"), 1));
		
		zoomSpinner.addChangeListener(this);
		JPanel zoomPercent = new JPanel(new BorderLayout(5, 0));
		zoomPercent.add(zoomSpinner, BorderLayout.CENTER);
		// The label marks the spinner values as pixels.
		zoomPercent.add(new JLabel(" px"), BorderLayout.EAST);
		JPanel zoomPanel = new JPanel(new BorderLayout(5, 0));
		zoomPanel.setOpaque(false);
		zoomPanel.add(new JLabel(Messages.messages[63]), BorderLayout.CENTER);
		zoomPanel.add(zoomPercent, BorderLayout.EAST);
		// This empty, non-opaque center pushes the zoom controls to the right edge. All these
		// panels are non-opaque so the menu background shows through.
		JPanel centerPanel = new JPanel();
		centerPanel.setOpaque(false);
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.setOpaque(false);
		northPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 3));
		northPanel.add(centerPanel, BorderLayout.CENTER);
		northPanel.add(zoomPanel, BorderLayout.EAST);
		ImageIcon empty = AppContext.IconLoader.load("empty.gif");
		// Menus are made from ids 0 to 9. Only file, edit, view, selection, image and help go on
		// the bar; the others are nested.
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
		ArrayList files = AppContext.RecentFiles.entries;

		// Each recent file gets an item routed to actionPerformed, so every entry must be a File.
		for (int i = 0; i < files.size(); i++)
		{
			FileMenuItem item = new FileMenuItem((File) files.get(i));
			item.addActionListener(this);
			recentFilesMenu.add(item);
		}

		toolsMenu.setIcon(empty);
		toolsMenu.add(AppContext.ToolbarIcons.importImages.createMenuItem());
		toolsMenu.add(AppContext.ToolbarIcons.exportImages.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.newFile.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.openFile.createMenuItem());
		fileMenu.add(recentFilesMenu);

		if (AppConfig.isSnapEnabled())
			fileMenu.add(AppContext.ToolbarIcons.snapToGrid.createMenuItem());

		fileMenu.add(AppContext.ToolbarIcons.saveFile.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.saveFileAs.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.closeFile.createMenuItem());
		fileMenu.addSeparator();
		fileMenu.add(toolsMenu);
		fileMenu.addSeparator();

		if (AppConfig.isPlainEdition())
		{
			AppContext.ToolbarIcons.addFileExtras(fileMenu);
			fileMenu.addSeparator();
		}

		fileMenu.add(AppContext.ToolbarIcons.pageSetup.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.printFile.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.printPreview.createMenuItem());
		fileMenu.addSeparator();
		fileMenu.add(AppContext.ToolbarIcons.recordMacro.createMenuItem());
		fileMenu.add(AppContext.ToolbarIcons.playMacro.createMenuItem());

		if (AppConfig.isHomeEdition() || AppConfig.isSpecialEdition())
		{
			fileMenu.addSeparator();
			fileMenu.add(AppContext.ToolbarIcons.colorPalette.createMenuItem());
		}

		fileMenu.addSeparator();
		fileMenu.add(AppContext.ToolbarIcons.exitApp.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.undo.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.redo.createMenuItem());
		editMenu.addSeparator();
		editMenu.add(AppContext.ToolbarIcons.cut.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.copy.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.paste.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.delete.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.selectAllItem.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.deselect.createMenuItem());
		editMenu.addSeparator();

		if (AppConfig.isRedoEnabled())
		{
			AppContext.ToolbarIcons.addEditExtras(editMenu);
			editMenu.addSeparator();
		}

		editMenu.add(AppContext.ToolbarIcons.preferences.createMenuItem());
		editMenu.add(AppContext.ToolbarIcons.customize.createMenuItem());
		effectsMenu.setIcon(empty);

		// Option ids run from 0 to 9. Only used ones get a check box, which is registered with
		// OptionGroups.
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
		effectsMenu.add(AppContext.ToolbarIcons.effectsSettings);
		viewMenu.add(AppContext.ToolbarIcons.zoomIn.createViewMenuItem());
		viewMenu.addSeparator();
		viewMenu.add(AppContext.ToolbarIcons.zoomOut.createViewMenuItem());
		// The zoom spinner row sits in the View menu directly after zoomOut.
		viewMenu.add(northPanel);
		viewMenu.addSeparator();
		viewMenu.add(AppContext.ToolbarIcons.actualSize.createViewMenuItem());
		viewMenu.addSeparator();
		viewMenu.add(AppContext.ToolbarIcons.showRulers.createViewMenuItem());
		viewMenu.add(AppContext.ToolbarIcons.showGrid.createViewMenuItem());
		viewMenu.add(AppContext.ToolbarIcons.showGuides.createViewMenuItem());
		viewMenu.add(AppContext.ToolbarIcons.showStatusBar.createViewMenuItem());
		viewMenu.addSeparator();
		viewMenu.add(effectsMenu);
		addImagesItem = new JMenuItem(ResourceTable.labels[5], AppContext.IconLoader.load("addimages.gif"));
		addImagesItem.addActionListener(this);
		JMenu launchMenu = new JMenu(LabelTable3.labels[13]);
		launchMenu.setIcon(empty);
		byte[] secondaryMenu = AppConfig.getSecondaryKeyTable();

		// In both key tables a negative entry means a separator. Other entries are item kinds here
		// and indexes into ResourceTable.tools below, so they must lie within that array.
		for (int i = 0; i < secondaryMenu.length; i++)
		{
			if (secondaryMenu[i] < 0)
				launchMenu.addSeparator();
			else
				launchMenu.add(new TypedMenuItem(secondaryMenu[i], this));
		}

		byte[] selectionTable = AppConfig.getPrimaryKeyTable();

		for (int i = 0; i < selectionTable.length; i++)
		{
			if (selectionTable[i] < 0)
				selectionMenu.addSeparator();
			else
				selectionMenu.add(ResourceTable.tools[selectionTable[i]].createMenuItem());
		}

		selectionMenu.addSeparator();
		selectionMenu.add(addImagesItem);
		imageMenu.add(AppContext.ToolbarIcons.flipHorizontal.createMenuItem());

		if (AppConfig.isUndoEnabled())
			imageMenu.add(AppContext.ToolbarIcons.flipVertical.createMenuItem());

		if (AppConfig.isRulerVisible())
			imageMenu.add(AppContext.ToolbarIcons.rotateClockwise.createMenuItem());

		if (AppConfig.isZoomEnabled())
			imageMenu.add(AppContext.ToolbarIcons.rotateCounterClockwise.createMenuItem());

		if (AppConfig.isClipboardEnabled())
			imageMenu.add(AppContext.ToolbarIcons.crop.createMenuItem());

		imageMenu.addSeparator();
		imageMenu.add(AppContext.ToolbarIcons.resizeImage.createMenuItem());

		// The extra submenu is filled and attached only when printing is enabled.
		if (AppConfig.isPrintEnabled())
		{
			extraMenu.setIcon(empty);
			extraMenu.add(AppContext.ToolbarIcons.applyFilter.createMenuItem());
			extraMenu.add(AppContext.ToolbarIcons.applyEffect.createMenuItem());
			imageMenu.addSeparator();
			imageMenu.add(extraMenu);
		}

		helpMenu.add(AppContext.ToolbarIcons.helpContents.createMenuItem());
		helpMenu.add(launchMenu);
		helpMenu.add(AppContext.ToolbarIcons.about.createMenuItem());
		add(fileMenu);
		add(editMenu);
		add(viewMenu);
		add(selectionMenu);
		add(imageMenu);
		add(helpMenu);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Sources are told apart by type, and addImagesItem by identity.
		if (e.getSource() instanceof OptionCheckBox)
		{
			OptionCheckBox option = (OptionCheckBox) e.getSource();
			AppResources.viewController.setOptionVisible(option.option, option.isSelected());
		}
		else if (e.getSource() instanceof FileMenuItem)
		{
			FileMenuItem menuItem = (FileMenuItem) e.getSource();
			boolean check = true;

			// Outside the standard edition, an open document must first agree to be discarded; a
			// false answer cancels the open.
			if (!AppConfig.isStandardEdition() && DocumentManager.getCurrentDocument() != null)
				check = DocumentManager.getCurrentDocument().confirmDiscard(true, true);

			if (check)
				AppContext.FileOpener.open(menuItem.file, false, false);
		}
		else if (e.getSource().equals(addImagesItem))
		{
			// The mode is reset to 0 before the chooser opens. A null file means the user
			// cancelled, and nothing is opened.
			AppResources.viewController.setMode((byte) 0);
			File file;

			if ((file = ImageFileChooser.getInstance().chooseFile(
					AppResources.mainWindow)) != null)
			{
				AppResources.workspace.document.open(file, true);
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
		// The model holds Integer values. The new size is stored globally and the display
		// refreshed.
		AppResources.defaultSize = ((Integer) zoomSpinner.getValue()).intValue();
		AppResources.display.refresh();
	}
}
