/*
 * Edits an ordered list of LayoutSlot rectangles on a large scrolled canvas, where each slot is a
 * draggable ItemFrame and a base rectangle is shown by FrameHandles. loadSequence fills baseRect
 * and the list from an ActionRecord, turning stored offsets into absolute coordinates when the
 * record is fixed. The OK action writes copies back, turning them into offsets again when relative
 * mode is on. Canvas mouse input, the four spinners and the item table all edit either the
 * selected slot or baseRect through selectItem, setItemBounds and setCanvasBounds. Playback runs
 * on its own thread and steps the base frame from slot to slot, a second thread shows elapsed
 * time, and the volatile playing flag stops both and blocks canvas mouse edits.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

// This dialog edits a sequence of rectangles that is played back as an animation
// of a component's bounds. The data is held in an ActionRecord; here we only deal
// with the rectangles of the individual slots and convert them to and from the
// record's format.

public final class RectangleSequenceDialog extends JDialog implements ActionListener,
	ChangeListener, Runnable, WindowListener, ConstantTable
{
	/**
	 * Labels beside the four spinners; setRelative swaps their icons between the relative and
	 * absolute forms.
	 */
	private JLabel xLabel, yLabel, widthLabel, heightLabel;
	/**
	 * Base rectangle in record coordinates. It is where playback starts, the reference for the
	 * first slot in relative mode, and what the spinners edit when no slot is selected;
	 * setCanvasBounds changes it only while not playing.
	 */
	private Rectangle baseRect;
	/**
	 * Model of the component being animated; FrameHandles renders it at baseRect's size.
	 */
	private ComponentModel sourceView;
	/**
	 * Model taken from the record; sourceLayer renders it, and loadSequence reads its kind to
	 * decide whether parent offsets are summed.
	 */
	private ComponentModel pageView;
	/**
	 * Side length of the square canvas, and the limit of every spinner in both directions.
	 */
	private int maxCoord = 10000;
	/**
	 * Canvas position of record coordinate (0,0). Conversions add these to reach canvas pixels and
	 * subtract them to go back; loadSequence sets them so the source area sits in the middle of
	 * the canvas.
	 */
	private int offsetX, offsetY;
  /**
   * LayoutSlot objects in playback order. Their rectangles are always absolute; only the table
   * text, the spinners and the saved record use offsets from the previous slot in relative mode.
   */
  ArrayList items;
  /**
   * Slot being edited, or null when the base frame is active.
   */
  LayoutSlot selected;
  CanvasLayer canvas;
  private JScrollPane canvasScroll;
  private FrameHandles outerFrame;
  private PreviewLayer sourceLayer, pageLayer;
  private JLabel titleLabel, timeLabel, positionLabel, sizeLabel;
  private JCheckBox relativeBox;
  /**
   * Path display mode read by CanvasLayer.paint: 0 draws no path, 1 joins the slots' top-left
   * corners, and 2 joins all four corners.
   */
  private JComboBox modeCombo;
  /**
   * Lists every slot; rowTable beside it is its row header holding the play buttons, with one row
   * fewer.
   */
  private JTable itemTable;
  private AbstractTableModel itemModel;
  private JTable rowTable;
  private AbstractTableModel rowModel;
  private JSpinner xSpinner, ySpinner;
  private JSpinner widthSpinner, heightSpinner;
  private JToggleButton playButton;
  private JToggleButton stopButton;
  private ButtonGroup playGroup;
  private ImageButton deleteButton;
  private ImageButton upButton;
  private ImageButton downButton;
  private ButtonPanel2 relativeToggle;
	private ActionListDialog owner;
	private ActionRecord sequence;
	/**
	 * True for a new record, so OK adds it to the owner's list instead of refreshing that list.
	 */
	private boolean appendMode;
	/**
	 * Read by the playback and timer threads as well as the event thread; clearing it ends both
	 * loops.
	 */
	private volatile boolean playing = false;
	/**
	 * True while no slot is selected, which makes stateChanged apply spinner values to baseRect.
	 */
	private boolean noSelection = false;
	/**
	 * While false, spinner change events are ignored. selectItem and setItemBounds clear it around
	 * their own setValue calls so those writes do not come back through stateChanged.
	 */
	private boolean updating = true;
	/**
	 * Index of the first slot that run() plays.
	 */
	private int startIndex;

	/**
	 * Builds the tables, spinners, buttons and layered canvas. loadSequence later supplies the
	 * models that the preview layers and FrameHandles render.
	 */
	public RectangleSequenceDialog(ActionListDialog nOwner)
	{
		// Modal dialog over the main window.
		super(AppResources.mainWindow, ActionDialogNames.names[39], true);
		owner = nOwner;
		items = new ArrayList();
		titleLabel = new JLabel();
		positionLabel = new JLabel();
		sizeLabel = new JLabel();
		modeCombo = new JComboBox(new Object[] {ActionDialogNames.names[11],
			ActionDialogNames.names[12], ActionDialogNames.names[13]});
		modeCombo.setSelectedIndex(0);
		modeCombo.addActionListener(this);
		relativeBox = new JCheckBox(ActionDialogNames.names[14]);
		relativeBox.addActionListener(this);
		// Row header model with one row per slot after the first, because the play button in row r
		// starts at slot r + 1. An empty list gives zero rows rather than minus one.
		rowModel = new AbstractTableModel()
			{
				public int getRowCount()
				{
					int size = items.size() - 1;
					if (size < 0)
						size = 0;
					return size;
				}

				public int getColumnCount()
				{
					return 1;
				}

				public String getColumnName(int col)
				{
					return "";
				}

				public Object getValueAt(int row, int col)
				{
					// The value is never shown; the renderer draws the same play button in every
					// cell.
					return new Object();
				}

				// Blocking edits during playback keeps the row header from starting a second
				// playback thread.
				public boolean isCellEditable(int row, int col)
				{
					if (playing)
						return false;
					return true;
				}
			};
		rowTable = new JTable(rowModel);
		TableColumn playColumn = rowTable.getColumnModel().getColumn(0);
		playColumn.setCellRenderer(new SelectedRowRenderer());
		// The editor shows a button whose click stops editing. JTable then reads the editor value,
		// and that read is where playback starts.
		playColumn.setCellEditor(new DefaultCellEditor(new JCheckBox())
			{
				private JButton cellButton = new JButton(AppContext.IconLoader.loadIcon("play.gif"));
				private int row = 0;
				private boolean editing = false;

				{
					cellButton.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent event)
							{
								fireEditingStopped();
							}
						});
				}

				public Component getTableCellEditorComponent(
					JTable table, Object value, boolean isSelected, int row, int col)
				{
					this.row = row;
					editing = true;
					return cellButton;
				}

				public Object getCellEditorValue()
				{
					// stopCellEditing clears editing before notifying, so an edit ended any other
					// way reads the value without starting playback. On the click path, row 0
					// starts at the second slot, moving from the first slot's rectangle.
					if (editing)
					{
						if (!playing)
							startPlayback(row + 1);
					}
					editing = false;
					return "";
				}

				public boolean stopCellEditing()
				{
					editing = false;
					return super.stopCellEditing();
				}

				protected void fireEditingStopped()
				{
					super.fireEditingStopped();
				}
			});
		playColumn.setPreferredWidth(20);
		// Main table with four columns: the slot number, the bounds text, and the slot's row and
		// column shorts, which are the only editable cells.
		itemModel = new AbstractTableModel()
			{
				private String[] columnNames = new String[] {ActionDialogNames.names[20],
					ActionDialogNames.names[21], ActionDialogNames.names[22],
					ActionDialogNames.names[23]};

				public int getRowCount()
				{
					return items.size();
				}

				public int getColumnCount()
				{
					return columnNames.length;
				}

				public String getColumnName(int col)
				{
					return columnNames[col];
				}

				public Object getValueAt(int row, int col)
				{ // view items get one based index
					LayoutSlot slot = (LayoutSlot) items.get(row);
					switch (col)
					{
						case 0 : return new Integer(row + 1);
						case 1 :
						{
							Rectangle r = slot.bounds;
							// The relative text is the difference to the previous slot, or to
							// baseRect for the first slot. For example, base (10,20,100,50) and
							// slot (15,20,110,50) show "5,0 | 10x0".
							if (relativeBox.isSelected())
							{
								Rectangle base;
								if (row == 0)
									base = baseRect;
								else
									base = ((LayoutSlot) items.get(row - 1)).bounds;
								return new StringBuffer(String.valueOf(r.x - base.x))
									.append(",").append(r.y - base.y).append(" | ")
									.append(r.width - base.width).append("x")
									.append(r.height - base.height).toString();
							}
							return new StringBuffer(String.valueOf(r.x)).append(",")
								.append(r.y).append(" | ").append(r.width).append("x")
								.append(r.height).toString();
						}
						case 2 : return new Integer(slot.row);
						case 3 : return new Integer(slot.column);
						default : return "";
					}
				}

				// Only columns 2 and 3 are stored, and the value is parsed from its text. A value
				// outside the short range makes Short.parseShort throw.
				public void setValueAt(Object value, int row, int col)
				{
					if (row < items.size())
					{
						LayoutSlot slot = (LayoutSlot) items.get(row);
						switch (col)
						{
							case 2 : slot.row = Short.parseShort(value.toString());
								break;
							case 3 : slot.column = Short.parseShort(value.toString());
								break;
						}
					}
				}

				// Short.class sends columns 0, 2 and 3 to SpinnerCellEditor, but isCellEditable
				// allows editing only in 2 and 3.
				public Class getColumnClass(int col)
				{
					return (col == 1) ? String.class : Short.class;
				}

				public boolean isCellEditable(int row, int col)
				{
					return (col > 1);
				}

				// Also refreshes the row header, whose row count depends on the same list.
				public void fireTableDataChanged()
				{
					super.fireTableDataChanged();
					rowModel.fireTableDataChanged();
				}
			};
		itemTable = new JTable(itemModel)
			{
				// A row selection selects its slot with newItem false, so selectItem does not
				// write the selection back to the table.
				public void valueChanged(ListSelectionEvent event)
				{
					int row = getSelectedRow();
					if (row >= 0 && items.size() > 0)
						selectItem((LayoutSlot) items.get(row), false);
					super.valueChanged(event);
				}
			};
		itemTable.getTableHeader().setReorderingAllowed(false);
		itemTable.setDefaultEditor(Short.class, new SpinnerCellEditor());
		itemTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itemTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		itemTable.setShowVerticalLines(true);

		// rowTable sits in the row header viewport so the play buttons scroll with the rows, and
		// its table header fills the upper-left corner.
		JScrollPane pane = new JScrollPane(itemTable);
		pane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
		JViewport viewport = new JViewport();
		viewport.setView(rowTable);
		viewport.setPreferredSize(rowTable.getPreferredSize());
		pane.setRowHeaderView(viewport);
		pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, rowTable.getTableHeader());

		// The spinners edit x, y, width and height of the selected slot or of baseRect, as
		// absolute or relative values, within plus or minus maxCoord.
		xSpinner = new JSpinner(new SpinnerNumberModel(0, -maxCoord, maxCoord, 1));
		xSpinner.addChangeListener(this);
		xSpinner.setPreferredSize(new Dimension(50,
			xSpinner.getPreferredSize().height));
		ySpinner = new JSpinner(new SpinnerNumberModel(0, -maxCoord, maxCoord, 1));
		ySpinner.addChangeListener(this);
		ySpinner.setPreferredSize(new Dimension(50,
			xSpinner.getPreferredSize().height));
		widthSpinner = new JSpinner(new SpinnerNumberModel(0, -maxCoord, maxCoord, 1));
		widthSpinner.addChangeListener(this);
		widthSpinner.setPreferredSize(new Dimension(50,
			xSpinner.getPreferredSize().height));
		heightSpinner = new JSpinner(new SpinnerNumberModel(0, -maxCoord, maxCoord, 1));
		heightSpinner.addChangeListener(this);
		heightSpinner.setPreferredSize(new Dimension(50,
			xSpinner.getPreferredSize().height));

		// One DeleteAction instance serves both the button and the Delete key binding set up
		// below.
		DeleteAction deleteAction = new DeleteAction(this);
		deleteButton = new ImageButton(deleteAction);
		upButton = new ImageButton("arrow_up.gif", this);
		downButton = new ImageButton("arrow_down.gif", this);

		JPanel listPanel = new JPanel(new GridBagLayout());

		// GridBagLayout copies the constraints on each add, so the shared holder can be reset for
		// every component without changing those already added.
		AppResources.defaultHolder.set(
			1, 1, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
		listPanel.add(pane, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		listPanel.add(deleteButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		listPanel.add(upButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		listPanel.add(downButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			2, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
			GridBagConstraints.VERTICAL, new Insets(1, 1, 1, 1), 0, 0);
		listPanel.add(new JPanel(), AppResources.defaultHolder);

		// The two toggles share a group, so selecting one deselects the other; run() selects
		// stopButton again when playback ends.
		playButton = new JToggleButton(AppContext.IconLoader.loadIcon("play.gif"), false);
		playButton.setToolTipText(ActionDialogNames.names[15]);
		playButton.addActionListener(this);
		stopButton = new JToggleButton(AppContext.IconLoader.loadIcon("stop.gif"), true);
		stopButton.setToolTipText(ActionDialogNames.names[16]);
		stopButton.addActionListener(this);
		playGroup = new ButtonGroup();
		playGroup.add(playButton);
		playGroup.add(stopButton);
		timeLabel = new JLabel();
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		buttonPanel.setBorder(BorderFactory.createTitledBorder(ActionDialogNames.names[17]));
		AppResources.defaultHolder.set(
			1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		buttonPanel.add(playButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		buttonPanel.add(stopButton, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 10, 1, 1), 0, 0);
		buttonPanel.add(timeLabel, AppResources.defaultHolder);

		relativeToggle = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, false);
		JPanel horizPanel = new JPanel(new GridBagLayout());
		AppResources.defaultHolder.set(
			1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		horizPanel.add(new JPanel(), AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		horizPanel.add(relativeToggle, AppResources.defaultHolder);

		JPanel infoPanel = new JPanel(new GridBagLayout());
		AppResources.defaultHolder.set(
			1, 1, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(titleLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 2, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(positionLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 3, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(sizeLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 4, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(ActionDialogNames.names[18]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 5, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(modeCombo, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 6, 4, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(ActionDialogNames.names[19]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 7, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(listPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		xLabel = new JLabel(CoordText.labels[1]);
		infoPanel.add(xLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			2, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(xSpinner, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		yLabel = new JLabel(CoordText.labels[2]);
		infoPanel.add(yLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			2, 9, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(ySpinner, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1, 10, 1, 1), 0, 0);
		widthLabel = new JLabel(CoordText.labels[4]);
		infoPanel.add(widthLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			4, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 10, 1, 1), 0, 0);
		infoPanel.add(widthSpinner, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			3, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1, 10, 1, 1), 0, 0);
		heightLabel = new JLabel(CoordText.labels[5]);
		infoPanel.add(heightLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			4, 9, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1, 10, 1, 1), 0, 0);
		infoPanel.add(heightSpinner, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 10, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
		infoPanel.add(relativeBox, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 11, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
		infoPanel.add(buttonPanel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 12, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(10, 1, 1, 1), 0, 0);
		infoPanel.add(horizPanel, AppResources.defaultHolder);
		// Fixes the info panel at 210 pixels wide while keeping its natural height.
		infoPanel.setPreferredSize(new Dimension(210, 
			infoPanel.getPreferredSize().height));
		outerFrame = new FrameHandles();
		// Renders the record's model into a translucent image. sourceView is hidden during the
		// paint if it was visible and shown again afterwards, with useDefaultFlag cleared only for
		// the render.
		sourceLayer = new PreviewLayer()
			{
				private Image image = null;

				public void refresh()
				{
					AppResources.useDefaultFlag = false;
					// The image size comes from pageView's code7 and code8 values.
					image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(
						pageView.getInt(code7), pageView.getInt(code8), Transparency.TRANSLUCENT);
					boolean showingHandles = false;
					if ((showingHandles = sourceView.visible))
						sourceView.setVisible(false);
					pageView.view.paint(image.getGraphics());
					if (showingHandles)
						sourceView.setVisible(true);
					AppResources.useDefaultFlag = true;					
					repaint();
				}

				// While playing, the base frame's image is drawn over the background here;
				// otherwise a dark border and the layer's children are painted.
				public void paint(Graphics g)
				{
					if (image != null)
						g.drawImage(image, 0, 0, this);
					if (playing)
					{
						g.drawImage(outerFrame.image, outerFrame.getX(), outerFrame.getY(),
							outerFrame.getWidth(), outerFrame.getHeight(), this);
					}
					else
					{
						g.setColor(UIManager.getColor("controlDkShadow"));
						g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
						super.paint(g);
					}
				}
		  };
		// Works like sourceLayer but renders the current page's model and hides nothing.
		pageLayer = new PreviewLayer()
			{
				private Image image = null;

				public void refresh()
				{
					AppResources.useDefaultFlag = false;
					ComponentModel model =
						DocumentManager.getCurrentDocument().currentPage.view.model;
					image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(
						model.getInt(code7), model.getInt(code8), Transparency.TRANSLUCENT);
					model.view.paint(image.getGraphics());
					AppResources.useDefaultFlag = true;					
					repaint();
				}
				
				public void paint(Graphics g)
				{
					if (image != null)
						g.drawImage(image, 0, 0, this);
					if (playing)
					{
						g.drawImage(outerFrame.image, outerFrame.getX(), outerFrame.getY(),
							outerFrame.getWidth(), outerFrame.getHeight(), this);
					}
					else
					{
						g.setColor(UIManager.getColor("controlDkShadow"));
						g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
						super.paint(g);
					}
				}
		  };
		// In a JLayeredPane, position 0 is frontmost within a layer, so sourceLayer covers
		// pageLayer. outerFrame on PALETTE_LAYER sits above both, the ItemFrames on MODAL_LAYER
		// sit above it, and the drag feedback on POPUP_LAYER is on top.
		canvas = new CanvasLayer();
		canvas.add(sourceLayer, JLayeredPane.DEFAULT_LAYER, 0);
		canvas.add(pageLayer, JLayeredPane.DEFAULT_LAYER, 1);
		canvas.add(outerFrame, JLayeredPane.PALETTE_LAYER);
		// The canvas starts 400 pixels wide; scrollToOffset later enlarges it to a maxCoord
		// square.
		canvas.setPreferredSize(new Dimension(400, canvas.getPreferredSize().height));
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));		
		panel.add(canvasScroll = new JScrollPane(canvas), BorderLayout.CENTER);
		panel.add(infoPanel, BorderLayout.EAST);
		setContentPane(panel);
		setResizable(true);
		// The dialog fills the screen minus the screen insets for the main window's graphics
		// configuration.
		Dimension screenSize = getToolkit().getScreenSize();
		Insets insets =
			getToolkit().getScreenInsets(AppResources.mainWindow.graphicsConfig);
		setBounds(insets.left, insets.top, 
			screenSize.width - insets.left - insets.right,
			screenSize.height - insets.top - insets.bottom);
		// The Delete key anywhere in the focused window runs the same DeleteAction as the button.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		canvas.getActionMap().put("DELETE", deleteAction);
		canvas.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, "DELETE");
		addWindowListener(this);
		baseRect = new Rectangle();
	}

	/**
	 * Loads a record into the editor: the base rectangle, the two previews and one ItemFrame per
	 * slot. append chooses whether the base starts at the model's current bounds or at the
	 * record's saved bounds.
	 */
	public void loadSequence(ActionRecord record, boolean append, ComponentModel model)
	{
		sequence = record;
		appendMode = append;
		sourceView = model;
		pageView = record.getModel();
		baseRect.setBounds(record.bounds);
		Rectangle srcRect = pageView.getBounds();
		if (pageView.getKind() != 0)
		{
			Container cont = pageView.view.getParent();
			// For kinds other than 0, the parent offsets are added up to the enclosing
			// PageView, giving a position in that panel. The page layer is then shifted by
			// that amount so the page lines up under the source.
			while (cont != null && !(cont instanceof PageView))
			{
				srcRect.x += cont.getX();
				srcRect.y += cont.getY();
				cont = cont.getParent();
			}
		}
		// Centers a source-sized area in the canvas. For example, a source 400 pixels wide gives
		// offsetX (10000 - 400) / 2 = 4800.
		offsetX = (maxCoord - srcRect.width) / 2;
		offsetY = (maxCoord - srcRect.height) / 2;
		// Applies the record's mode before any slots are added, so the table text and spinners use
		// it; this call also clears the selection.
		setRelative(record.fixed);
		titleLabel.setText(model.getString(code3));
		titleLabel.setIcon(ResourceTable.icons[model.getKind()]);
		// Frames from an earlier load are taken off the canvas before the list is cleared;
		// otherwise they would stay visible.
		Component[] comps = canvas.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (comps[i] instanceof ItemFrame)
				canvas.remove(comps[i]);
		}
		Rectangle pageRect =
			DocumentManager.getCurrentDocument().currentPage.view.model.getBounds();
		// Shifting the page layer back by the source position lines the page up under sourceLayer,
		// which sits at the offset.
		pageLayer.setBounds(offsetX - srcRect.x, offsetY - srcRect.y, 
			pageRect.width, pageRect.height);
		sourceLayer.setBounds(offsetX, offsetY, srcRect.width, srcRect.height);
		outerFrame.setBounds(offsetX, offsetY, baseRect.width, baseRect.height);
		// Sets baseRect, the labels and the spinners. A new record starts from the model's current
		// bounds, and an existing one from its saved bounds.
		setCanvasBounds(append ? model.getBounds() : record.bounds, true);
		// The images are rendered only after every layer has been sized and baseRect set.
		pageLayer.refresh();
		sourceLayer.refresh();
		outerFrame.refreshImage();
		items.clear();
		LayoutSlot[] slots = record.getSlots();
		int size = slots.length;
		// Each addItem selects its slot, so the last slot ends up selected; with no slots the base
		// frame is selected instead.
		if (slots.length > 0)
		{
			if (record.fixed)
			{ // convert relative offsets to absolute coords
				for (int i = 0; i < size; i++)
				{
					// For example, base (10,20,100,50) with stored offsets (5,0,10,0) and
					// (0,5,0,-10) gives (15,20,110,50) and then (15,25,110,40). Width and height
					// are clamped to at least 1.
					int w = 0, h = 0, x = 0, y = 0;
					for (int j = -1; j <= i; j++) // add up all the preceding
					{
						Rectangle r = (j < 0) ? baseRect.getBounds() :
							slots[j].bounds.getBounds();
						x += r.x;
						y += r.y;
						w += r.width;
						h += r.height;
					}
					addItem(new LayoutSlot(new Rectangle(x, y, Math.max(1, w), Math.max(1, h)), slots[i].row, slots[i].column));
				}
			}
			else
			{
				for (int i = 0; i < size; i++)
					addItem(slots[i].copy());
			}
		}
		else
			selectItem(null, false);
	}

	/**
	 * Scrolls on every activation as well as on open, so the base area returns to the top-left of
	 * the view.
	 */
	public void windowActivated(WindowEvent event)
	{
		scrollToOffset();
	}

	public void windowClosed(WindowEvent event) {}
	public void windowClosing(WindowEvent event) {}
	
	public void windowDeactivated(WindowEvent event) {}
	public void windowDeiconified(WindowEvent event) {}
	public void windowIconified(WindowEvent event) {}
	public void windowOpened(WindowEvent event)
	{
		scrollToOffset();
	}
	
	/**
	 * Enlarges the canvas to a maxCoord square and revalidates the scroll pane. It then scrolls so
	 * that record coordinate (0,0) appears at the viewport's top-left.
	 */
	private void scrollToOffset()
	{
		canvas.setPreferredSize(new Dimension(maxCoord, maxCoord));
		canvasScroll.revalidate();
		canvasScroll.getVerticalScrollBar().setValue(offsetY);
		canvasScroll.getHorizontalScrollBar().setValue(offsetX);
		canvasScroll.validate();
		canvasScroll.repaint();
	}

	/**
	 * Appends the slot and wraps it in an ItemFrame that extends 3 pixels past it on every side
	 * for the handles. The frame goes on MODAL_LAYER, above the base frame, and the new slot is
	 * then selected.
	 */
	private void addItem(LayoutSlot slot)
	{
		items.add(slot);
		ItemFrame frame = new ItemFrame(slot);
		Rectangle r = slot.bounds;
		frame.setBounds(r.x - 3 + offsetX, r.y - 3 + offsetY, 
			r.width + 6, r.height + 6);
		canvas.add(frame, JLayeredPane.MODAL_LAYER);
		itemModel.fireTableDataChanged();
		selectItem(slot, true);
	}

	/**
	 * Makes slot the edited one, or activates the base frame when slot is null, and loads the
	 * matching values into the spinners. updating stays false meanwhile, so those setValue calls
	 * never reach stateChanged.
	 */
	void selectItem(LayoutSlot slot, boolean newItem)
	{ // when newItem is set the item table selection follows the slot
		updating = false;
		try
		{
			if (selected != null)
				selected.editor.setActive(false);
			noSelection = (slot == null);
			selected = slot;
			// enable is true in both cases: with a slot the spinners edit it, and without one they
			// edit baseRect.
			boolean enable = (slot != null) || noSelection;
			xSpinner.setEnabled(enable);
			ySpinner.setEnabled(enable);
			widthSpinner.setEnabled(enable);
			heightSpinner.setEnabled(enable);
			if (slot != null && !noSelection)
			{
				outerFrame.setActive(false);
				slot.editor.setActive(true);
				canvas.moveToFront(slot.editor);
				// The index drives the table selection and the up/down buttons; the first slot
				// disables up and the last disables down.
				int index = items.indexOf(slot);
				if (newItem)
					itemTable.getSelectionModel().setSelectionInterval(index, index);
				if (relativeBox.isSelected())
				{
					int pos = items.indexOf(slot);
					Rectangle base =
						(pos == 0) ? baseRect : ((LayoutSlot) items.get(pos - 1)).bounds; 
					xSpinner.setValue(new Integer(slot.bounds.x - base.x));
					ySpinner.setValue(new Integer(slot.bounds.y - base.y));
					widthSpinner.setValue(new Integer(slot.bounds.width - base.width));
					heightSpinner.setValue(new Integer(slot.bounds.height - base.height));
				}
				else
				{
					xSpinner.setValue(new Integer(slot.bounds.x));
					ySpinner.setValue(new Integer(slot.bounds.y));
					widthSpinner.setValue(new Integer(slot.bounds.width));
					heightSpinner.setValue(new Integer(slot.bounds.height));
				}
				deleteButton.setEnabled(true);
				upButton.setEnabled(index > 0);
				downButton.setEnabled(index < items.size() - 1);
			}
			else
			{ // no item selected so refresh frame handles
				// With no slot selected, the base frame becomes active and the spinners show
				// baseRect's absolute values.
				outerFrame.setActive(true);
				xSpinner.setValue(new Integer(baseRect.x));
				ySpinner.setValue(new Integer(baseRect.y));
				widthSpinner.setValue(new Integer(baseRect.width));
				heightSpinner.setValue(new Integer(baseRect.height));
				itemModel.fireTableDataChanged();
				deleteButton.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			}
			canvas.repaint();
		}
		catch(Exception e) {e.printStackTrace();}
		updating = true;
	}
	
	/**
	 * Moves or resizes a slot. The spinners are set first while updating is false, then the slot
	 * gets a new Rectangle and its frame is placed 3 pixels outside it in canvas coordinates.
	 */
	private void setItemBounds(LayoutSlot slot, int x, int y, int width, int height)
	{
		updating = false;
		if (relativeBox.isSelected())
		{
			int pos = items.indexOf(slot);
			Rectangle base = (pos == 0) ? baseRect : 
				((LayoutSlot) items.get(pos - 1)).bounds; 
			xSpinner.setValue(new Integer(x - base.x));
			ySpinner.setValue(new Integer(y - base.y));
			widthSpinner.setValue(new Integer(width - base.width));
			heightSpinner.setValue(new Integer(height - base.height));
		}
		else
		{
			xSpinner.setValue(new Integer(x));
			ySpinner.setValue(new Integer(y));
			widthSpinner.setValue(new Integer(width));
			heightSpinner.setValue(new Integer(height));
		}
		updating = true;
		// A fresh Rectangle replaces the old one rather than changing it in place.
		slot.bounds = new Rectangle(x, y, width, height);
		slot.editor.setBounds(x - 3 + offsetX, y - 3 + offsetY,
			width + 6, height + 6);
		itemModel.fireTableDataChanged();
		canvas.repaint();
	}

	private LayoutSlot[] copyItems()
	{ // deep copy of the slot list
		// Used by painting and by the OK action, so later changes to the copies, such as the
		// relative conversion on OK, leave the list's slots as they are.
		int itemcount = items.size();
		LayoutSlot[] newItems = new LayoutSlot[itemcount];
		for (int i = 0; i < itemcount; i++)
		{
			LayoutSlot slot = (LayoutSlot) items.get(i);
			newItems[i] = new LayoutSlot(new Rectangle(slot.bounds), slot.row,
				slot.column);
		}
		return newItems;
	}

	/**
	 * Applies one spinner change to the selected slot, or to baseRect when nothing is selected.
	 * base is the previous slot, or baseRect for the first slot, and is null outside relative
	 * mode, where it is not read. r is a copy, so the other three fields keep their current
	 * values.
	 */
	public void stateChanged(ChangeEvent event)
	{
		if (!updating)
			return;
		try
		{
			int pos = items.indexOf(selected);
			Rectangle base = (!relativeBox.isSelected() || pos < 0) ? null : 
				(pos == 0) ? baseRect : ((LayoutSlot) items.get(pos - 1)).bounds; 
			Rectangle r = (noSelection) ? baseRect.getBounds() : 
				selected.bounds.getBounds();
			if (event.getSource().equals(xSpinner))
			{
				int val = Integer.parseInt(xSpinner.getValue().toString());
				if (noSelection)
				{
					setCanvasBounds(new Rectangle(val, r.y, r.width, r.height), false);
					return;
				}
				else
				{
					// Relative spinner values are offsets; for example, a base.x of 10 and a value
					// of 5 give an x of 15.
					if (relativeBox.isSelected())
						val = base.x + val;
					setItemBounds(selected, val, r.y, r.width, r.height);
					return;
				}
			}
			else if (event.getSource().equals(ySpinner))
			{
				int val = Integer.parseInt(ySpinner.getValue().toString());
				if (noSelection)
				{
					setCanvasBounds(new Rectangle(r.x, val, r.width, r.height), false);
					return;
				}
				else
				{
					if (relativeBox.isSelected())
						val = base.y + val;
					setItemBounds(selected, r.x, val, r.width, r.height);
					return;
				}
			}
			else if (event.getSource().equals(widthSpinner))
			{
				int val = Integer.parseInt(widthSpinner.getValue().toString());
				if (noSelection)
				{
					setCanvasBounds(new Rectangle(r.x, r.y, val, r.height), false);
					return;
				}
				else
				{
					if (relativeBox.isSelected())
						val = base.width + val;
					setItemBounds(selected, r.x, r.y, val, r.height);
					return;
				}
			}
			else if (event.getSource().equals(heightSpinner))
			{
				int val = Integer.parseInt(heightSpinner.getValue().toString());
				if (noSelection)
				{
					setCanvasBounds(new Rectangle(r.x, r.y, r.width, val), false);
					return;
				}
				else
				{
					if (relativeBox.isSelected())
						val = base.height + val;
					setItemBounds(selected, r.x, r.y, r.width, val);
					return;
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * pos is the index of the first slot to play; run() executes on a new thread.
	 */
	private void startPlayback(int pos)
	{
		startIndex = pos;
		playButton.setSelected(true);
		playing = true;
		new Thread(this).start();
	}

	/**
	 * Only clears the flag. The playback and timer loops see it at their next check, and run()
	 * then restores the base frame.
	 */
	private void stopPlayback()
	{
		playing = false;
	}
	
	/**
	 * Plays slots from startIndex with the item frames hidden. Each slot is reached from the
	 * previous rectangle, or from baseRect for the first slot, in row steps, sleeping column
	 * milliseconds after each step. While playing, setCanvasBounds leaves baseRect alone, so only
	 * outerFrame moves and origBounds can put it back.
	 */
	public void run()
	{
		Component[] frames = canvas.getComponentsInLayer(JLayeredPane.MODAL_LAYER);
		for (int f = 0 ; f < frames.length; f++)
			frames[f].setVisible(false);
		int index = startIndex;
		Rectangle origBounds = baseRect.getBounds();
		// Timer thread that counts tenths of a second from 100 ms sleeps and carries them into
		// seconds, minutes and hours, showing for example 00:01:05:3. It stops when playing is
		// cleared.
		new Thread()
			{
				public void run()
				{
					int h = 0, m = 0, s = 0, t = 0;
					DecimalFormat format =
						(DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
					format.applyPattern("00");
					timeLabel.setText(new StringBuffer(String.valueOf(format.format(h)))
						.append(":").append(format.format(m)).append(":")
						.append(format.format(s)).append(":").append(t).toString());
					while (playing)
					{
						try {Thread.sleep(100); } catch (InterruptedException e) {}
						t++;
						if (t == 10)
						{
							t = 0;
							s++;
							if (s == 60)
							{
								s = 0;
								m++;
								if (m == 60)
								{
									m = 0;
									h++;
								}
							}
						}
						timeLabel.setText(new StringBuffer(String.valueOf(format.format(h)))
							.append(":").append(format.format(m)).append(":")
							.append(format.format(s)).append(":").append(t).toString());
					}
				}
			}.start();
		while (playing && index < items.size())
		{
			LayoutSlot slot = (LayoutSlot) items.get(index);
			Rectangle base = (index == 0) ? origBounds.getBounds() :
				((LayoutSlot) items.get(index - 1)).bounds;
			Rectangle target = slot.bounds;
			short segs = slot.row;
			// Steps are linear. For example, x moving from 0 to 100 with row 4 gives xstep 25,
			// intermediate x values of 25, 50 and 75, and then the target at 100. For row 0 or
			// less the loop body never runs, so the slot jumps straight to its target as it does
			// for row 1.
			if (segs != 1)
			{
				double xstep = (target.getX() - base.getX()) / (double) segs;
				double ystep = (target.getY() - base.getY()) / (double) segs;
				double widthstep = (target.getWidth() - base.getWidth()) / (double) segs;
				double heightstep = (target.getHeight() - base.getHeight()) / (double) segs;
				for (double d = 1; d < segs; d++)
				{
					int x = (int) Math.round(base.getX() + (d * xstep));
					int y = (int) Math.round(base.getY() + (d * ystep));
					int width = (int) Math.round(base.getWidth() + (d * widthstep));
					int height = (int) Math.round(base.getHeight() + (d * heightstep));
					// The flag is checked before each step, so a stop takes effect within one
					// step.
					if (!playing)
						break;
					setCanvasBounds(new Rectangle(x, y, width, height), false);
					try {Thread.sleep(slot.column); } catch (InterruptedException e) {}
				}
				setCanvasBounds(target, false);
				try {Thread.sleep(slot.column); } catch (InterruptedException e) {}
			}
			else
			{
				setCanvasBounds(target, false);
				try {Thread.sleep(slot.column); } catch (InterruptedException e) {}
			}
			index++;
		}
		// playing is cleared before the restore so setCanvasBounds takes its full path: it writes
		// origBounds back into baseRect and refreshes the image and labels.
		stopButton.setSelected(true);
		playing = false;
		setCanvasBounds(origBounds, false);
		for (int f = 0 ; f < frames.length; f++)
			frames[f].setVisible(true);
		canvas.repaint();
	}
	
	/**
	 * Switches between relative and absolute editing. The selection is cleared first so the
	 * spinners show baseRect. In absolute mode, baseRect is passed back through setCanvasBounds to
	 * refresh the spinners and labels.
	 */
	private void setRelative(boolean mode)
	{
		relativeBox.setSelected(mode);
		selectItem(null, true);
		if (mode)
		{
			xLabel.setIcon(AppContext.IconLoader.loadIcon("rel_x.gif"));
			yLabel.setIcon(AppContext.IconLoader.loadIcon("rel_y.gif"));
			widthLabel.setIcon(AppContext.IconLoader.loadIcon("rel_width.gif"));
			heightLabel.setIcon(AppContext.IconLoader.loadIcon("rel_height.gif"));
		}
		else
		{
			setCanvasBounds(baseRect, true);
			xLabel.setIcon(AppContext.IconLoader.loadIcon("abs_x.gif"));
			yLabel.setIcon(AppContext.IconLoader.loadIcon("abs_y.gif"));
			widthLabel.setIcon(AppContext.IconLoader.loadIcon("abs_width.gif"));
			heightLabel.setIcon(AppContext.IconLoader.loadIcon("abs_height.gif"));
		}
		itemModel.fireTableDataChanged();
	}

	/**
	 * Places the base frame. While playing, only the frame moves; otherwise baseRect takes the new
	 * values and the image and labels are refreshed. Because updating is not cleared here, any
	 * spinner value that changes under updateSpinners reaches stateChanged.
	 */
	private void setCanvasBounds(Rectangle r, boolean updateSpinners)
	{
		if (!playing)
		{	
			baseRect.setBounds(r);
			// In relative mode the table text of the first slot is measured from baseRect, so the
			// table must redraw. In both modes the preview image is re-rendered at the new size.
			if (relativeBox.isSelected())
				itemModel.fireTableDataChanged(); // table uses base as a param
			outerFrame.refreshImage();
			positionLabel.setText(new StringBuffer(String.valueOf(CoordText.labels[1]))
				.append(": ").append(r.x).append(", ").append(CoordText.labels[2])
				.append(": ").append(r.y).toString());
			sizeLabel.setText(new StringBuffer(String.valueOf(CoordText.labels[4]))
				.append(": ").append(r.width).append(", ").append(CoordText.labels[5])
				.append(": ").append(r.height).toString());
		}
		// The frame is 3 pixels larger than r on each side, in canvas coordinates; for example, an
		// r.x of 0 with an offsetX of 4800 gives a frame x of 4797.
		outerFrame.setBounds(r.x - 3 + offsetX, r.y - 3 + offsetY, 
			r.width + 6, r.height + 6);
		canvas.repaint();
		if (updateSpinners)
		{
			xSpinner.setValue(new Integer(r.x));
			ySpinner.setValue(new Integer(r.y));
			widthSpinner.setValue(new Integer(r.width));
			heightSpinner.setValue(new Integer(r.height));
		}
	}

	/**
	 * Handles OK and cancel, play and stop, the path mode, slot reordering and the relative box.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals("OK"))
		{
		  stopPlayback();
			LayoutSlot[] slots = copyItems();
			if (relativeBox.isSelected())
			{
				// Turns the absolute copies back into offsets from the previous slot, or from
				// baseRect for the first. Every offset is computed before any is written, because
				// each one reads the previous slot's absolute bounds. For example, (15,20,110,50)
				// after a base of (10,20,100,50) becomes (5,0,10,0).
				int size = slots.length;
				Rectangle[] diffs = new Rectangle[size];
				for (int i = 0; i < size; i++)
				{
					Rectangle r1 = (i == 0) ? baseRect.getBounds() :
						slots[i - 1].bounds.getBounds();
					Rectangle r2 = slots[i].bounds.getBounds();
					diffs[i] = new Rectangle(r2.x - r1.x, r2.y - r1.y, 
						r2.width - r1.width, r2.height - r1.height);
				}
				for (int i = 0; i < size; i++)
					slots[i].bounds.setBounds(diffs[i]);
			}
			// Writes the slots, the mode and the base rectangle into the record, then adds it to
			// the owner's list or refreshes that list.
			sequence.setSlots(slots);
			sequence.fixed = relativeBox.isSelected();
			sequence.setBounds(baseRect);
			if (appendMode) // new item so add to list
				owner.addRow(sequence);
			else
				owner.refreshTable();
			setVisible(false);
		}
		else if (event.getActionCommand().equals("CANCEL"))
		{
		  stopPlayback();
		  setVisible(false);
		}
		else if (event.getSource().equals(playButton))
			startPlayback(0);
		else if (event.getSource().equals(stopButton))
			stopPlayback();
		else if (event.getSource().equals(modeCombo))
			canvas.repaint();
		else if (event.getSource().equals(upButton))
		{
			// Moving a slot changes which rectangle comes before it, so its relative values and
			// its playback path change as well; selectItem refreshes the spinners and buttons.
			if (selected != null)
			{
				int index = items.indexOf(selected);
				if (index > 0)
				{
					items.remove(selected);
					items.add(index - 1, selected);
					itemModel.fireTableDataChanged();
					selectItem(selected, true);
				}
			}
		}
		else if (event.getSource().equals(downButton))
		{
			if (selected != null)
			{
				int index = items.indexOf(selected);
				if (index < items.size() - 1)
				{
					items.remove(selected);
					items.add(index + 1, selected);
					itemModel.fireTableDataChanged();
					selectItem(selected, true);
				}
			}
		}
		else if (event.getSource().equals(relativeBox))
			setRelative(relativeBox.isSelected());
	}

	// preview component whose image can be repainted from the current models
	private abstract class PreviewLayer extends JComponent
	{
		public abstract void refresh();
	}
	
	/**
	 * Canvas holding every layer. A drag draws a rubber band that becomes a new slot, and a click
	 * adds a slot of the base size at the click point; both are ignored while playing.
	 */
	final class CanvasLayer extends JLayeredPane implements MouseInputListener
	{
	  private DragFeedback feedback;
		private Point startPoint = new Point();
	  
		public CanvasLayer()
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			feedback = new DragFeedback();
			feedback.setBounds(0, 0, 0, 0);
			feedback.addTo(this, JLayeredPane.POPUP_LAYER);
			addMouseListener(this);
			addMouseMotionListener(this);
		}

		/**
		 * In modes 1 and 2, draws the path from baseRect through every slot in list order. A
		 * segment is red when the slot it ends at matches the selected slot under sameAs.
		 */
		public void paint(Graphics g)
		{
			super.paint(g);
		  if (!playing && modeCombo.getSelectedIndex() > 0)
		  {
			  LayoutSlot[] slots = copyItems();
			  if (slots.length > 0)
			  {
			  	Rectangle first = baseRect;
			  	Rectangle second = slots[0].bounds;
			  	g.setColor((selected != null && slots[0].sameAs(selected)) ?
			  		Color.red : Color.black);
					drawSegment(g, first, second);
					for (int i = 0; i < slots.length - 1; i++)
					{
						Rectangle r1 = slots[i].bounds;
						Rectangle r2 = slots[i + 1].bounds;
						g.setColor((selected != null && slots[i + 1].sameAs(selected)) ?
							Color.red : Color.black);
						drawSegment(g, r1, r2);
					}
			  }
		  }
		}

		/**
		 * Always joins the top-left corners; mode 2 also joins the other three corner pairs.
		 */
		private void drawSegment(Graphics g, Rectangle r1, Rectangle r2)
		{
			g.drawLine(r1.x + offsetX, r1.y + offsetY, r2.x + offsetX, r2.y + offsetY);
			if (modeCombo.getSelectedIndex() == 2)
			{
				g.drawLine(r1.x + r1.width + offsetX, r1.y + offsetY, 
					r2.x + r2.width + offsetX, r2.y + offsetY);
				g.drawLine(r1.x + offsetX, r1.y + r1.height + offsetY, 
					r2.x + offsetX, r2.y + r2.height + offsetY);
				g.drawLine(r1.x + r1.width + offsetX, r1.y + r1.height + offsetY, 
					r2.x + r2.width + offsetX, r2.y + r2.height + offsetY);
			}
		}

		public void mousePressed(MouseEvent event)
		{
			if (playing)
				return;
			startPoint = event.getPoint();
			feedback.setStart(startPoint);
		}

		/**
		 * The band spans the press point and the current point in any direction; for example, a
		 * press at (50,50) and a drag to (20,30) give (20,30,30,20).
		 */
		public void mouseDragged(MouseEvent event)
		{
			if (playing)
				return;
			Rectangle bounds = new Rectangle(event.getX(), event.getY(), 0, 0);
			bounds.add(startPoint);
			feedback.setBounds(bounds);
		}

		/**
		 * A band with positive size becomes a new slot in record coordinates. Its row is the
		 * corner distance to the last slot, or to baseRect, divided by 8, and its column is 50.
		 * For example, a distance of 240 gives 30 steps of 50 ms, or 1.5 seconds.
		 */
		public void mouseReleased(MouseEvent event)
		{
			if (playing)
				return;
		  if (feedback.getWidth() > 0 && feedback.getHeight() > 0)
		  {
		  	Rectangle frame = new Rectangle(feedback.bounds);
		  	frame.setLocation(frame.x - offsetX, frame.y - offsetY);
		  	int itemcount = items.size();
		  	Rectangle base = (itemcount == 0) ? baseRect : 
		  		((LayoutSlot) items.get(itemcount - 1)).bounds; 
				short dist = (short) (distanceBetween(frame, base) / 8);
				Rectangle r = new Rectangle(feedback.getX() - offsetX, feedback.getY() - offsetY, feedback.getWidth(),
					feedback.getHeight());
				addItem(new LayoutSlot(r, dist, (short) 50));
				// Collapses the band so the next press starts fresh.
				feedback.setBounds(0, 0, 0, 0);
		  }
		}
		
	  public void mouseClicked(MouseEvent event)
	  { // click adds a frame of the base size at the click position
			if (playing)
				return;
			// Uses the same step and pause rules as a drag.
			Rectangle r = new Rectangle(event.getX(),	event.getY(), baseRect.width, baseRect.height);
			r.setLocation(r.x - offsetX, r.y - offsetY);
		  	int itemcount = items.size();
		  	Rectangle base = (itemcount == 0) ? baseRect : 
		  		((LayoutSlot) items.get(itemcount - 1)).bounds;
			short dist = (short) (distanceBetween(r, base) / 8);
			addItem(new LayoutSlot(r, dist, (short) 50));
		}

		public void mouseExited(MouseEvent event) {}
    public void mouseEntered(MouseEvent event) {}
		public void mouseMoved(MouseEvent event) {}
	}

	/**
	 * Returns the largest of the four corner-to-corner distances, rounded and cast to short. For
	 * example, (0,0,10,10) to (30,40,10,20) gives corner distances of 50, 50, 58.3 and 58.3, and
	 * returns 58.
	 */
	private short distanceBetween(Rectangle start, Rectangle dest)
	{ // use distance of points offset by four corners and take longest
		return (short) Math.round(
			Math.max(Math.abs(new Point(start.getLocation())
			.distance(new Point(dest.getLocation()))),
			Math.max(Math.abs(new Point(start.x + start.width, start.y)
			.distance(new Point(dest.x + dest.width, dest.y))),
			Math.max(Math.abs(new Point(start.x, start.y + start.height)
			.distance(new Point(dest.x, dest.y + dest.height))),
			Math.abs(new Point(start.x + start.width, start.y + start.height)
			.distance(new Point(dest.x + dest.width, dest.y + dest.height)))))));
	}

	/**
	 * Base frame that shows the component rendered at baseRect's size and can be moved and
	 * resized, always through setCanvasBounds. It is active, drawn red with handles, once it is
	 * pressed or the selection is cleared, until a slot is selected.
	 */
	private final class FrameHandles extends JComponent implements MouseInputListener, ResizeTarget
	{
		public Image image;
		public Point pressPoint;
		public boolean active;
		public DragPanel topMiddle, topRight, rightMiddle;
		public DragPanel bottomRight, bottomMiddle, bottomLeft;
		public DragPanel leftMiddle, topLeft;
		
		public FrameHandles()
		{
			image = null;
			pressPoint = new Point();
			active = false;
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			addMouseListener(this);
			addMouseMotionListener(this);
			topMiddle = new NorthHandle(this);
			add(topMiddle);
			topRight = new NorthEastHandle(this);
			add(topRight);
			rightMiddle = new EastHandle(this);
			add(rightMiddle);
			bottomRight = new SouthEastHandle(this);
			add(bottomRight);
			bottomMiddle = new SouthHandle(this);
			add(bottomMiddle);
			bottomLeft = new SouthWestHandle(this);
			add(bottomLeft);
			leftMiddle = new WestHandle(this);
			add(leftMiddle);
			topLeft = new NorthWestHandle(this);
			add(topLeft);
		}
		
		/**
		 * When sizes differ, temporarily gives sourceView baseRect's size through code7 and code8.
		 * It then paints sourceView into a translucent image of at least 1x1 and restores the
		 * original size.
		 */
		public void refreshImage()
		{
			Rectangle originalBounds;
			boolean resized = false;
			if ((originalBounds = sourceView.getBounds()).width != baseRect.width ||
				originalBounds.height != baseRect.height)
			{
				resized = true;
				sourceView.setIntProperty(code7, baseRect.width);
				sourceView.setIntProperty(code8, baseRect.height);
				sourceView.syncViewBounds();
			}
			image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(
				Math.max(1, baseRect.width), Math.max(1, baseRect.height), Transparency.TRANSLUCENT);
			sourceView.view.paint(image.getGraphics());
			if (resized)
			{
				sourceView.setIntProperty(code7, originalBounds.width);
				sourceView.setIntProperty(code8, originalBounds.height);
				sourceView.syncViewBounds();
			}
			repaint();
		}
		
		/**
		 * The image fills the area inside the 3-pixel margin, and the border and handles are
		 * skipped while playing. The handles are placed at the corners and edge midpoints on every
		 * paint, so they follow size changes.
		 */
		public void paint(Graphics g)
		{
			if (image != null)
				g.drawImage(image, 3, 3, getWidth() - 6, getHeight() - 6, this);
			if (!playing)
			{
				g.setColor(active ? Color.red : Color.black);
				g.drawRect(3, 3, getWidth() - 6 - 1, getHeight() - 6 - 1);
				if (active)
				{
					topLeft.setLocation(0, 0);
					topMiddle.setLocation((getWidth() / 2) - 3, 0);
					topRight.setLocation(getWidth() - 7, 0);
					rightMiddle.setLocation(getWidth() - 7, (getHeight() / 2) - 3);
					bottomRight.setLocation(getWidth() - 7, getHeight() - 7);
					bottomMiddle.setLocation((getWidth() / 2) - 3, getHeight() - 7);
					bottomLeft.setLocation(0, getHeight() - 7);
					leftMiddle.setLocation(0, (getHeight() / 2) - 3);
					super.paint(g);
				}
			}
		}
		
		/**
		 * Pressing the base frame deselects any slot, so the spinners edit baseRect.
		 */
		public void mousePressed(MouseEvent event)
		{
			pressPoint = event.getPoint();
			selectItem(null, false);
			setActive(true);
		}
	
		public void setActive(boolean status)
		{
			active = status;
			repaint();
		}
	
		public void mouseClicked(MouseEvent event) {}
		public void mouseMoved(MouseEvent event) {}
		public void mouseReleased(MouseEvent event) {}
	
		public void mouseEntered(MouseEvent event) {}
		public void mouseExited(MouseEvent event) {}
	
		/**
		 * Adds the drag delta to the frame position and converts back to record coordinates. For
		 * example, a frame at 4797 with offsetX 4800, pressed at 10 and dragged to 25, gives newX
		 * 4812 and a baseRect.x of 15.
		 */
		public void mouseDragged(MouseEvent event)
		{
			int newX = getX() + event.getX() - pressPoint.x;
			int newY = getY() + event.getY() - pressPoint.y;
			setCanvasBounds(new Rectangle(newX + 3 - offsetX, newY + 3 - offsetY, 
				baseRect.width, baseRect.height), true);
		}
		
		/**
		 * The top edge moves by diff while the bottom edge stays put; for example, y 20 and height
		 * 50 with a diff of 5 give y 25 and height 45.
		 */
		public void resizeTop(int diff)
		{
			setCanvasBounds(new Rectangle(baseRect.x, baseRect.y + diff,
				baseRect.width, baseRect.height - diff), true);
		}
	
		public void resizeBottom(int diff)
		{
			setCanvasBounds(new Rectangle(baseRect.x, baseRect.y,
				baseRect.width,	baseRect.height + diff), true);
		}
		
		/**
		 * The left edge moves by diff while the right edge stays put.
		 */
		public void resizeLeft(int diff)
		{
			setCanvasBounds(new Rectangle(baseRect.x + diff, baseRect.y, 
				baseRect.width - diff, baseRect.height), true);
		}
		
		public void resizeRight(int diff)
		{
			setCanvasBounds(new Rectangle(baseRect.x, baseRect.y, 
				baseRect.width + diff, baseRect.height), true);
		}
	}

	/**
	 * Editable frame of one slot. The constructor links slot.editor back to it for selectItem,
	 * setItemBounds and DeleteAction. Its edits go through setItemBounds on selected, which
	 * mousePressed has just set to this frame's slot.
	 */
	public final class ItemFrame extends JComponent implements MouseInputListener, ResizeTarget
	{
		private Point pressPoint = new Point();
		private boolean active = false;
		private LayoutSlot slot;
		private DragPanel topMiddle, topRight, rightMiddle;
		private DragPanel bottomRight, bottomMiddle, bottomLeft;
		private DragPanel leftMiddle, topLeft;
		private Color overlayColor;
		private FontMetrics metrics;
		
		private ItemFrame(LayoutSlot slot)
		{
			if (slot != null)
			{
				this.slot = slot;
				slot.editor = this;
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			addMouseListener(this);
			addMouseMotionListener(this);
			topMiddle = new NorthHandle(this);
			add(topMiddle);
			topRight = new NorthEastHandle(this);
			add(topRight);
			rightMiddle = new EastHandle(this);
			add(rightMiddle);
			bottomRight = new SouthEastHandle(this);
			add(bottomRight);
			bottomMiddle = new SouthHandle(this);
			add(bottomMiddle);
			bottomLeft = new SouthWestHandle(this);
			add(bottomLeft);
			leftMiddle = new WestHandle(this);
			add(leftMiddle);
			topLeft = new NorthWestHandle(this);
			add(topLeft);
			// Translucent white at alpha 100 of 255, so the previews show through each slot.
			overlayColor = new Color(255, 255, 255, 100);
		}

		public void paint(Graphics g)
		{
			g.setColor(overlayColor);
			g.fillRect(3, 3, getWidth() - 6, getHeight() - 6);
			g.setColor((selected != null && selected.sameAs(slot)) ? 
				Color.red : Color.black);
			g.drawRect(3, 3, getWidth() - 6 - 1, getHeight() - 6 - 1);
			if (metrics == null)
				metrics = getFontMetrics(g.getFont());
			// Shows the slot's 1-based list position, which follows reordering.
			g.drawString(new StringBuffer().append(items.indexOf(slot) + 1).toString(),
				8, 3 + metrics.getHeight());
			if (active)
			{
				topLeft.setLocation(0, 0);
				topMiddle.setLocation((getWidth() / 2) - 3, 0);
				topRight.setLocation(getWidth() - 7, 0);
				rightMiddle.setLocation(getWidth() - 7, (getHeight() / 2) - 3);
				bottomRight.setLocation(getWidth() - 7, getHeight() - 7);
				bottomMiddle.setLocation((getWidth() / 2) - 3, getHeight() - 7);
				bottomLeft.setLocation(0, getHeight() - 7);
				leftMiddle.setLocation(0, (getHeight() / 2) - 3);
				super.paint(g);
			}
		}
		
		private void setActive(boolean status)
		{
			active = status;
			repaint();
		}
		
		/**
		 * Selecting first makes selected this slot for the following drag and resize calls. A
		 * right press also resets the size to baseRect's while keeping the location.
		 */
		public void mousePressed(MouseEvent event)
		{
			pressPoint = event.getPoint();
			selectItem(slot, true);
			if (SwingUtilities.isRightMouseButton(event))
			{
				Point loc = selected.bounds.getLocation();
				setItemBounds(selected, loc.x, loc.y,
					baseRect.width, baseRect.height);
			}
		}
	
		public void mouseDragged(MouseEvent event)
		{
			int newX = getX() + event.getX() - pressPoint.x;
			int newY = getY() + event.getY() - pressPoint.y;
			setItemBounds(selected, newX + 3 - offsetX, newY + 3 - offsetY,
				selected.bounds.width, selected.bounds.height);
		}
		
		/**
		 * A right double click snaps the slot to baseRect entirely.
		 */
		public void mouseClicked(MouseEvent event)
		{
			if (SwingUtilities.isRightMouseButton(event) && 
				event.getClickCount() == 2)
				setItemBounds(selected, baseRect.x, baseRect.y,
					baseRect.width, baseRect.height);
		}
	
		public void mouseReleased(MouseEvent event) {}
		public void mouseEntered(MouseEvent event) {}
		public void mouseExited(MouseEvent event) {}
		public void mouseMoved(MouseEvent event) {}

		public void resizeTop(int diff)
		{
			Rectangle r = selected.bounds;
			setItemBounds(selected, r.x, r.y + diff,
				r.width, r.height - diff);
		}
	
		public void resizeBottom(int diff)
		{
			Rectangle r = selected.bounds;
			setItemBounds(selected, r.x, r.y,
				r.width, r.height + diff);
		}
		
		public void resizeLeft(int diff)
		{
			Rectangle r = selected.bounds;
			setItemBounds(selected, r.x + diff, r.y,
				r.width - diff, r.height);
		}
		
		public void resizeRight(int diff)
		{
			Rectangle r = selected.bounds;
			setItemBounds(selected, r.x, r.y,
				r.width + diff, r.height);
		}
	}

	/**
	 * Spinner editor for the row and column cells. Each change is written straight into the table
	 * model while notifying is true.
	 */
	private final class SpinnerCellEditor extends JSpinner implements TableCellEditor, ChangeListener
	{
		private SpinnerNumberModel model;
		private int row = 0, column = 0;
		private boolean notifying = true;
		private ArrayList listeners;

		public SpinnerCellEditor()
		{
			super(new SpinnerNumberModel(1, 1, 10, 1));
			listeners = new ArrayList();
			model = (SpinnerNumberModel) getModel();
			setBorder(BorderFactory.createEmptyBorder());
			addChangeListener(this);
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int col)
		{
			this.row = row;
			this.column = col;
			// notifying stays false while the model is reconfigured, so setMaximum and setValue
			// are not written back.
			notifying = false;
			LayoutSlot slot = (LayoutSlot) items.get(row);
			switch (col)
			{
				// The row cell is capped at the corner distance to the previous rectangle, and a
				// stored value above it is lowered first; for example, a distance of 58 allows at
				// most 58.
				case 2 :
					Rectangle startRect = null;
					if (row == 0)
						startRect = baseRect;
					else
						startRect = ((LayoutSlot) items.get(row - 1)).bounds;
					short limit = distanceBetween(slot.bounds, startRect);
					if (slot.row > limit)
						slot.row = limit;
					model.setMaximum(new Integer(limit));
					model.setValue(new Integer(slot.row));
					break;
				case 3 :
					// The pause is limited to 1..Short.MAX_VALUE milliseconds, the range of slot.column.
					model.setMaximum(new Integer(Short.MAX_VALUE));
					model.setValue(new Integer(slot.column));
					break;
			}
			notifying = true;
			return this;
		}

		public Object getCellEditorValue()
		{
			return model.getValue();
		}

		public boolean isCellEditable(EventObject event)
		{
			return true;
		}

		/**
		 * Always reports success, because stateChanged has already stored each value.
		 */
		public boolean stopCellEditing()
		{
			for (int i = 0; i < listeners.size(); i++)
				((CellEditorListener) listeners.get(i)).editingStopped(new ChangeEvent(this));
			return true;
		}
		
		public void cancelCellEditing()
		{
			for (int i = 0; i < listeners.size(); i++)
				((CellEditorListener) listeners.get(i)).editingCanceled(new ChangeEvent(this));
		}
		
		public boolean shouldSelectCell(EventObject event)
		{
			return true;
		}
		
		public void stateChanged(ChangeEvent event)
		{
			if (notifying)
				itemModel.setValueAt(getValue(), row, column);
		}
		
		public void addCellEditorListener(CellEditorListener listener)
		{
			listeners.add(listener);
		}

		public void removeCellEditorListener(CellEditorListener listener)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Draws every row header cell as the play button, highlighted when the row number equals the
	 * selected slot's index.
	 */
	private final class SelectedRowRenderer extends JButton implements TableCellRenderer
	{
		public SelectedRowRenderer()
		{
			super(AppContext.IconLoader.loadIcon("play.gif"));
		}
		
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			setBackground((items.indexOf(selected) == row) ? 
			UIManager.getColor("controlLtHighlight") :
			UIManager.getColor("control"));
			return this;
		}
	}
}
