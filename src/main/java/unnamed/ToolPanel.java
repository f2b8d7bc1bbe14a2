package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * A colour list with a toolbar to start, load and save lists, pick a colour and add it. Swatches
 * get a delete popup through showContextMenu.
 */
public final class ToolPanel extends ViewComponent implements ActionListener, ColorChangeListener, ColorPickTarget {
	private JButton pipetteButton;
	private JButton newButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton addButton;
	private JMenuItem deleteItem;
	private JPopupMenu popupMenu;
	private ColorButton colorButton;
	private JToolBar toolBar;
	private ColorList colorList;
	private ColorPopupMenu listMenu;
	private ColorSwatchPanel contextTarget;

	public ToolPanel() {
		super((byte) 4);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLoweredBevelBorder());
		this.pipetteButton = new JButton(AppContext.IconLoader.loadIcon("pipette.gif"));
		this.pipetteButton.setMargin(new Insets(0, 0, 0, 0));
		this.pipetteButton.addActionListener(this);
		this.newButton = new JButton(AppContext.IconLoader.loadIcon("new.gif"));
		this.newButton.setToolTipText(ColorMixerNames.names[1]);
		this.newButton.setMargin(new Insets(0, 0, 0, 0));
		this.newButton.addActionListener(this);
		this.openButton = new JButton(AppContext.IconLoader.loadIcon("open.gif"));
		this.openButton.setToolTipText(ColorMixerNames.names[2]);
		this.openButton.setMargin(new Insets(0, 0, 0, 0));
		this.openButton.addActionListener(this);
		this.saveButton = new JButton(AppContext.IconLoader.loadIcon("save.gif"));
		this.saveButton.setToolTipText(ColorMixerNames.names[10]);
		this.saveButton.setMargin(new Insets(0, 0, 0, 0));
		this.saveButton.addActionListener(this);
		// The button's background holds the current colour: add reads it, and setColorButtonColor
		// and pickColor write it.
		this.colorButton = new ColorButton(this);
		this.colorButton.setMargin(new Insets(0, 0, 0, 0));
		this.addButton = new JButton(AppContext.IconLoader.loadIcon("add.gif"));
		this.addButton.setToolTipText(ColorMixerNames.names[15]);
		this.addButton.setMargin(new Insets(0, 0, 0, 0));
		this.addButton.addActionListener(this);
		this.deleteItem = new JMenuItem(ColorMixerNames.names[16], AppContext.IconLoader.loadIcon("delete_small.gif"));
		this.deleteItem.addActionListener(this);
		this.popupMenu = new JPopupMenu();
		this.popupMenu.add(this.deleteItem);
		this.add(this.popupMenu);
		this.toolBar = new JToolBar(0);
		this.toolBar.setFloatable(false);
		this.toolBar.setRollover(true);
		this.toolBar.add(this.newButton);
		this.toolBar.add(this.openButton);
		this.toolBar.add(this.saveButton);
		this.toolBar.addSeparator();
		this.toolBar.add(this.pipetteButton);
		this.toolBar.add(this.colorButton);
		this.toolBar.add(this.addButton);
		this.colorList = new ColorList();
		this.add(this.toolBar, "North");
		this.add(this.colorList, "Center");
		this.listMenu = new ColorPopupMenu(this.colorList);
		this.toolBar.add(this.listMenu);
	}

	@Override
	public final void updateUI() {
		super.updateUI();
		// listMenu is refreshed separately so that a look-and-feel change reaches it as well.
		SwingUtilities.updateComponentTreeUI(this.listMenu);
	}

	public final void setColorButtonColor(Color color) {
		this.colorButton.setBackground(color);
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(this.pipetteButton)) {
			// Switches to mode 2 and registers this panel as the target for the picked colour.
			AppContext.viewModeController.setMode((byte) 2);
			AppResources.colorPickTarget = this;
		} else if (event.getSource().equals(this.newButton)) {
			this.colorList.clear();
		} else if (event.getSource().equals(this.openButton)) {
			// Opens the list menu directly below the open button.
			this.listMenu.show(this.openButton, 0, this.openButton.getHeight());
		} else if (event.getSource().equals(this.saveButton)) {
			this.colorList.save();
		} else if (event.getSource().equals(this.addButton)) {
			this.colorList.addColor(this.colorButton.getBackground());
		} else if (event.getSource().equals(this.deleteItem)) {
			// contextTarget is the swatch the popup was last opened on. It stays null until
			// showContextMenu runs.
			this.colorList.removeColor(this.contextTarget);
		}
	}

	/**
	 * Intentionally empty: colour changes reported here are ignored.
	 */
	@Override
	public final void onColorChanged(Color color, Object source) {
	}

	@Override
	public final void refresh() {
		// Reloads the list from "rgb.dfp" on every refresh.
		this.colorList.load("rgb.dfp");
	}

	@Override
	public final void apply() {
	}

	@Override
	public final void pickColor(Color color) {
		this.colorButton.setBackground(color);
	}

	public final void showContextMenu(ColorSwatchPanel swatch, int x, int y) {
		this.contextTarget = swatch;
		this.popupMenu.show(swatch, x, y);
	}

	public final DefaultListModel getListModel() {
		return this.colorList.model;
	}
}
