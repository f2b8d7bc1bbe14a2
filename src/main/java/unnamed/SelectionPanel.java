/*
 * Shows and edits the current selection of component models in one side panel: a painted header
 * label, a toolbar, four position and size spinners, one context sub-panel and a property table
 * built from the registry's property groups. setSelection is the hub. It stores the models and the
 * terminator (the model whose values fill the controls), rebuilds the table rows, decides which
 * spinners are enabled and picks at most one sub-panel. Spinner edits come back through
 * notifyChange, which writes the models and records undo edits. Programmatic spinner updates clear
 * listenEnabled around them so they are not written back. Most actions here and in the inner
 * panels end in updateSelection, which reruns setSelection on the stored selection.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

public final class SelectionPanel extends ViewComponent implements
    ActionListener,
    MouseListener,
    ConstantTable,
    SmallIntegers,
    PickHandler,
    SliderSpinnerListener
{
    /**
     * Gate checked first in notifyChange. It is cleared around every programmatic setValue in
     * setSelection, updateLocation, updateBounds and updateFrameRange, so values copied from a
     * model are not written back into it or recorded as undo edits.
     */
    private boolean listenEnabled = true;

    private JLabel previewLabel;

    /**
     * Toolbar buttons. arrowButton is placed only in LAN mode and phpButton only when sound is on;
     * both are still built, so the listener branches for them exist either way.
     */
    private JButton arrowButton;
    private JButton upButton;
    private JButton designButton;
    private JButton actionButton;
    private JButton phpButton;

    /**
     * Their selected state mirrors the terminator's visible and enabled fields, and their icons
     * are swapped to match in both actionPerformed and setSelection.
     */
    private JToggleButton visibleToggle;
    private JToggleButton lockToggle;

    private Icon emptyIcon;
    private Icon insertIcon;
    private Icon lockedIcon;
    private Icon unlockedIcon;    
    private Icon visibleIcon;    
    private Icon hiddenIcon;    

    /**
     * The constructor sets x and y to -10000..10000 and width and height to 0..10000; setSelection
     * narrows these ranges to the terminator and its parent. The frame spinners edit code9 and
     * code10 of the terminator only.
     */
    private SliderSpinner xSpinner;
    private SliderSpinner ySpinner;
    private SliderSpinner widthSpinner;
    private SliderSpinner heightSpinner;
    private SliderSpinner frameStartSpinner;
    private SliderSpinner frameEndSpinner;
    
    /**
     * The layer, frame, action and animation panels share one grid cell of topPanel; setSelection
     * makes at most one of them visible.
     */
    private JPanel topPanel;
    private LayerPanel layerPanel;
    private FramePanel framePanel;
    private ActionPanel actionPanel;    
    private JPanel animationPanel;
    
    /**
     * The table's rows are the CellValue array built in rowList by setSelection.
     */
    private SelectableTable propertyTable;
    private JScrollPane tableScroll;

    /**
     * Group ids from the property registry. Their order fixes the order of the groups in the
     * table, and they key both header maps.
     */
    private Integer[] propertyIds;

    /**
     * Copy and paste of a component's design, opened by pressing on the preview label when exactly
     * one model is selected.
     */
    private JPopupMenu contextMenu;
    private JMenuItem copyMenuItem;
    private JMenuItem pasteMenuItem;

    /**
     * Holds a 3x3 grid of TypeButtons and is opened by arrowButton.
     */
    private JPopupMenu optionsPopup;

    /**
     * One header CellValue per group id, keyed by the Integer id and built once in the
     * constructor. There are two maps so that primary rows and secondary (inner model) rows each
     * get a header whose icon field can be overwritten independently on every rebuild.
     */
    private Hashtable primaryColumns;
    private Hashtable secondaryColumns;

    /**
     * The selected models plus the terminator. Every action in this class and its inner panels
     * reads the terminator from here.
     */
    private InstructionList selection;
    /**
     * Row buffers created lazily and cleared on reuse. rowScratch holds one group's header and
     * rows until it is known the group has any; rowScratchSecondary does the same for
     * addSecondaryRows.
     */
    private ObjectList rowList = null;
    private ObjectList rowScratch = null;
    private ObjectList rowScratchSecondary = null;

    /**
     * The component whose design the preview label's copy item took, for its paste item.
     */
    private ComponentModel designSource;

    /**
     * Builds every control and sub-panel, wires the listeners and header maps, and then calls
     * setSelection with an empty array so the panel starts in its disabled, empty state.
     */
    public SelectionPanel()
    {
        super((byte)2);

        copyMenuItem = new JMenuItem(Messages.messages[69]);
        copyMenuItem.addActionListener(this);

        pasteMenuItem = new JMenuItem(Messages.messages[70]);
        pasteMenuItem.addActionListener(this);

        contextMenu = new JPopupMenu();
        contextMenu.add(copyMenuItem);
        contextMenu.addSeparator();
        contextMenu.add(pasteMenuItem);

        emptyIcon = AppContext.IconLoader.loadIcon("empty.gif");
        insertIcon = AppContext.IconLoader.loadIcon("insertobject.gif");
        
        // paint is overridden rather than paintComponent, so this label draws its own background,
        // icon, text and border.
        previewLabel = new JLabel(emptyIcon)
        {
            // Reused on every paint so no Rectangle is allocated per repaint.
            private Rectangle area;

            {
                this.setOpaque(false);
                area = new Rectangle();
            }            

            public final void paint(Graphics g)
            {
                area.setBounds(0, 0, this.getWidth(), this.getHeight());

                Graphics2D gr = (Graphics2D)g;

                // With nothing selected the label is one flat colour; otherwise it is two vertical
                // gradient bands.
                if(SelectionPanel.getSelection(SelectionPanel.this).size == 0)
                {
                    gr.setPaint(UIManager.getColor("_standard"));
                    gr.fill(area);
                }
                else
                {
                    // The top band spans 60% of the height and the bottom band the remaining 40%;
                    // for a height of 30 the top band is rows 0..17 (18 px) and the bottom band
                    // starts at 18 with a height of 12.
                    area.setBounds(0, 0, this.getWidth(), (int)(this.getHeight() * 0.6));
                    gr.setPaint(new GradientPaint(area.x, area.y, AppResources.themeSettings.highlightColor, 0, area.y + area.height, AppResources.themeSettings.standardColor));
                    gr.fill(area);
                    area.setBounds(0, (int)(this.getHeight() * 0.6), this.getWidth(), (int)(this.getHeight() * 0.4));
                    gr.setPaint(new GradientPaint(area.x, area.y, AppResources.themeSettings.standardColor, 0, area.y + area.height, AppResources.themeSettings.rolloverColor));
                    gr.fill(area);
                }

                // getIcon() is dereferenced directly, so an icon must be set; the constructor and
                // setSelection always assign one.
                this.getIcon().paintIcon(this, g, 6, 5);

                // The text is drawn three times: gray offset by (+1,+1), dark gray by (-1,-1) and
                // white on top at (27,19), giving a shadowed, outlined look in bold 14 pt.
                gr.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                gr.setFont(new Font(this.getFont().getName(), Font.BOLD, 14));
                gr.setColor(Color.gray);
                gr.drawString(this.getText(), 28, 20);
                gr.setColor(Color.darkGray);
                gr.drawString(this.getText(), 26, 18);
                gr.setColor(Color.white);
                gr.drawString(this.getText(), 27, 19);
                
                // The overridden paint skips JComponent's normal border painting, so the etched
                // border is drawn explicitly here.
                this.paintBorder(gr);
            }
        };
        previewLabel.setHorizontalAlignment(SwingConstants.LEFT);
        previewLabel.addMouseListener(this);
        previewLabel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(3, 3, 3, 3)));

        arrowButton = new JButton(AppContext.IconLoader.loadIcon("arrow.gif"));
        arrowButton.setToolTipText(CoordText.labels[89]);
        arrowButton.setMargin(new Insets(0, 0, 0, 0));
        arrowButton.addActionListener(this);

        upButton = new JButton(AppContext.IconLoader.loadIcon("cpnup.gif"));
        upButton.setToolTipText(Messages.messages[0]);
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.addActionListener(this);

        designButton = new JButton(AppContext.IconLoader.loadIcon("design.gif"));
        designButton.setToolTipText(Messages.messages[1]);
        designButton.setMargin(new Insets(0, 0, 0, 0));
        designButton.addActionListener(this);

        actionButton = new JButton(AppContext.IconLoader.loadIcon("action.gif"));
        actionButton.setToolTipText(Messages.messages[4]);
        actionButton.setMargin(new Insets(0, 0, 0, 0));
        actionButton.addActionListener(this);

        visibleIcon = AppContext.IconLoader.loadIcon("visible.gif");
        hiddenIcon = AppContext.IconLoader.loadIcon("unvisible.gif");
        lockedIcon = AppContext.IconLoader.loadIcon("locked.gif");
        unlockedIcon = AppContext.IconLoader.loadIcon("unlocked.gif");

        visibleToggle = new JToggleButton(visibleIcon);
        visibleToggle.setToolTipText(Messages.messages[2]);
        visibleToggle.setMargin(new Insets(0, 0, 0, 0));
        visibleToggle.addActionListener(this);

        lockToggle = new JToggleButton(unlockedIcon);
        lockToggle.setToolTipText(Messages.messages[3]);
        lockToggle.setMargin(new Insets(0, 0, 0, 0));
        lockToggle.addActionListener(this);

        phpButton = new JButton(AppContext.IconLoader.loadIcon("php.gif"));
        phpButton.setToolTipText(StringHolder.names[10]);
        phpButton.setMargin(new Insets(0, 0, 0, 0));
        phpButton.addActionListener(this);
        phpButton.setVisible(false);

        // The geometry spinners stay disabled until setSelection finds a selection whose rules
        // allow editing.
        xSpinner = new SliderSpinner(-10000, 10000, 0, this);
        xSpinner.setBorder(BorderFactory.createEmptyBorder());
        xSpinner.setEnabled(false);

        ySpinner = new SliderSpinner(-10000, 10000, 0, this);
        ySpinner.setBorder(BorderFactory.createEmptyBorder());
        ySpinner.setEnabled(false);

        widthSpinner = new SliderSpinner(0, 10000, 0, this);
        widthSpinner.setBorder(BorderFactory.createEmptyBorder());
        widthSpinner.setEnabled(false);

        heightSpinner = new SliderSpinner(0, 10000, 0, this);
        heightSpinner.setBorder(BorderFactory.createEmptyBorder());
        heightSpinner.setEnabled(false);

        frameStartSpinner = new SliderSpinner(0, 10000, 0, this);
        frameStartSpinner.setBorder(BorderFactory.createEmptyBorder());
        frameEndSpinner = new SliderSpinner(0, 10000, 0, this);
        frameEndSpinner.setBorder(BorderFactory.createEmptyBorder());

        JToolBar actionToolBar = new JToolBar();
        actionToolBar.setFloatable(false);
        actionToolBar.setRollover(true);

        // Which buttons the toolbar contains depends on the configuration read once here.
        if(AppConfig.isLanMode())
            actionToolBar.add(arrowButton);
        
        actionToolBar.add(upButton);
        actionToolBar.add(designButton);
        actionToolBar.add(visibleToggle);
        actionToolBar.add(lockToggle);
        actionToolBar.add(actionButton);

        if(AppConfig.isSoundOn())
            actionToolBar.add(phpButton);

        // A grid with x and y labels and spinners in columns 1-2 and width and height in columns
        // 3-4. The shared defaultHolder constraints are reset before each add; GridBagLayout
        // copies constraints when a component is added, so reusing one object is fine.
        JPanel coordPanel = new JPanel(new GridBagLayout());
        AppResources.defaultHolder.set(1, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 3, 1), 0, 0);
        coordPanel.add(new JLabel(CoordText.labels[1]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 3, 5), 0, 0);
        coordPanel.add(xSpinner, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0);
        coordPanel.add(new JLabel(CoordText.labels[2]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0);
        coordPanel.add(ySpinner, AppResources.defaultHolder);
        AppResources.defaultHolder.set(3, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 3, 1), 0, 0);
        coordPanel.add(new JLabel(CoordText.labels[4]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(4, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 3, 0), 0, 0);
        coordPanel.add(widthSpinner, AppResources.defaultHolder);
        AppResources.defaultHolder.set(3, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0);
        coordPanel.add(new JLabel(CoordText.labels[5]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(4, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        coordPanel.add(heightSpinner, AppResources.defaultHolder);

        // Frame start and end editing for kind-2 models; shown only by setSelection.
        animationPanel = new JPanel(new GridBagLayout());
        AppResources.defaultHolder.set(1, 1, 2, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0);
        animationPanel.add(new JLabel(Messages.messages[56]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 3, 0), 0, 0);
        animationPanel.add(new JLabel(CoordText.labels[4]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 3, 0), 0, 0);
        animationPanel.add(frameStartSpinner, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 3, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0);
        animationPanel.add(new JLabel(CoordText.labels[5]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 3, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        animationPanel.add(frameEndSpinner, AppResources.defaultHolder);
        animationPanel.setVisible(false);

        layerPanel = new LayerPanel();
        layerPanel.setVisible(false);
        framePanel = new FramePanel();
        framePanel.setVisible(false);
        actionPanel = new ActionPanel();
        actionPanel.setVisible(false);
        
        // The preview spans three columns. The toolbar and coordinates sit in column 1. The four
        // side panels overlap in column 2, rows 2-3. An empty JPanel in column 3 with weightx 1
        // takes the spare width so everything else stays left-aligned.
        topPanel = new JPanel(new GridBagLayout());
        AppResources.defaultHolder.set(1, 1, 3, 1, 1.0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        topPanel.add(previewLabel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0);
        topPanel.add(actionToolBar, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 3, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0);
        topPanel.add(coordPanel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 2, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0);
        topPanel.add(layerPanel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 2, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0);
        topPanel.add(framePanel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 2, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0);
        topPanel.add(actionPanel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 2, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0);
        topPanel.add(animationPanel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(3, 2, 1, 2, 1.0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        topPanel.add(new JPanel(), AppResources.defaultHolder);

        propertyTable = new SelectableTable();
        tableScroll = new JScrollPane(propertyTable,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScroll.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);

        this.setLayout(new BorderLayout(0, 10));
        this.add(topPanel, BorderLayout.NORTH);
        this.add(tableScroll, BorderLayout.CENTER);

        // One primary and one secondary header per group, with the same name and icon. new String
        // gives each header its own name instance.
        propertyIds = AppContext.propertyRegistry.groupIds;

        primaryColumns = new Hashtable();
        secondaryColumns = new Hashtable();

        for(int i = 0; i < propertyIds.length; ++i)
        {
            int propCode = propertyIds[i].intValue();

            primaryColumns.put(propertyIds[i],
                new CellValue(new String(PropGroupNames.names[propCode]),
                    false, AppContext.propertyRegistry.getGroupIcon(propertyIds[i]), i == 0));

            secondaryColumns.put(propertyIds[i],
                new CellValue(new String(PropGroupNames.names[propCode]),
                    false, AppContext.propertyRegistry.getGroupIcon(propertyIds[i]), i == 0));
        }

        // Nine TypeButtons with types 1,2,3,8,0,4,7,6,5 in reading order. Each reports to this
        // panel's actionPerformed, which stores its type in the terminator.
        JPanel buttonPanel = new JPanel(new GridLayout(3, 3, 1, 1));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)1, this));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)2, this));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)3, this));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)8, this));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)0, this));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)4, this));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)7, this));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)6, this));
        buttonPanel.add(new TypeButton(SelectionPanel.this, (byte)5, this));

        optionsPopup = new JPopupMenu();
        optionsPopup.setLayout(new GridLayout(1, 1));
        optionsPopup.add(buttonPanel);
        optionsPopup.pack();        

        // The selection list must exist before setSelection below and before the preview label
        // paints, since both read it.
        selection = new InstructionList(10);

        this.setSelection(new ComponentModel[0], null);
    }
    
    /**
     * Dispatches on the event source; every branch except the two menu items works on
     * selection.terminator.
     */
    public final void actionPerformed(ActionEvent e)
    {
        // upButton is enabled only when the terminator has a parent and no kind-0 model is
        // selected, so getParent() is non-null here.
        if(e.getSource().equals(upButton))
        {
            ComponentModel parentModel = selection.terminator.getParent();
            DocumentManager.host.selectSingle(parentModel.view, true, true);
        }
        else if(e.getSource().equals(arrowButton))
        {
            optionsPopup.show(arrowButton, 0, arrowButton.getY() + arrowButton.getHeight());
        }
        else if(e.getSource() instanceof TypeButton)
        {
            // Stores the chosen type in code95 and refreshes the owner's node modes when a view
            // exists. It then hides the popup, realigns the parent's children, and re-sets the
            // current view mode so the views redraw. The closing updateSelection lets the arrow
            // button show the new type's icon, taken from the same UiResources table as the
            // TypeButton.
            TypeButton button = (TypeButton)e.getSource();

            ComponentModel terminator = selection.terminator;
            terminator.setByteProperty(code95, button.type);

            if(terminator.view != null && terminator.view.owner != null)
                terminator.view.owner.updateNodeModes();

            optionsPopup.setVisible(false);

            AppContext.arrangeActions.alignChildren(terminator.getParent());
            AppContext.viewModeController.setMode(AppContext.viewModeController.getMode());
            this.updateSelection();
        }
        else if(e.getSource().equals(designButton))
        {
            // Starts a pick: this panel becomes the pick handler and mode 3 is entered. The next
            // picked component arrives in handleItem, which returns to mode 0.
            AppResources.pickHandler = this;

            DocumentManager.setAllFlags(true, true, true, true, true,
                true, true, true, true, true, true, true, true, false,
                true, true, true, true, false, false);
            AppContext.viewModeController.setMode((byte)3);
        }
        else if(e.getSource().equals(visibleToggle))
        {
            // The toggle's new state is applied to every selected model, not just the terminator.
            visibleToggle.setIcon(visibleToggle.isSelected() ? visibleIcon : hiddenIcon);
            for(int i = 0; i < selection.size; ++i)
                selection.getAt(i).setVisible(visibleToggle.isSelected());
        }
        else if(e.getSource().equals(lockToggle))
        {
            // Selected means locked: the locked icon is shown and setEnabled(true) is applied to
            // each model.
            lockToggle.setIcon(lockToggle.isSelected() ? lockedIcon : unlockedIcon);
            for(int i = 0; i < selection.size; ++i)
                selection.getAt(i).setEnabled(lockToggle.isSelected());
        }
        else if(e.getSource().equals(actionButton))
        {
            ActionListDialog.getInstance().addItem(selection.terminator);
        }
        else if(e.getSource().equals(phpButton))
        {
            SymbolPickerDialog.getInstance().open(selection.terminator);
        }
        else if(e.getSource().equals(copyMenuItem))
        {
            // Only the reference is stored. Paste later copies whatever the design source holds at
            // that moment, and the source survives selection changes.
            designSource = selection.terminator;
        }
        else if(e.getSource().equals(pasteMenuItem))
        {
            // Paste does nothing until a copy has been made; otherwise it copies properties from
            // the source to every selected model.
            if(designSource != null) AppContext.arrangeActions.captureProperties(designSource, selection.toArray(), true);
        }
    }

    /**
     * Handles a spinner change by one of two paths. Frame spinners edit only the terminator.
     * Geometry spinners write the same absolute value into every selected model. An undo edit is
     * added only when updateModel is false.
     */
    public final void notifyChange(SliderSpinner spinner, boolean updateModel, boolean execute)
    {
        if(!listenEnabled)
            return;

        ComponentModel terminator = selection.terminator;

        // The frame path needs a terminator; without one a frame spinner change falls through to
        // the geometry path.
        if(terminator != null && (spinner.equals(frameStartSpinner) || spinner.equals(frameEndSpinner)))
        {
            int spinnerValue = spinner.value;

            if(spinner.equals(frameStartSpinner))
            {
                ComponentModelList elements = new ComponentModelList(1);
                elements.add(terminator);

                ArrayList indices = new ArrayList(1);
                // The spinner's lastValue is the old value kept for undo, and spinnerValue is the
                // new one.
                indices.add(new Integer(spinner.lastValue));

                terminator.setIntProperty(code9, spinnerValue);
                if(!updateModel)
                    DocumentManager.getCurrentDocument().currentPage.addEdit(new PropertyUndoableEdit(elements, code9,
                        indices, new Integer(spinnerValue)));
            }
            else if(spinner.equals(frameEndSpinner))
            {
                ComponentModelList elements = new ComponentModelList(1);
                elements.add(terminator);

                ArrayList indices = new ArrayList(1);
                indices.add(new Integer(spinner.lastValue));

                terminator.setIntProperty(code10, spinnerValue);
                if(!updateModel)
                    DocumentManager.getCurrentDocument().currentPage.addEdit(new PropertyUndoableEdit(elements, code10,
                        indices, new Integer(spinnerValue)));
            }

            // After code9 or code10 changes, the view bounds are synced and detach() is called on
            // the terminator.
            terminator.syncViewBounds();
            terminator.detach();
        }
        else
        {
            int selectionSize = this.selection.size;

            if(selectionSize > 0)
            {
                // Maps the spinner to its property: x to code4, y to code5, width to code7, height
                // to code8. Width and height also set resizeInside so detach() runs on each
                // resized model.
                Integer code = null;
                boolean resizeInside = false;

                if(spinner.equals(xSpinner))
                {
                    code = code4;
                }
                else if(spinner.equals(ySpinner))
                {
                    code = code5;
                }
                else if(spinner.equals(widthSpinner))
                {
                    code = code7;
                    resizeInside = true;
                }
                else if(spinner.equals(heightSpinner))
                {
                    code = code8;
                    resizeInside = true;
                }

                // Each model gets the absolute spinner value, and deltas keeps new minus old per
                // model for the undo edit. For example, x values 10 and 30 with the spinner at 50
                // give deltas 40 and 20, and both models end at x = 50.
                int[]     deltas = new     int[selectionSize];
                int spinnerValue = spinner.value;

                // If any kind-23 model is selected, those models are split off. The rest are set
                // as usual. Each kind-23 model instead resizes a column (width) or a row (any
                // other code) of its parent layout. setSelection disables the x and y spinners
                // whenever a kind-23 model is selected.
                if(selection.containsKind((byte)23))
                {
                    LayoutPanel groupView;
                    ComponentModelList tempSelection = selection.toSequence();
                    ComponentModelList groupList = tempSelection.removeAllOfKind((byte)23);

                    // The layout view is the parent of the first kind-23 model, so all kind-23
                    // models in the selection are treated as belonging to that one layout.
                    groupView = (LayoutPanel)groupList.get(0).getParent().view;

                    int selectionCount = tempSelection.size;
                    ComponentModel child;

                    for(int i = 0; i < selectionCount; ++i)
                    {
                        child = tempSelection.get(i);

                        // Only the first tempSelection.size entries of deltas are filled in this
                        // branch; the rest stay 0.
                        deltas[i] = spinnerValue - child.getInt(code);
                        child.setIntProperty(code, spinnerValue);

                        child.syncViewBounds();

                        if(resizeInside)
                            child.detach();

                        if(child.hasProperty(code23) && child.getBoolean(code23))
                            AppContext.arrangeActions.clearLinks(terminator, true);
                    }

                    // For each kind-23 model, to[i] is the size change and from[i] is its row or
                    // column index from the code98 mapping. A width going from 80 to 100 gives to
                    // = 20 and resizes column position.y by 20.
                    int groupCount = groupList.size;

                    int[] from = new int[groupCount];
                    int[] to = new int[groupCount];

                    for(int i = 0; i < groupCount; ++i)
                    {
                        child = groupList.get(i);

                        IntPair position = child.getMapping(code98);
                        to[i] = spinnerValue - child.getInt(code);

                        if(code.equals(code7))
                        {
                            from[i] = position.y;
                            groupView.model.getCursor(code97).resizeColumn(groupView, position.y, to[i], null);
                        }
                        else
                        {
                            from[i] = position.x;
                            groupView.model.getCursor(code97).resizeRow(groupView, position.x, to[i], null);
                        }
                    }

                    // One ResizeEdit covers both the plain models and the row or column changes.
                    // The return skips the ordinary loop below.
                    if(!updateModel)
                    {
                        ComponentModelList sequence = new ComponentModelList(20);
                        sequence.addAll(tempSelection.toArray());
                        DocumentManager.getCurrentDocument().currentPage.addEdit(
                            new ResizeEdit(sequence, deltas, code, groupView.model,
                                code.equals(code7) ? (byte)1 : (byte)0, to, from));
                        this.updateActionArea((Rectangle)null);
                    }

                    return;
                }

                ComponentModel model;

                for(int i = 0; i < selectionSize; ++i)
                {
                    model = selection.getAt(i);

                    deltas[i] = spinnerValue - model.getInt(code);
                    model.setIntProperty(code, spinnerValue);

                    model.syncViewBounds();

                    if(resizeInside)
                        model.detach();

                    // When a changed model has code23 set to true, clearLinks is run through
                    // arrangeActions on the terminator.
                    if(model.hasProperty(code23) && model.getBoolean(code23))
                        AppContext.arrangeActions.clearLinks(terminator, true);
                }

                // One DeltaEdit records the whole change for all selected models, after which the
                // action area follows the terminator's new bounds.
                if(!updateModel)
                {
                    ComponentModelList sequence = new ComponentModelList(selectionSize);
                    sequence.addAll(selection.toArray());
                    DocumentManager.getCurrentDocument().currentPage.addEdit(new DeltaEdit(sequence, deltas, code));
                    this.updateActionArea((Rectangle)null);
                }
            }
        }
    }

    /**
     * Pick callback from design mode. A kind-7 pick resolves to its active handle (index code63)
     * and a kind-4 pick to its current tab (index code51). The mode returns to 0, the picked
     * model's properties are copied onto every selected model, and the panel is rebuilt.
     */
    public final void handleItem(ComponentModel model)
    {
        ComponentModel modelTarget = model;
        byte targetKind = model.getKind();

        if(targetKind == 7)
            modelTarget = ((HandleLayerPanel)model.view).handles[model.getByte(code63)].model;
        else if(targetKind == 4)
            modelTarget = ((TabbedPanel)model.view).getTab(model.getInt(code51)).model;

        AppContext.viewModeController.setMode((byte)0);
        AppContext.arrangeActions.captureProperties(modelTarget, selection.toArray(), true);
        this.updateSelection();
    }

    public final void activate()
    {
        
    }

    public final void deactivate()
    {
        
    }

    /**
     * Rebuilds the whole panel for a selection. It stores models and terminator, picks the header
     * icon, builds the table rows group by group, and sets the preview, spinner enablement and
     * sub-panel choice from the kinds and statuses. Then, with the listener off, it loads spinner
     * values and ranges. Enablement flags start true and each rule can only clear them, never set
     * them again.
     */
    public final void setSelection(ComponentModel[] newSelection, ComponentModel terminator)
    {
        boolean xEnabled = true;
        boolean yEnabled = true;
        boolean widthEnabled = true;
        boolean heightEnabled = true;

        boolean showFrame = false;
        boolean showLayer = false;
        boolean showAction = false;
        boolean showAnimation = false;
        boolean showPhpControl = false;

        selection.clear();
        selection.addAll(newSelection);
        selection.setTerminator(terminator);        

        // When the selection is not consistent, all four geometry spinners are disabled further
        // down.
        boolean allSelectable = selection.isConsistent();
        if(rowList == null)
        {
            rowList = new ObjectList(50);
        }
        else
        {
            rowList.clear();
        }

        // The header icon is the shared kind's icon when every model has the same kind, otherwise
        // the group-0 icon. Kinds [3,3] give icons[3]; kinds [3,5] set style to -1, which also
        // stops the loop early, and fall back to group 0.
        Icon primaryIcon = null;
        if(newSelection.length > 0)
        {
            byte style = newSelection[0].getKind();

            if(newSelection.length > 1)
            {
                for(int i = 1; i < newSelection.length && style >= 0; ++i)
                    if(style != newSelection[i].getKind())
                        style = -1;
            }

            if(style >= 0)
                primaryIcon = ResourceTable.icons[style];
        }

        if(primaryIcon == null)
            primaryIcon = AppContext.propertyRegistry.getGroupIcon(new Integer(0));

        // Table rows and all controls are set up only when there is a terminator and at least one
        // model.
        if(terminator != null && newSelection.length > 0)
        {
            for(int i = 0; i < propertyIds.length; ++i)
            {
                ArrayList propertyList = AppContext.propertyRegistry.getGroupProperties(propertyIds[i]);
                if(rowScratch == null)
                {
                    rowScratch = new ObjectList(20);
                }
                else
                {
                    rowScratch.clear();
                }

                // A group with no header counts as read-only; otherwise the header's readOnly flag
                // applies to every row in the group.
                boolean readOnly = true;
                CellValue header = (CellValue)primaryColumns.get(propertyIds[i]);
                if(header != null)
                {
                    readOnly = header.readOnly;
                    if(header.hasIcon)
                        header.icon = primaryIcon;
                    rowScratch.add(header);
                }

                boolean hasRows = false;
                for(int j = 0; j < propertyList.size(); ++j)
                {
                    Object property = propertyList.get(j);
                    boolean add = true;

                    // code86 is listed only for a single kind-3 model, and code3 only for a single
                    // model that is not kind 16. Any other property is listed only if every
                    // selected model has it. Values are read through the terminator.
                    if(property.equals(code86))
                    {
                        if(newSelection.length != 1 || terminator.getKind() != 3)
                            add = false;
                    }
                    else if(property.equals(code3))
                    {
                        if(newSelection.length != 1 || terminator.getKind() == 16)
                            add = false;
                    }
                    else
                    {
                        for(int k = 0; k < newSelection.length && add; ++k)
                            if(!newSelection[k].hasProperty(property))
                                add = false;
                    }

                    if(add)
                    {
                        hasRows = true;
                        rowScratch.add(new CellValue(property, terminator, true, false, readOnly));
                    }
                }

                // A group whose properties produced no rows is dropped together with its header.
                if(hasRows)
                    rowList.addAll(rowScratch.toArray());
            }

            byte kind = terminator.getKind();
            // The terminator's properties are synced before the spinners read them below; in a
            // multi-selection every model is synced in the loop as well.
            terminator.syncProperties();

            // For a multi-selection the preview shows the insert icon and a count, such as "...
            // (3)". Any model can disable spinners: a kind-14 or kind-15 model disables all four,
            // and a fixed-height model disables height.
            if(newSelection.length != 1)
            {
                previewLabel.setIcon(insertIcon);
                previewLabel.setText(Messages.messages[74] + " (" + selection.size + ")");

                for(int i = 0; i < newSelection.length; ++i)
                {
                    byte kind2 = newSelection[i].getKind();
                    if(kind2 == 15 || kind2 == 14 || !allSelectable)
                        xEnabled = yEnabled = widthEnabled = heightEnabled = false;
                    else if(kind2 == 0 || kind2 == 23)
                        xEnabled = yEnabled = false;
                    else if(kind2 == 21 || kind2 == 22)
                        widthEnabled = heightEnabled = false;

                    if(newSelection[i].hasFixedHeight())
                        heightEnabled = false;

                    newSelection[i].syncProperties();
                }

                // The type arrow works on one model only, so it is disabled here.
                arrowButton.setEnabled(false);
                ActionListDialog.showEmpty();
            }
            else
            {
                // For a single model the icon and label come from ResourceTable by kind, and the
                // same enablement rules are applied to that model alone.
                previewLabel.setIcon(ResourceTable.icons[kind]);
                previewLabel.setText(ResourceTable.labels[kind]);

                if(kind == 15 || kind == 14 || !allSelectable)
                    xEnabled = yEnabled = widthEnabled = heightEnabled = false;
                else if(kind == 0 || kind == 23)
                    xEnabled = yEnabled = false;
                else if(kind == 21 || kind == 22)
                    widthEnabled = heightEnabled = false;

                if(terminator.hasFixedHeight())
                    heightEnabled = false;

                // Picks at most one side panel. Kinds 21 and 22 get none. Kind 2 gets the
                // animation panel even without a view. Kinds 7, 4, 16 and 17 need a view and get
                // the layer, frame, action or PHP control respectively.
                if(kind != 21 && kind != 22)
                    if(kind == 2)
                        showAnimation = true;
                    else if(terminator.view != null)
                        if(kind == 7)
                            showLayer = true;
                        else if(kind == 4)
                            showFrame = true;
                        else if(kind == 16)
                            showAction = true;
                        else if(kind == 17)
                            showPhpControl = true;

                // The arrow is usable only when the terminator has code95, and its icon then shows
                // the stored type.
                boolean arrowPresent = terminator.hasProperty(code95);
                arrowButton.setEnabled(arrowPresent);
                if(arrowPresent)
                    arrowButton.setIcon(UiResources.icons[terminator.getByte(code95)]);

                ActionListDialog.showFor(terminator);
            }

            // the anchor of each component decides which coordinates stay editable
            for(int i = 0; i < newSelection.length; ++i)
            {
                // Statuses 1, 3, 5 and 7 lock x and y. Statuses 2 and 6 also lock width, and 4 and
                // 8 also lock height. Any other status leaves the flags unchanged.
                switch(newSelection[i].getStatus())
                {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                        xEnabled = false;
                        yEnabled = false;
                        break;
                    case 2:
                    case 6:
                        xEnabled = false;
                        yEnabled = false;
                        widthEnabled = false;
                        break;
                    case 4:
                    case 8:
                        xEnabled = false;
                        yEnabled = false;
                        heightEnabled = false;
                        break;
                    default:
                        break;
                }
            }

            // The toggles reflect only the terminator's visible and enabled state even for a
            // multi-selection, although clicking them changes every selected model.
            boolean movable = terminator.getParent() != null;
            boolean parentGroup = selection.containsKind((byte)0);

			upButton.setEnabled(movable && !parentGroup);
            visibleToggle.setEnabled(true);
            visibleToggle.setSelected(terminator.visible);
            visibleToggle.setIcon(terminator.visible ? visibleIcon : hiddenIcon);
            lockToggle.setEnabled(true);
            lockToggle.setSelected(terminator.enabled);
            lockToggle.setIcon(terminator.enabled ? lockedIcon : unlockedIcon);
            designButton.setEnabled(true);
            actionButton.setEnabled(newSelection.length == 1);
            
            phpButton.setVisible(showPhpControl);
        }
        else
        {
            // Empty selection: the preview is blanked, and every button and all four spinners are
            // disabled.
            previewLabel.setIcon(emptyIcon);
            previewLabel.setText("");

            arrowButton.setEnabled(false);
            upButton.setEnabled(false);
            visibleToggle.setSelected(false);
            visibleToggle.setEnabled(false);
            lockToggle.setSelected(false);
            lockToggle.setEnabled(false);
            designButton.setEnabled(false);
            actionButton.setEnabled(false);

            xEnabled = yEnabled = widthEnabled = heightEnabled = false;

            ActionListDialog.showEmpty();
        }

        // Spinner updates below are programmatic, so the listener flag is cleared to keep
        // notifyChange from writing the values back into the models or adding undo edits. It is
        // set again only after all spinners and side panels are updated.
        listenEnabled = false;
        // With no terminator every flag is false, so the value is 0; otherwise the terminator's
        // value is shown, even in a disabled spinner.
        xSpinner.setValue(!xEnabled && terminator == null ? 0 : terminator.getInt(code4));
        ySpinner.setValue(!yEnabled && terminator == null ? 0 : terminator.getInt(code5));
        widthSpinner.setValue(!widthEnabled && terminator == null ? 0 : terminator.getInt(code7));
        heightSpinner.setValue(!heightEnabled && terminator == null ? 0 : terminator.getInt(code8));

        xSpinner.setEnabled(xEnabled);
        ComponentModel parent = terminator != null ? terminator.getParent() : null;
        // x may range from minus the terminator's width to the parent's width, or 1000 without a
        // parent. A width of 50 in a 400-wide parent gives -50..400. y is bounded the same way by
        // height.
        if(xEnabled)
            xSpinner.setRange(-terminator.getInt(code7), parent != null ? parent.getInt(code7) : 1000);
        ySpinner.setEnabled(yEnabled);
        if(yEnabled)
            ySpinner.setRange(-terminator.getInt(code8), parent != null ? parent.getInt(code8) : 1000);
        widthSpinner.setEnabled(widthEnabled);
        if(widthEnabled)
            widthSpinner.setRange(0, parent != null ? parent.getInt(code7) : 1000);
        heightSpinner.setEnabled(heightEnabled);
        if(heightEnabled)
            heightSpinner.setRange(0, parent != null ? parent.getInt(code8) : 1000);

        // Frame values are loaded only when the animation panel is shown, so they are not read
        // from models that have no code9 or code10.
        animationPanel.setVisible(showAnimation);
        if(showAnimation)
        {
            frameStartSpinner.setValue(terminator.getInt(code9));
            frameEndSpinner.setValue(terminator.getInt(code10));
        }

        layerPanel.setVisible(showLayer);
        // A kind-7 model gets a title row and then the rows of its active handle's inner model,
        // with an icon chosen by that model's code64.
        if(showLayer)
        {
            layerPanel.setModel(terminator);
            rowList.add(new CellValue(PropGroupNames.names[10], true, null, false));

            ComponentModel model = ((HandleLayerPanel)terminator.view).handles[terminator.getByte(code63)].model;
            this.addSecondaryRows(model, IconTable.icons[model.getByte(code64)]);
        }

        framePanel.setVisible(showFrame);
        // A kind-4 model gets a title row and then the rows of its current tab's model.
        if(showFrame)
        {
            framePanel.setModel(terminator);
            rowList.add(new CellValue(PropGroupNames.names[9], true, null, false));

            this.addSecondaryRows(((TabbedPanel)terminator.view).getTab(terminator.getInt(code51)).model, ResourceTable.icons[14]);
        }

        // Any other selection clears the action panel's target, so updateArea and the combo do
        // nothing until an action model is selected again.
        actionPanel.setVisible(showAction);
        if(showAction)
            actionPanel.setModel(terminator);
        else
            actionPanel.setModel((ComponentModel)null);

        // The listener is re-enabled only after every spinner and side panel has been loaded.
        listenEnabled = true;

        // The rows go to the table only now, because the layer and frame branches above append to
        // rowList.
        propertyTable.setRows(rowList.toArray());
        this.validate();
        
        refreshTable();
    }

    /**
     * Column 0 is widened by one pixel and set back, leaving the net width unchanged.
     */
    public final void refreshTable()
    {
        // nudge the column width to make the table lay out its rows again
        TableColumn column;
        int width = (column = propertyTable.getColumnModel().getColumn(0)).getWidth();
        
        column.setWidth(width + 1);
        column.setWidth(width);
    }

    /**
     * Calls detach() on each selected model without rebuilding the panel's rows or controls.
     */
    public final void refreshSelection()
    {
        for(int i = 0; i < selection.size; ++i)
            selection.getAt(i).detach();
    }

    /**
     * Appends rows for one inner model. A property is listed whenever that model has it, with none
     * of the code86 or code3 special cases, and the header comes from secondaryColumns with the
     * given icon. It writes into rowList, so it must run inside setSelection after rowList is
     * cleared.
     */
    private void addSecondaryRows(ComponentModel model, Icon modelIcon)
    {
        for(int i = 0; i < propertyIds.length; ++i)
        {
            ArrayList propertyList = AppContext.propertyRegistry.getGroupProperties(propertyIds[i]);
            if(rowScratchSecondary == null)
                rowScratchSecondary = new ObjectList(20);
            else
                rowScratchSecondary.clear();
            boolean readOnly = true;

            CellValue header = (CellValue)secondaryColumns.get(propertyIds[i]);
            if(header != null)
            {
                readOnly = header.readOnly;
                if(header.hasIcon)
                    header.icon = modelIcon;
                rowScratchSecondary.add(header);
            }

            boolean hasRows = false;
            for(int j = 0; j < propertyList.size(); ++j)
                if(model.hasProperty(propertyList.get(j)))
                {
                    hasRows = true;
                    rowScratchSecondary.add(new CellValue(propertyList.get(j), model, true, true, readOnly));
                }

            if(hasRows)
                rowList.addAll(rowScratchSecondary.toArray());
        }
    }

    /**
     * Reruns setSelection on the stored models and terminator to pick up model changes.
     */
    public final void updateSelection()
    {
        this.setSelection(selection.toArray(), selection.terminator);
    }

    /**
     * Copies the terminator owner's x and y into the spinners with the listener off, and moves the
     * action area for kind 16. It needs a terminator whose view and owner are non-null, because it
     * reads model.view.owner without checking.
     */
    public final void updateLocation()
    {
        ComponentModel model;
        if((model = selection.terminator) != null)
        {
            listenEnabled = false;

            Rectangle bounds = model.view.owner.bounds;
            xSpinner.setValue(bounds.x);
            ySpinner.setValue(bounds.y);

            if(model.getKind() == 16)
                this.updateActionArea(bounds);

            listenEnabled = true;
        }
    }

    /**
     * Like updateLocation, but also copies width and height, and does nothing when the terminator
     * has no view or owner.
     */
    public final void updateBounds()
    {
        ComponentModel model;
        if((model = selection.terminator) != null &&
            model.view != null && model.view.owner != null)
        {
            listenEnabled = false;

            Rectangle bounds = model.view.owner.bounds;
            xSpinner.setValue(bounds.x);
            ySpinner.setValue(bounds.y);
            widthSpinner.setValue(bounds.width);
            heightSpinner.setValue(bounds.height);

            if(model.getKind() == 16)
                this.updateActionArea(bounds);

            listenEnabled = true;
        }
    }

    /**
     * Reloads the frame spinners only when the terminator has code9; code10 is read alongside it.
     */
    public final void updateFrameRange()
    {
        ComponentModel terminator = selection.terminator;

        if(terminator != null && terminator.hasProperty(code9))
        {
            listenEnabled = false;

            frameStartSpinner.setValue(terminator.getInt(code9));
            frameEndSpinner.setValue(terminator.getInt(code10));

            listenEnabled = true;
        }
    }

    /**
     * Applies a property value from the table. With innerModel false it goes to every selected
     * model; with innerModel true it goes to the terminator's active handle (kind 7) or current
     * tab (kind 4). Old values are read before the change so an undo edit can hold them. For
     * code96 the value is a style id whose record is looked up and restored onto each target.
     */
    public final void propertyChanged(Object key, Object value, boolean innerModel, boolean addEdit)
    {
        ComponentModelList elements = new ComponentModelList(selection.size);
        ArrayList indices = new ArrayList();

        if(!innerModel)
        {
            for(int i = 0; i < selection.size; ++i)
            {
                elements.add(selection.getAt(i));
                indices.add(selection.getAt(i).getProperty(key));

                AppContext.arrangeActions.applyProperty(selection.getAt(i), key, value);
            }

            if(key.equals(code96))
            {
                ItemRecord inItem = DocumentManager.getCurrentDocument().settings.findStyleById(((Integer)value).intValue());

                for(int i = 0; i < selection.size; ++i)
                    AppContext.arrangeActions.restoreState(selection.getAt(i), inItem);
            }
        }
        else
        {
            ComponentModel terminator = selection.terminator;
            ComponentModel modelTarget = null;
            byte targetKind;

            if((targetKind = terminator.getKind()) == 7)
                modelTarget = ((HandleLayerPanel)terminator.view).handles[terminator.getByte(code63)].model;
            else if(targetKind == 4)
                modelTarget = ((TabbedPanel)terminator.view).getTab(terminator.getInt(code51)).model;

            elements.add(modelTarget);
            indices.add(modelTarget.getProperty(key));
            AppContext.arrangeActions.applyProperty(modelTarget, key, value);

            if(key.equals(code96))
            {
                ItemRecord inItem = DocumentManager.getCurrentDocument().settings.findStyleById(((Integer)value).intValue());

                AppContext.arrangeActions.restoreState(modelTarget, inItem);
            }
        }

        // The rebuild runs before the edit is added, so the table already shows the new value.
        this.updateSelection();
        
        if(addEdit)
            DocumentManager.getCurrentDocument().currentPage.addEdit(new PropertyUndoableEdit(elements, key, indices, value));
    }

    /**
     * For each selected model, exchanges the code13 and code14 colours. A kind-7 or kind-4 model
     * with a view uses its active handle or selected tab instead. Models lacking either colour are
     * skipped; for example red and white become white and red.
     */
    public final void swapColors()
    {
        for(int i = 0; i < selection.size; ++i)
        {
            ComponentModel model = selection.getAt(i);
            byte targetKind = model.getKind();

            if(model.view != null)
                if(targetKind == 7)
                    model = ((HandleLayerPanel)model.view).getActiveHandle().model;
                else if(targetKind == 4)
                    model = ((TabbedPanel)model.view).getSelectedTab().model;

            if(model.hasProperty(code13) && model.hasProperty(code14))
            {
                Color bg = model.getColor(code13);
                Color fg = model.getColor(code14);

                AppContext.arrangeActions.applyProperty(model, code13, fg);
                AppContext.arrangeActions.applyProperty(model, code14, bg);
                model.detach();
            }
        }

        this.updateSelection();
    }

    public final ComponentModel getTerminator()
    {
        return selection.terminator;
    }

    public final void refresh()
    {
        this.updateSelection();
    }

    public final void apply()
    {
    }

    /**
     * The menu of the two colour rows: one item, showing both colours, swaps them on every
     * selected component.
     */
    public final void showMenu()
    {
        ComponentModel terminator = selection.terminator;
        // Nothing is shown unless the terminator has both colour properties.
        if(terminator == null || !terminator.hasProperty(code13) || !terminator.hasProperty(code14))
            return;

        // The colours are captured when the menu is built, so the icon shows the values at that
        // moment. The two 14 px squares overlap by 8 px in a 20x20 icon.
        final Color first = terminator.getColor(code13);
        final Color second = terminator.getColor(code14);
        JMenuItem swapItem = new JMenuItem(new Icon()
        {
            public final void paintIcon(java.awt.Component c, Graphics g, int x, int y)
            {
                g.setColor(first);
                g.fillRect(x, y, 14, 14);
                g.setColor(second);
                g.fillRect(x + 6, y + 6, 14, 14);
                g.setColor(Color.gray);
                g.drawRect(x, y, 13, 13);
                g.drawRect(x + 6, y + 6, 13, 13);
            }

            public final int getIconWidth()
            {
                return 20;
            }

            public final int getIconHeight()
            {
                return 20;
            }
        });
        swapItem.setToolTipText(AppContext.propertyRegistry.getDisplayName(code13) + " / " + AppContext.propertyRegistry.getDisplayName(code14));
        swapItem.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                SelectionPanel.this.swapColors();
            }
        });

        JPopupMenu menu = new JPopupMenu();
        menu.add(swapItem);
        // The menu opens at the mouse position inside the table; getMousePosition returns null
        // when the pointer is outside it, in which case (0,0) is used.
        java.awt.Point point = propertyTable.getMousePosition();
        if(point == null)
            point = new java.awt.Point(0, 0);
        menu.show(propertyTable, point.x, point.y);
    }

    public final void mousePressed(MouseEvent e)
    {
        // The copy and paste menu is offered only for a single selected model.
        if(selection.size == 1)
            contextMenu.show(previewLabel, 0, previewLabel.getHeight());
    }

    public final void mouseClicked(MouseEvent e)
    {
        
    }

    public final void mouseEntered(MouseEvent e)
    {
        
    }

    public final void mouseExited(MouseEvent e)
    {
        
    }

    public final void mouseReleased(MouseEvent e)
    {
        
    }
    
    /**
     * With null bounds, the action panel takes the terminator's bounds when the terminator is kind
     * 16.
     */
    public final void updateActionArea(Rectangle rect)
    {
        actionPanel.updateArea(rect);
    }

    /**
     * Static accessor used by the preview label's paint and by the inner panels to reach the
     * current selection.
     */
    public static final InstructionList getSelection(SelectionPanel p)
    {
        return p.selection;
    }

    /**
     * Editor for a kind-7 model's four handle states, indexed 0..3. The checkboxes add or remove
     * states 1..3, with flags code60, code61 and code62, while state 0 always exists. The toggle
     * buttons choose the active state stored in code63.
     */
    private final class LayerPanel extends JPanel implements ActionListener
    {
        private JCheckBox defaultCheck;
        private JCheckBox overCheck;
        private JCheckBox clickedCheck;
        private JCheckBox clickedOverCheck;

        private IconToggleButton defaultRadio;
        private IconToggleButton overRadio;
        private IconToggleButton clickedRadio;
        private IconToggleButton clickedOverRadio;

        private ImageButton layerManagerButton;
        
        public final SelectionPanel owner;        

        public LayerPanel()
        {
            super(new GridBagLayout());
            
            owner = SelectionPanel.this;

            defaultCheck = new JCheckBox();
            defaultCheck.setSelected(true);
            defaultCheck.setEnabled(false);
            overCheck = new JCheckBox();
            clickedCheck = new JCheckBox();
            clickedOverCheck = new JCheckBox();

            defaultCheck.addActionListener(this);
            overCheck.addActionListener(this);
            clickedCheck.addActionListener(this);
            clickedOverCheck.addActionListener(this);

            defaultCheck.setToolTipText(IconTable.labels[0]);
            overCheck.setToolTipText(IconTable.labels[1]);
            clickedCheck.setToolTipText(IconTable.labels[2]);
            clickedOverCheck.setToolTipText(IconTable.labels[3]);

            defaultRadio = new IconToggleButton(this, "layer_default.gif");
            defaultRadio.setSelected(true);
            overRadio = new IconToggleButton(this, "layer_mouseover.gif");
            clickedRadio = new IconToggleButton(this, "layer_mouseclicked.gif");
            clickedOverRadio = new IconToggleButton(this, "layer_mouseclickedover.gif");
            layerManagerButton = new ImageButton("layermanager.gif", this);
            layerManagerButton.setToolTipText(Messages.messages[64]);

            defaultRadio.setToolTipText(IconTable.labels[0]);
            overRadio.setToolTipText(IconTable.labels[1]);
            clickedRadio.setToolTipText(IconTable.labels[2]);
            clickedOverRadio.setToolTipText(IconTable.labels[3]);

            AppResources.defaultHolder.set(1, 1, 1, 3, 0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 3), 0, 0);
            
            this.add(new JSeparator(SwingConstants.VERTICAL), AppResources.defaultHolder);
            
            AppResources.defaultHolder.set(2, 1, 3, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0);
            this.add(new JLabel(Messages.messages[49]), AppResources.defaultHolder);
            AppResources.defaultHolder.set(5, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0);
            this.add(layerManagerButton, AppResources.defaultHolder);
            
            AppResources.defaultHolder.set(2, 2, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
             this.add(defaultCheck, AppResources.defaultHolder);
            AppResources.defaultHolder.set(2, 3, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 1, 0, 1), 0, 0);
             this.add(defaultRadio, AppResources.defaultHolder);
             
           AppResources.defaultHolder.set(3, 2, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
             this.add(overCheck, AppResources.defaultHolder);
            AppResources.defaultHolder.set(3, 3, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 1, 0, 1), 0, 0);
             this.add(overRadio, AppResources.defaultHolder);

            AppResources.defaultHolder.set(4, 2, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            this.add(clickedCheck, AppResources.defaultHolder);
            AppResources.defaultHolder.set(4, 3, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 1, 0, 1), 0, 0);
            this.add(clickedRadio, AppResources.defaultHolder);

            AppResources.defaultHolder.set(5, 2, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            this.add(clickedOverCheck, AppResources.defaultHolder);
            AppResources.defaultHolder.set(5, 3, 1, 1, 0, 0, 
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 1, 0, 1), 0, 0);
            this.add(clickedOverRadio, AppResources.defaultHolder);            
        }
        
        /**
         * Each toggle is enabled only if its state exists, the selected toggle matches code63, and
         * the manager button needs a view.
         */
        public final void setModel(ComponentModel model)
        {
            boolean selectable;
            selectable = model.getBoolean(code60);
            overCheck.setSelected(selectable);
            overRadio.setEnabled(selectable);
            selectable = model.getBoolean(code61);
            clickedCheck.setSelected(selectable);
            clickedRadio.setEnabled(selectable);
            selectable = model.getBoolean(code62);
            clickedOverCheck.setSelected(selectable);
            clickedOverRadio.setEnabled(selectable);

            byte activeHandle = model.getByte(code63);
            defaultRadio.setSelected(activeHandle == 0);
            overRadio.setSelected(activeHandle == 1);
            clickedRadio.setSelected(activeHandle == 2);
            clickedOverRadio.setSelected(activeHandle == 3);

            layerManagerButton.setEnabled(model.view != null);
        }        

        /**
         * The toggles are kept mutually exclusive by hand and write their index into code63. A
         * checkbox that is turned on creates a child of that state's type and makes it active.
         * Turning it off deletes the state's tree, resets the active index to 0, and records both
         * the deletion and the property changes as one group edit.
         */
        public final void actionPerformed(ActionEvent e)
        {
            ComponentModel terminator = SelectionPanel.getSelection(owner).terminator;

            if(e.getSource().equals(layerManagerButton))
            {
                LayerManagerDialog.getInstance().open(terminator);
            }
            else if(e.getSource().equals(defaultRadio))
            {
                defaultRadio.setSelected(true);
                overRadio.setSelected(false);
                clickedRadio.setSelected(false);
                clickedOverRadio.setSelected(false);

                terminator.setByteProperty(code63, (byte)0);
            }
            else if(e.getSource().equals(overRadio))
            {
                defaultRadio.setSelected(false);
                overRadio.setSelected(true);
                clickedRadio.setSelected(false);
                clickedOverRadio.setSelected(false);

                terminator.setByteProperty(code63, (byte)1);
            }
            else if(e.getSource().equals(clickedRadio))
            {
                defaultRadio.setSelected(false);
                overRadio.setSelected(false);
                clickedRadio.setSelected(true);
                clickedOverRadio.setSelected(false);

                terminator.setByteProperty(code63, (byte)2);
            }
            else if(e.getSource().equals(clickedOverRadio))
            {
                defaultRadio.setSelected(false);
                overRadio.setSelected(false);
                clickedRadio.setSelected(false);
                clickedOverRadio.setSelected(true);

                terminator.setByteProperty(code63, (byte)3);
            }
            else if(e.getSource().equals(overCheck))
            {
                DeleteEdit deleteEdit;
                GroupEdit compoundEdit;
                
                if(overCheck.isSelected())
                {
                    DocumentManager.getCurrentDocument().createTypedChild(null, terminator, (byte)1);
                    terminator.setByteProperty(code63, (byte)1);
                }
                else
                {
                    compoundEdit = new GroupEdit();
                    deleteEdit = new DeleteEdit(terminator.view);
                    // The handle's whole subtree goes into deleteEdit before the active index
                    // falls back to 0.
                    AppContext.arrangeActions.flushTree(((HandleLayerPanel)terminator.view).handles[1], deleteEdit, true);
                    terminator.setByteProperty(code63, (byte)0);
                    compoundEdit.addEdit(deleteEdit);
                    ComponentModelList sequence2 = new ComponentModelList(1);
                    sequence2.add(terminator);
                    ArrayList indices = new ArrayList(1);
                    indices.add(new Byte((byte)1));
                    // Undo data records the active index as state 1 before and 0 after, and the
                    // flag as TRUE before and FALSE after.
                    compoundEdit.addEdit(new PropertyUndoableEdit(sequence2, code63, indices, new Byte((byte)0)));
                    ComponentModelList sequence3 = new ComponentModelList(1);
                    sequence3.add(terminator);
                    ArrayList indices2 = new ArrayList(1);
                    indices2.add(Boolean.TRUE);
                    compoundEdit.addEdit(new PropertyUndoableEdit(sequence3, code60, indices2, Boolean.FALSE));
                    DocumentManager.getCurrentDocument().currentPage.addEdit(compoundEdit);
                }
                
                // The flag follows the checkbox in both cases; the rebuild at the end then
                // re-reads it.
                terminator.setBooleanProperty(code60, overCheck.isSelected());
            }
            else if(e.getSource().equals(clickedCheck))
            {
                DeleteEdit deleteEdit;
                GroupEdit compoundEdit;
                
                if(clickedCheck.isSelected())
                {
                    DocumentManager.getCurrentDocument().createTypedChild(null, terminator, (byte)2);
                    terminator.setByteProperty(code63, (byte)2);
                }
                else
                {
                    compoundEdit = new GroupEdit();
                    deleteEdit = new DeleteEdit(terminator.view);
                    AppContext.arrangeActions.flushTree(((HandleLayerPanel)terminator.view).handles[2], deleteEdit, true);
                    terminator.setByteProperty(code63, (byte)0);
                    compoundEdit.addEdit(deleteEdit);
                    ComponentModelList sequence2 = new ComponentModelList(1);
                    sequence2.add(terminator);
                    ArrayList indices = new ArrayList(1);
                    indices.add(new Byte((byte)2));
                    compoundEdit.addEdit(new PropertyUndoableEdit(sequence2, code63, indices, new Byte((byte)0)));
                    ComponentModelList sequence3 = new ComponentModelList(1);
                    sequence3.add(terminator);
                    ArrayList indices2 = new ArrayList(1);
                    indices2.add(Boolean.TRUE);
                    compoundEdit.addEdit(new PropertyUndoableEdit(sequence3, code61, indices2, Boolean.FALSE));
                    DocumentManager.getCurrentDocument().currentPage.addEdit(compoundEdit);
                }
                
                terminator.setBooleanProperty(code61, clickedCheck.isSelected());
            }
            else if(e.getSource().equals(clickedOverCheck))
            {
                DeleteEdit deleteEdit;
                GroupEdit compoundEdit;
                
                if(clickedOverCheck.isSelected())
                {
                    DocumentManager.getCurrentDocument().createTypedChild(null, terminator, (byte)3);
                    terminator.setByteProperty(code63, (byte)3);
                }
                else
                {
                    compoundEdit = new GroupEdit();
                    deleteEdit = new DeleteEdit(terminator.view);
                    AppContext.arrangeActions.flushTree(((HandleLayerPanel)terminator.view).handles[3], deleteEdit, true);
                    terminator.setByteProperty(code63, (byte)0);
                    compoundEdit.addEdit(deleteEdit);
                    ComponentModelList sequence2 = new ComponentModelList(1);
                    sequence2.add(terminator);
                    ArrayList indices = new ArrayList(1);
                    indices.add(new Byte((byte)3));
                    compoundEdit.addEdit(new PropertyUndoableEdit(sequence2, code63, indices, new Byte((byte)0)));
                    ComponentModelList sequence3 = new ComponentModelList(1);
                    sequence3.add(terminator);
                    ArrayList indices2 = new ArrayList(1);
                    indices2.add(Boolean.TRUE);
                    compoundEdit.addEdit(new PropertyUndoableEdit(sequence3, code62, indices2, Boolean.FALSE));
                    DocumentManager.getCurrentDocument().currentPage.addEdit(compoundEdit);
                }
                
                terminator.setBooleanProperty(code62, clickedOverCheck.isSelected());
            }

            this.owner.updateSelection();
        }
    }

    /**
     * Manages the tabs of a kind-4 model: code52 is the tab count, code51 the 0-based current tab,
     * and code53 each tab's own index.
     */
    private final class FramePanel extends JPanel implements ActionListener, ChangeListener
    {
        private JButton addBeforeButton;
        private JButton addAfterButton;
        private JButton deleteButton;
        private JButton switchButton;
        
        private JSpinner indexSpinner;
        private JLabel countLabel;

        /**
         * True means spinner changes are user edits. setModel clears it while loading the spinner
         * so stateChanged does not write back.
         */
        private boolean updating;
        
        public final SelectionPanel owner;

        public FramePanel()
        {
            super(new GridBagLayout());
            
            owner = SelectionPanel.this;

            updating = true;

            addBeforeButton = new JButton(AppContext.IconLoader.loadIcon("addbefore.gif"));
            addBeforeButton.setMargin(new Insets(0, 0, 0, 0));
            addBeforeButton.setToolTipText(Messages.messages[51]);
            addBeforeButton.addActionListener(this);

            addAfterButton = new JButton(AppContext.IconLoader.loadIcon("addafter.gif"));
            addAfterButton.setMargin(new Insets(0, 0, 0, 0));
            addAfterButton.setToolTipText(Messages.messages[52]);
            addAfterButton.addActionListener(this);

            deleteButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
            deleteButton.setMargin(new Insets(0, 0, 0, 0));
            deleteButton.setToolTipText(Messages.messages[53]);
            deleteButton.addActionListener(this);

            switchButton = new JButton(AppContext.IconLoader.loadIcon("diaswitcher.gif"));
            switchButton.setMargin(new Insets(0, 0, 0, 0));
            switchButton.setToolTipText(Messages.messages[54]);
            switchButton.addActionListener(this);
            
            // A 1..1 placeholder; setModel sets the real value and maximum.
            indexSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1, 1));
            indexSpinner.setBorder(BorderFactory.createEmptyBorder());
            indexSpinner.getEditor().setBorder(BorderFactory.createLineBorder(
                UIManager.getColor("controlShadow"), 1));
            indexSpinner.setPreferredSize(new Dimension(40, 14));
            indexSpinner.addChangeListener(this);
            
            countLabel = new JLabel("/ x");

            JToolBar frameToolbar = new JToolBar();
            frameToolbar.setFloatable(false);
            frameToolbar.setRollover(true);
            frameToolbar.add(addBeforeButton);
            frameToolbar.add(addAfterButton);
            frameToolbar.add(deleteButton);
            frameToolbar.add(switchButton);
            
            AppResources.defaultHolder.set(1, 1, 1, 3, 0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 3), 0, 0);
            
            this.add(new JSeparator(SwingConstants.VERTICAL), AppResources.defaultHolder);
            
            AppResources.defaultHolder.set(2, 1, 3, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0);
            this.add(new JLabel(Messages.messages[50]), AppResources.defaultHolder);
            AppResources.defaultHolder.set(2, 2, 3, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0);
            this.add(frameToolbar, AppResources.defaultHolder);
            AppResources.defaultHolder.set(2, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            this.add(new JLabel(Messages.messages[55]), AppResources.defaultHolder);
            AppResources.defaultHolder.set(3, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0);
            this.add(indexSpinner, AppResources.defaultHolder);            
            AppResources.defaultHolder.set(4, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0);
            this.add(countLabel, AppResources.defaultHolder); 
        }

        /**
         * Delete is allowed only while more than one tab exists, so this panel never removes the
         * last tab. The spinner shows the index 1-based: code51 = 0 shows 1.
         */
        public final void setModel(ComponentModel model)
        {
            int count;
            deleteButton.setEnabled((count = model.getInt(code52)) > 1);

            countLabel.setText(new StringBuffer("/ ").append(count).toString());

            updating = false;
            this.indexSpinner.setValue(new Integer(model.getInt(code51) + 1));
            ((SpinnerNumberModel)this.indexSpinner.getModel()).setMaximum(new Integer(count));
            updating = true;
        }

        /**
         * Edits the tab list around the current tab, then rebuilds the panel.
         */
        public final void actionPerformed(ActionEvent e)
        {
            ComponentModel terminator = SelectionPanel.getSelection(owner).terminator;
            int spinnerIndex = terminator.getInt(code51);
            int tabCount = terminator.getInt(code52);
            TabbedPanel targetView = (TabbedPanel)terminator.view;

            if(e.getSource().equals(switchButton))
            {
                ThumbnailDialog.getInstance().loadSite(terminator);
            }
            else if(e.getSource().equals(addBeforeButton))
            {
                // Inserting at the current index first shifts later tabs up by one. With 3 tabs
                // and current 1, tabs 1 and 2 get indices 2 and 3, the new tab takes index 1 and
                // becomes current, and the count becomes 4.
                for(int i = spinnerIndex; i < tabCount; ++i)
                    targetView.getTab(i).model.setIntProperty(code53, i + 1);

                DocumentManager.getCurrentDocument().createIndexedChild(null, terminator, spinnerIndex);
                terminator.setIntProperty(code52, tabCount + 1);
            }
            else if(e.getSource().equals(addAfterButton))
            {
                // Inserting after the current tab shifts only the tabs behind it. With 3 tabs and
                // current 1, tab 2 becomes 3, the new tab is 2, and current moves to 2.
                for(int i = spinnerIndex + 1; i < tabCount; ++i)
                    targetView.getTab(i).model.setIntProperty(code53, i + 1);

                DocumentManager.getCurrentDocument().createIndexedChild(null, terminator, spinnerIndex + 1);
                terminator.setIntProperty(code52, tabCount + 1);
                terminator.setIntProperty(code51, spinnerIndex + 1);
            }
            else if(e.getSource().equals(deleteButton))
            {
                DeleteEdit deleteEdit;
                GroupEdit compoundEdit = new GroupEdit();
                deleteEdit = new DeleteEdit(targetView);
                // The current tab's tree goes into deleteEdit, and the count drop is recorded with
                // its old value.
                AppContext.arrangeActions.flushTree(targetView.getTab(spinnerIndex), deleteEdit, true);
                ArrayList indices = new ArrayList(1);
                indices.add(terminator.getProperty(code52));
                ComponentModelList sequence;
                (sequence = new ComponentModelList(1)).add(terminator);                
                terminator.setIntProperty(code52, tabCount - 1);
                compoundEdit.addEdit(new PropertyUndoableEdit(sequence, code52, indices, new Integer(tabCount - 1)));

                // If a middle tab is deleted, later tabs are renumbered i to i-1, each with its
                // own edit, and the visible tab is refreshed. If the last tab is deleted, the
                // current index moves back by one, so with 4 tabs, deleting index 3 makes 2
                // current.
                if(spinnerIndex != tabCount - 1)
                {
                    for(int i = spinnerIndex + 1; i < tabCount; ++i)
                    {
                        ArrayList indices2 = new ArrayList(1);
                        ComponentModelList sequence2 = new ComponentModelList(1);
                        ComponentModel tab = targetView.getTab(i).model;
                        indices2.add(tab.getProperty(code53));
                        sequence2.add(tab);
                        tab.setIntProperty(code53, i - 1);
                        compoundEdit.addEdit(new PropertyUndoableEdit(sequence2, code53, indices2, new Integer(i - 1)));
                    }

                    targetView.updateVisibility();
                }
                else
                {
                    ArrayList indices3 = new ArrayList(1);
                    indices3.add(terminator.getProperty(code51));
                    
                    ComponentModelList sequence3;                    
                    (sequence3 = new ComponentModelList(1)).add(terminator);
                    
                    terminator.setIntProperty(code51, spinnerIndex - 1);
                    compoundEdit.addEdit(new PropertyUndoableEdit(sequence3, code51, indices3, new Integer(spinnerIndex - 1)));                    
                }
                
                // The deletion is added last in the group edit, after the index changes.
                compoundEdit.addEdit(deleteEdit);
                DocumentManager.getCurrentDocument().currentPage.addEdit(compoundEdit);
            }
            else
            {
                e.getSource().equals(switchButton);
            }

            this.owner.updateSelection();
        }

        /**
         * Turns the 1-based spinner value into the 0-based code51: a value of 2 selects tab 1.
         */
        public final void stateChanged(ChangeEvent e)
        {
            if(this.updating)
            {
                SelectionPanel.getSelection(owner).terminator.setIntProperty(code51, ((Integer)indexSpinner.
                    getValue()).intValue() - 1);
                this.owner.updateSelection();
            }
        }
    }

    /**
     * Links a kind-16 model to its target resource. Combo index 0 keeps the target's bounds equal
     * to the model's bounds, and index 1 sets them to -1,-1,-1,-1.
     */
    private final class ActionPanel extends JPanel implements ActionListener
    {
        private JComboBox actionCombo;
        
        private LayerTree actionTarget;
        
        public final SelectionPanel owner;

        public ActionPanel()
        {
            super(new BorderLayout());
            
            owner = SelectionPanel.this;
            
            actionTarget = null;

            Object[] actions = new Object[]{Messages.messages[72], Messages.messages[73]};

            actionCombo = new JComboBox(actions);
            // Selected before the listener is added, so construction triggers no action.
            actionCombo.setSelectedIndex(0);
            actionCombo.addActionListener(this);
            
            this.add(new JLabel(Messages.messages[71]), BorderLayout.NORTH);
            this.add(actionCombo, BorderLayout.CENTER);
        }

        /**
         * The target is looked up from the group in the model's code1 settings. The combo shows 0
         * when that target exists with valid bounds, otherwise 1. JComboBox fires its action event
         * from setSelectedIndex, so actionPerformed runs right away with the new target.
         */
        public final void setModel(ComponentModel model)
        {
            if(model != null)
            {
                ActionSettings actionSettings = model.getItemType(code1);
                actionTarget = DocumentManager.getCurrentDocument().getResource(actionSettings.group);
                actionCombo.setSelectedIndex(actionTarget != null && actionTarget.isValidBounds() ? 0 : 1);
            }
            else
            {
                actionTarget = null;
            }
        }

        /**
         * Does nothing unless the target exists with valid bounds. Explicit bounds are copied;
         * null bounds fall back to a kind-16 terminator's bounds.
         */
        public final void updateArea(Rectangle bounds)
        {
            if(actionTarget != null && actionTarget.isValidBounds())
            {
                if(bounds != null)
                {
                    actionTarget.setBounds(bounds);
                }
                else
                {
                    ComponentModel terminator;
                
                    if((terminator = SelectionPanel.getSelection(owner).terminator) != null &&
                        terminator.getKind() == 16)
                        actionTarget.setBounds(terminator.getBounds());
                }
            }
        }

        /**
         * Index 0 copies the terminator's bounds only for kind 16, and index 1 writes -1 bounds
         * whatever the kind.
         */
        public final void actionPerformed(ActionEvent e)
        {
            if(actionTarget == null)
                return;

            if(actionCombo.getSelectedIndex() == 0)
            {
                if(SelectionPanel.getSelection(owner).terminator.getKind() == 16)
                    actionTarget.setBounds(SelectionPanel.getSelection(owner).terminator.getBounds());
            }
            else
            {
                actionTarget.setBounds(-1, -1, -1, -1);
            }
        }
    }

}
