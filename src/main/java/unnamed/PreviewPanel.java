/*
 * Two modes share this class. In the main-window mode, getInstance keeps one instance and
 * showEntry rebuilds the holder with filler panels for the layout code before placing the canvas
 * and switching the main window to it. changeSize records each later resize as a PreviewSizeEdit,
 * which calls back through the static getCanvas and applySizeTo. In the chooser mode, only a label
 * is built, and showImage scales an image down to fit it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.undo.UndoManager;

/**
 * Single panel hosted in the main window. It shows a Project's canvas placed by the layout setting
 * and keeps undo and redo for canvas size changes. Built with an ImageChooser, it is instead the
 * fixed 100x100 area for the chooser's thumbnail.
 */
public final class PreviewPanel extends JPanel implements ConstantTable, ActionListener {
	
	private ApplicationPanel canvas;
	private Panel holder;
	
	private Hashtable cache;
	
	private JButton undoButton;
	private JButton redoButton;
	private JButton closeButton;
	
	private UndoManager undoManager;
	
	/**
	 * -1 means no step has been shown for the current entry; changeSize records no edit while it
	 * is -1.
	 */
	private int currentStep = -1;
	/**
	 * The last size given to changeSize, used as the from-size of the next edit.
	 */
	private Dimension size = new Dimension();
	
	private static PreviewPanel instance;
	
	private JLabel label;
	
	/**
	 * Uses AppResources.previewPanel when set, otherwise creates a panel. The main window receives
	 * it through addPreview only on the first call.
	 */
	public static final PreviewPanel getInstance() {
		if (instance == null) {
			instance = (AppResources.previewPanel != null) ? AppResources.previewPanel : new PreviewPanel();
			
			AppResources.mainWindow.addPreview(instance);
		}
		
		return instance;
	}
	
	public static final void refreshUi() {
		if (instance != null) {
			instance.updateUI();
		}
	}
	
	/**
	 * Static, so it is shared by all instances. It is true from showEntry until deactivate.
	 */
	public static boolean active = false;
	
	public PreviewPanel() {	
		super();
		
		// An exception here is only printed and construction completes, with any field not yet
		// assigned left null.
		try {
			cache = new Hashtable();
			
			canvas = new ApplicationPanel();
			
			holder = new Panel(new GridBagLayout());
			
			ScrollPane scrollPane;
			(scrollPane = new ScrollPane()).add(holder);
			
			setLayout(new BorderLayout(0, 0));
			add(scrollPane, BorderLayout.CENTER);
			
			undoButton = new JButton(StringTable14.values[7], AppContext.IconLoader.loadIcon("arrowback.gif"));
			undoButton.addActionListener(this);
			undoButton.setHorizontalAlignment(SwingConstants.RIGHT);
			
			redoButton = new JButton(StringTable14.values[8], AppContext.IconLoader.loadIcon("arrownext.gif"));
			redoButton.addActionListener(this);
			redoButton.setHorizontalAlignment(SwingConstants.LEFT);
			
			closeButton = new JButton(StringTable14.values[6]);
			closeButton.addActionListener(this);
			
			JToolBar toolbar;
			(toolbar = new JToolBar()).setRollover(true);
			toolbar.setFloatable(false);
			toolbar.add(undoButton);
			toolbar.add(redoButton);
			
			JToolBar tbrClose;
			(tbrClose = new JToolBar()).setRollover(true);
			tbrClose.setFloatable(false);
			tbrClose.add(closeButton);
			
			JPanel panel;
			(panel = new JPanel(new BorderLayout())).add(toolbar, BorderLayout.CENTER);
			panel.add(tbrClose, BorderLayout.EAST);
			
			add(panel, BorderLayout.NORTH);
			
			undoManager = new UndoManager();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Needs the no-argument constructor. The undo history and step are reset so edits from a
	 * previous entry can't be undone onto this one.
	 */
	public final void showEntry(Project entry) {
		undoManager.discardAllEdits();
		updateUndoButtons();
		
		currentStep = -1;
		cache.clear();
		
		AppResources.mainWindow.setTitle(entry.toString() + " - " + StringTable14.values[5]);
		
		// The holder is emptied and refilled each time, so the canvas is re-added with new
		// constraints.
		holder.removeAll();
		
		holder.setBackground(entry.settings.backgroundColor);
		
		int anchor = 0;
		int col = 1;
		int row = 1;
		
		Panel pnl;
		
		// Filler panels push the canvas towards the chosen anchor
		switch (entry.settings.gridSize) {
			// Each code from 38 to 46 picks one anchor. 38 adds no fillers and leaves the canvas
			// centred. 43 fills cell (1,1) across two columns and cell (1,2), then puts the canvas
			// at (2,2) anchored southeast.
			case 38: {
				anchor = GridBagConstraints.CENTER;
				break;
			}
			case 39: {
				pnl = new Panel();
				
				AppResources.defaultHolder.set(2, 1, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				pnl = new Panel();
				
				AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				anchor = GridBagConstraints.NORTHWEST;
				
				break;
			}
			case 40: {
				pnl = new Panel();
				
				AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				anchor = GridBagConstraints.NORTH;
				
				break;
			}
			case 41: {
				pnl = new Panel();
				
				AppResources.defaultHolder.set(1, 1, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				pnl = new Panel();
				
				AppResources.defaultHolder.set(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				anchor = GridBagConstraints.NORTHEAST;
				
				col = 2;
				
				break;
			}
			case 42: {
				pnl = new Panel();
				
				AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				anchor = GridBagConstraints.EAST;
				
				col = 2;
				
				break;
			}
			case 43: {
				pnl = new Panel();
				
				AppResources.defaultHolder.set(1, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				pnl = new Panel();
				
				AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				anchor = GridBagConstraints.SOUTHEAST;
				
				col = 2;
				row = 2;
				
				break;
			}
			case 44: {
				pnl = new Panel();
				
				AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				anchor = GridBagConstraints.SOUTH;
				
				row = 2;
				
				break;
			}
			case 45: {
				pnl = new Panel();
				
				AppResources.defaultHolder.set(1, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				pnl = new Panel();
				
				AppResources.defaultHolder.set(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				anchor = GridBagConstraints.SOUTHWEST;
				
				row = 2;
				
				break;
			}
			case 46: {
				pnl = new Panel();
				
				AppResources.defaultHolder.set(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
				holder.add(pnl, AppResources.defaultHolder);
				
				anchor = GridBagConstraints.WEST;
				
				break;
			}
		}
		
		// Zero weight and no fill keep the canvas at its set size, and all spare room goes to the
		// fillers' 1.0 weights.
		AppResources.defaultHolder.set(col, row, 1, 1, 0.0, 0.0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		holder.add(canvas, AppResources.defaultHolder);
		
		AppResources.mainWindow.setIconImage(AppContext.IconLoader.loadImage("preview.gif"));
		
		AppResources.mainWindow.showPreview();
		
		active = true;
		
		canvas.refresh();
	}
	
	public final void deactivate() {
		active = false;
		
		canvas.setState(-1, false);
	}
	
	/**
	 * Hiding always deactivates and switches the main window to the draft view before the panel
	 * itself hides; showing just delegates.
	 */
	public final void setVisible(boolean value) {
		if (!value) {
			deactivate();
			
			AppResources.mainWindow.showDraft();
		}
		
		super.setVisible(value);
	}
	
	private void updateUndoButtons() {
		undoButton.setEnabled(undoManager.canUndo());
		redoButton.setEnabled(undoManager.canRedo());
	}
	
	/**
	 * Any source other than close or undo is taken as redo. updateUndoButtons enables each button
	 * only when the manager can undo or redo.
	 */
	public final void actionPerformed(ActionEvent ev) {
		if (ev.getSource().equals(closeButton)) {
			// Switches the main window's view only; setVisible and deactivate are not called here.
			AppResources.mainWindow.showDraft();
		}
		else {
			if (ev.getSource().equals(undoButton)) {
				undoManager.undo();
			}
			else {
				undoManager.redo();
			}
			
			updateUndoButtons();
		}
	}
	
	/**
	 * to is the step now shown. For example, after showEntry the first call only stores the size.
	 * A later changeSize(3, 200, 150, true) made while step 1 shows at 100x80 records step 1 to 3
	 * and 100x80 to 200x150.
	 */
	public final void changeSize(int to, int w, int h, boolean undoable) {
		if (currentStep >= 0 && undoable) {
			PreviewSizeEdit edit;
			// size.getSize() returns a new Dimension, so the setSize below doesn't alter the
			// recorded from-size.
			undoManager.addEdit(edit = new PreviewSizeEdit(this, currentStep, to, size.getSize(), new Dimension(w, h)));
			
			updateUndoButtons();
		}
		
		currentStep = to;
		size.setSize(w, h);
		
		setCanvasSize(w, h);
	}
	
	/**
	 * Used by undo and redo. It sets only the canvas size and leaves currentStep and size
	 * unchanged.
	 */
	private void applySize(Dimension dimension) {
		setCanvasSize(dimension.width, dimension.height);
	}
	
	private void setCanvasSize(int w, int h) {
		canvas.setSize(w, h);
		
		// validate lays out the holder again so the anchored placement follows the new size.
		validate();
		repaint();
	}
	
	/**
	 * These static accessors let PreviewSizeEdit reach the private canvas and applySize.
	 */
	public static final ApplicationPanel getCanvas(PreviewPanel panel) {
		return panel.canvas;
	}
	
	public static final void applySizeTo(PreviewPanel panel, Dimension dimension) {
		panel.applySize(dimension);
	}

	/**
	 * Chooser mode. Canvas, holder, the buttons and undoManager stay null, so showEntry and
	 * changeSize can't be used on such a panel.
	 */
	public PreviewPanel(ImageChooser chooser)
	{
		super(new BorderLayout(0, 0));
		
		label = new JLabel();
		add(label, BorderLayout.CENTER);

		setBorder(BorderFactory.createTitledBorder(StringTable14.values[5]));
	}

	public final Dimension getPreferredSize()
	{
		// label is set only by the chooser constructor, so a non-null label marks chooser mode.
		if (label == null) return super.getPreferredSize();
		return new Dimension(100, 100);
	}

	public final Dimension getMinimumSize()
	{
		if (label == null) return super.getMinimumSize();
		return getPreferredSize();
	}

	/**
	 * Scales only down and keeps the aspect ratio. Each axis gets a factor only when the image is
	 * larger than the label on that axis, and the smaller factor is used for both. For example, a
	 * 400x200 image in an 80x80 label gives factors 0.2 and 0.4, so 0.2 yields 80x40, while a
	 * 50x30 image stays 50x30.
	 */
	public final void showImage(Image I)
	{
		// Width and height are -1 while the image's size is not yet known, which ends as a 1x1
		// instance below.
		double width = I.getWidth(null);
		double height = I.getHeight(null);

		double wscale = 1;
		double hscale = 1;
		if(width > label.getWidth()) wscale = (double)label.getWidth() / width;
		if(height > label.getHeight()) hscale = (double)label.getHeight() / height;
		double scale = Math.min(wscale, hscale);

		// max(1, ...) keeps each side at least one pixel. Before the label is laid out its size is
		// 0, so a large image shrinks to 1 pixel.
		Image scaled = I.getScaledInstance(Math.max(1, (int)Math.round(width*scale)),
			Math.max(1, (int)Math.round(height*scale)),
			AppContext.preferences.paintQuality ? Image.SCALE_SMOOTH : Image.SCALE_FAST
			);

		label.setIcon(new ImageIcon(scaled));

		label.revalidate();
	}
}
