/*
 * Shows the items obtained from a parent model as a grid of square tiles in a modal dialog. A
 * single instance is shared through getInstance, so the controls keep their settings between uses.
 * showItems sorts the items and adds one ItemTile per item to a panel without a layout manager.
 * layoutTiles then positions the tiles from the viewport width and the zoom slider's tile size.
 * Slider changes and viewport resizes lead back to layoutTiles, scrolling leads to a repaint, and
 * applyChoice passes the three combo selections to the arrange actions.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class TileGridDialog extends JDialog implements AdjustmentListener, ChangeListener, ConstantTable {
	private static TileGridDialog instance = null;
	private JPanel gridPanel;
	private JScrollPane scrollPane;
	private JSlider zoomSlider;
	private JComboBox sortCombo;
	private JComboBox orderCombo;
	private JComboBox viewCombo;
	/**
	 * Holds the last viewport width used for layout. The resize listener compares against it to
	 * skip relayouts when only the height changed.
	 */
	private int viewportWidth = 0;
	/**
	 * Tile edge in pixels, kept in step with zoomSlider, whose initial value is also 50.
	 */
	private int tileSize = 50;
	private int tileGap = 0;
	private Vector tiles = new Vector();
	// Fields.

	public static final TileGridDialog getInstance() {
		if (instance == null) {
			instance = new TileGridDialog();
		}
		return instance;
	}

	public static final void refreshUI() {
		if (instance != null) {
			SwingUtilities.updateComponentTreeUI(instance);
		}
		return;
	}

	private TileGridDialog() {
		super(AppResources.mainWindow, LayerSwitcherTexts.names[0], true);
		gridPanel = new JPanel(null);
		gridPanel.setBackground(UIManager.getColor("controlShadow"));
		scrollPane = new JScrollPane(gridPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getVerticalScrollBar().setUnitIncrement(56);
		scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
		// The range is 24 to 500 pixels per tile, starting at 50 to match tileSize.
		zoomSlider = new JSlider(24, 500, 50);
		zoomSlider.addChangeListener(this);
		zoomSlider.setPreferredSize(new Dimension(100, zoomSlider.getPreferredSize().height));
		Object[] sortOptions = new Object[]
		{
			LayerSwitcherTexts.names[4], LayerSwitcherTexts.names[5]
		};
		sortCombo = new JComboBox(sortOptions);
		Object[] orderOptions = new Object[]
		{
			LayerSwitcherTexts.names[6], LayerSwitcherTexts.names[7]
		};
		orderCombo = new JComboBox(orderOptions);
		Object[] viewOptions = new Object[]
		{
			LayerSwitcherTexts.names[8], LayerSwitcherTexts.names[9]
		};
		viewCombo = new JComboBox(viewOptions);
		// Create controls.
		JPanel panel = new JPanel(new GridBagLayout());
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(zoomSlider, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 1, 1, 1, 0.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 10, 1, 5), 0, 0);
		panel.add(new JLabel(LayerSwitcherTexts.names[3]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(3, 1, 1, 1, 0.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(sortCombo, AppResources.defaultHolder);
		AppResources.defaultHolder.set(4, 1, 1, 1, 0.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(orderCombo, AppResources.defaultHolder);
		AppResources.defaultHolder.set(5, 1, 1, 1, 0.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(viewCombo, AppResources.defaultHolder);
		AppResources.defaultHolder.set(6, 1, 1, 1, 1.00D, 0.00D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new Panel(), AppResources.defaultHolder);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(new JLabel(LayerSwitcherTexts.names[1]), BorderLayout.SOUTH);
		Rectangle maximumWindowBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setSize(maximumWindowBounds.width / 2, maximumWindowBounds.height / 2);
		setLocationRelativeTo(null);
		// Relayout happens on resize only when tiles exist and the width differs from the stored
		// one. The width is stored first, so later events compare against the new value.
		this.scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
			public final TileGridDialog dialog;

			{
				this.dialog = TileGridDialog.this;
			}

			public final void componentResized(ComponentEvent event) {
				if (TileGridDialog.getTiles(this.dialog).size() > 0 && TileGridDialog.getViewportWidth(this.dialog) != TileGridDialog.getScrollPane(this.dialog).getViewport().getWidth()) {
					TileGridDialog.setViewportWidth(this.dialog, TileGridDialog.getScrollPane(this.dialog).getViewport().getWidth());
					TileGridDialog.relayoutTiles(this.dialog, false);
				}
				return;
			}
		}
		);
	}

	public final void stateChanged(ChangeEvent event) {
		this.tileSize = zoomSlider.getValue();
		// One unit of scrolling equals the tile size, which is a full row while tileGap is 0.
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(this.tileSize);
		// While the slider is dragged, layout runs in quick mode and only moves tiles; a change
		// that is not adjusting refreshes them too.
		layoutTiles(zoomSlider.getValueIsAdjusting());
		return;
	}

	public final void adjustmentValueChanged(AdjustmentEvent event) {
		// Validates and repaints the grid on every scroll bar move so the tiles now in view are
		// redrawn.
		this.gridPanel.validate();
		this.gridPanel.repaint();
		return;
	}

	/**
	 * Sorts the array returned by getItems in place, ascending by getByte(code64). The strict
	 * comparison keeps equal keys in their original order. The dialog is modal, so this call
	 * blocks until the dialog is closed.
	 */
	public final void showItems(ComponentModel parent) {
		ComponentModel[] items = parent.getOwner().toArray();
		this.gridPanel.removeAll();
		this.tiles.clear();
		this.gridPanel.setPreferredSize(new Dimension(1, 1));
		int a = 0;
		int length = items.length;
		// Bubble sort by sort key.
		for (a = 0; a < (length - 1); a++) {
			for (int b = 0; b < (length - 1 - a); b++) {
				if ((items[b + 1].getByte(code64) < items[b].getByte(code64))) {
					ComponentModel temp = items[b];
					items[b] = items[b + 1];
					items[b + 1] = temp;
				}
			}
		}
		for (a = 0; a < items.length; a++) {
			// Tiles are added in sorted order, which becomes their row-major position in the grid.
			ItemTile tile = new ItemTile(items[a], parent);
			this.tiles.add(tile);
			this.gridPanel.add(tile);
		}
		// Before the first show the viewport can be 0 wide, which gives a single column. The
		// resize listener lays the grid out again once the viewport gets its real width.
		layoutTiles(false);
		setVisible(true);
		return;
	}

	private void layoutTiles(boolean quick) {
		int count = 0;
		if ((count = this.tiles.size()) > 0) {
			int p = 0;
			int q = 0;
			this.viewportWidth = this.scrollPane.getViewport().getWidth();
			// Columns = (width - gap) / (tileSize + gap), with a minimum of 1. A 230 pixel
			// viewport with tileSize 50 and gap 0 gives 4 columns.
			int columns = Math.max((this.viewportWidth - this.tileGap) / (this.tileSize + this.tileGap), 1);
			int totalWidth = ((count < columns) ? ((count * (this.tileSize + this.tileGap)) + this.tileGap) : ((columns * (this.tileSize + this.tileGap)) + this.tileGap));
			// Rows round up: 10 tiles in 4 columns give 3 rows, so the grid is 3 * 50 = 150 high
			// and 4 * 50 = 200 wide. Fewer tiles than columns use one row and only their own
			// width.
			int totalHeight = ((count < columns) ? (this.tileSize + this.tileGap + this.tileGap) : (((count / columns) + ((count % columns > 0) ? 1 : 0)) * (this.tileSize + this.tileGap) + this.tileGap));
			this.gridPanel.setPreferredSize(new Dimension(totalWidth, totalHeight));
			for (int a = 0; a < count; a++) {
				ItemTile tile;
				(tile = (ItemTile) this.tiles.elementAt(a)).setBounds(((q * (this.tileSize + this.tileGap)) + this.tileGap), ((p * (this.tileSize + this.tileGap)) + this.tileGap), this.tileSize, this.tileSize);
				// Quick layout only moves the tiles; a full layout also calls refresh on each one.
				if (!quick) {
					tile.refresh();
				}
				if (++q == columns) {
					p++;
					q = 0;
				}
			}
		}
		else {
			this.gridPanel.setPreferredSize(new Dimension(0, 0));
		}
		this.gridPanel.validate();
		this.gridPanel.repaint();
		// The scroll pane is revalidated so its scroll bars follow the grid panel's new preferred
		// size.
		this.scrollPane.revalidate();
		return;
	}

	public final void applyChoice(ComponentModel item, ComponentModel parent) {
		// The flags are true for the second sort choice, the first order choice and the first view
		// choice, respectively.
		AppContext.arrangeActions.replaceComponent(item, parent, this.sortCombo.getSelectedIndex() == 1, this.orderCombo.getSelectedIndex() == 0, this.viewCombo.getSelectedIndex() == 0);
		return;
	}

	/**
	 * These static accessors let the anonymous resize listener read and change the dialog's
	 * private state.
	 */
	public static final Vector getTiles(TileGridDialog dialog) {
		return dialog.tiles;
	}

	public static final int getViewportWidth(TileGridDialog dialog) {
		return dialog.viewportWidth;
	}

	public static final JScrollPane getScrollPane(TileGridDialog dialog) {
		return dialog.scrollPane;
	}

	public static final void setViewportWidth(TileGridDialog dialog, int width) {
		dialog.viewportWidth = width;
		return;
	}

	public static final void relayoutTiles(TileGridDialog dialog, boolean quick) {
		dialog.layoutTiles(quick);
		return;
	}
}
