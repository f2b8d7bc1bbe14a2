/*
 * Shows a single shared popup menu for a DragResizePanel's grid and turns its items into edits of
 * that grid. show() builds the menu once, binds the host, the enclosing LayoutPanel and the host's
 * CellGrid, then calls updateState to enable items from the current selection and to record a
 * target row and column. actionPerformed then reads those fields, so show must run before any item
 * is chosen. Row and column edits go to the CellGrid, clipboard calls go to the host, undo and
 * redo go to the current document page, and the properties entry opens a style dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 *  GridPopupMenu defines the popup menu associated to
 *  <code>DragResizePanel</code>.
 *
 *  @see DragResizePanel
 */
public final class GridPopupMenu extends JPopupMenu
               implements ActionListener, ItemListener, ConstantTable {

    /**
     * Created lazily on the first show call and reused afterwards; host, sheet and the selection
     * fields are rebound on every show.
     */
    private static GridPopupMenu instance;

    private JMenuItem  insertRowAboveItem, insertRowBelowItem, insertColumnLeftItem;
    private JMenuItem  insertColumnRightItem, deleteRowItem, deleteColumnItem;
    private JMenuItem  clearRowItem, clearColumnItem, copyItem, cutItem, pasteItem;
    private JMenuItem  undoItem, redoItem, propertiesItem;

    private JCheckBoxMenuItem showGridItem;

    /**
     * Turned off while show sets the checkbox from code, so that setState does not reach
     * itemStateChanged and change the host's mode.
     */
    private boolean listening = true;

    public DragResizePanel host;
    private LayoutPanel sheet;
    private CellGrid selectionController;

    private IntPair  selectedCell;
    private CellRange selectedRange;

    /**
     * A value of -1 means the selection does not fall in exactly one row or column; updateState
     * sets both.
     */
    private int row = -1, column = -1;

    /**
     * Builds the menu once: grouped grid items with separators, the grid checkbox, local clipboard
     * and undo items, then the shared toolbar actions. Labels come from StringHolder.names.
     */
    private GridPopupMenu(){

        insertRowAboveItem = new JMenuItem(StringHolder.names[21], AppContext.IconLoader.loadIcon("empty.gif"));
        insertRowBelowItem = new JMenuItem(StringHolder.names[22], AppContext.IconLoader.loadIcon("empty.gif"));

        insertColumnLeftItem  = new JMenuItem(StringHolder.names[23], AppContext.IconLoader.loadIcon("empty.gif"));
        insertColumnRightItem = new JMenuItem(StringHolder.names[24], AppContext.IconLoader.loadIcon("empty.gif"));

        deleteRowItem    = new JMenuItem(StringHolder.names[25], AppContext.IconLoader.loadIcon("empty.gif"));
        deleteColumnItem = new JMenuItem(StringHolder.names[26], AppContext.IconLoader.loadIcon("empty.gif"));

        clearRowItem    = new JMenuItem(StringHolder.names[27], AppContext.IconLoader.loadIcon("empty.gif"));
        clearColumnItem = new JMenuItem(StringHolder.names[28], AppContext.IconLoader.loadIcon("empty.gif"));

        copyItem  = new JMenuItem(StringHolder.names[0], AppContext.IconLoader.loadIcon("empty.gif"));
        cutItem   = new JMenuItem(StringHolder.names[1], AppContext.IconLoader.loadIcon("empty.gif"));
        pasteItem = new JMenuItem(StringHolder.names[2], AppContext.IconLoader.loadIcon("empty.gif"));

        undoItem = new JMenuItem(StringHolder.names[3], AppContext.IconLoader.loadIcon("empty.gif"));
        redoItem = new JMenuItem(StringHolder.names[4], AppContext.IconLoader.loadIcon("empty.gif"));

        propertiesItem = new JMenuItem(StringHolder.names[7], AppContext.IconLoader.loadIcon("action.gif"));

        showGridItem = new JCheckBoxMenuItem(StringHolder.names[5], AppContext.IconLoader.loadIcon("empty.gif"), false);
        // The checkbox gets an item listener rather than an action listener, so its toggles arrive
        // through itemStateChanged and not through actionPerformed.
        showGridItem.addItemListener(this);


        add(insertRowAboveItem).addActionListener(this);
        add(insertRowBelowItem).addActionListener(this);

        this.addSeparator();

        add(insertColumnLeftItem).addActionListener(this);
        add(insertColumnRightItem).addActionListener(this);

        this.addSeparator();

        add(deleteRowItem).addActionListener(this);
        add(deleteColumnItem).addActionListener(this);

        this.addSeparator();

        add(clearRowItem).addActionListener(this);
        add(clearColumnItem).addActionListener(this);

        this.addSeparator();

        add(showGridItem);

        this.addSeparator();

        add(copyItem).addActionListener(this);
        add(cutItem).addActionListener(this);
        add(pasteItem).addActionListener(this);

        add(undoItem).addActionListener(this);
        add(redoItem).addActionListener(this);

        this.addSeparator();

        add(propertiesItem).addActionListener(this);

        this.addSeparator();

        add(AppContext.ToolbarIcons.cutAction.createMenuItem());
        add(AppContext.ToolbarIcons.copyAction.createMenuItem());
        add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
        add(AppContext.ToolbarIcons.undoAction.createMenuItem());
        add(AppContext.ToolbarIcons.redoAction.createMenuItem());

        // These groups are added only when AppConfig enables them at construction time; menus
        // already built are not rebuilt.
        if(AppConfig.isRedoEnabled()){

            this.addSeparator();

            AppContext.ToolbarIcons.addEditItems(this);
        }


        if(AppConfig.isPlainEdition()){

            this.addSeparator();

            AppContext.ToolbarIcons.addEditionItems(this);
        }
    }

    /**
     *  Processes action event on <code>showGridItem</code> menu entry.
     *
     *  @param ev The argument holds details about the event and are passed to
     *         every <code>ItemListener</code> object that registered to
     *         receive such events using the component's
     *         <code>addItemListener()</code> method.
     */
    public final void itemStateChanged(ItemEvent ev){

        if(listening){

            // A checked box sends mode 1 to the host and an unchecked box sends mode 0.
            if(showGridItem.getState() == true)
                host.setMode((byte) 1);
            else
                host.setMode((byte) 0);
        }
    }

    /**
     *  Processes action event detected on an individual menu item.
     *
     *  @param ev The argument holds details about the event and is passed
     *         to every <code>ActionListener</code> object that registered to
     *         receive such events using the component's
     *         <code>addActionListener()</code> method.
     */
    public final void actionPerformed(ActionEvent ev){

        // Each branch matches the event source against one item, makes a single call using the
        // sheet and the row or column last recorded by updateState, and returns.
        if(ev.getSource().equals(insertRowAboveItem)){

            selectionController.insertRow(sheet, column, true);

            return;
        }

        if(ev.getSource().equals(insertRowBelowItem)){

            selectionController.insertRow(sheet, column, false);

            return;
        }

        if(ev.getSource().equals(insertColumnLeftItem)){

            selectionController.insertColumn(sheet, row, true);

            return;
        }

        if(ev.getSource().equals(insertColumnRightItem)){

            selectionController.insertColumn(sheet, row, false);

            return;
        }

        if(ev.getSource().equals(clearRowItem)){

            selectionController.removeColumn(sheet, row);

            return;
        }

        if(ev.getSource().equals(clearColumnItem)){

            selectionController.removeRow(sheet, column);

            return;
        }

        if(ev.getSource().equals(deleteRowItem)){

            selectionController.mergeCells(sheet);

            return;
        }

        if(ev.getSource().equals(deleteColumnItem)){

            selectionController.splitCell(sheet);

            return;
        }

        if(ev.getSource().equals(copyItem)){

            host.copySelection();

            return;
        }

        if(ev.getSource().equals(cutItem)){

            host.cutSelection();

            return;
        }

        if(ev.getSource().equals(pasteItem)){

            host.pasteClipboard();

            return;
        }

        if(ev.getSource().equals(undoItem)){

            // Undo and redo act on the current document's current page, not on the host panel.
            DocumentManager.getCurrentDocument().currentPage.undo();

            return;
        }

        if(ev.getSource().equals(redoItem)){

            DocumentManager.getCurrentDocument().currentPage.redo();

            return;
        }

        if(ev.getSource().equals(propertiesItem)){

            TextModel textModel;

            // Reads the current style from the host model's text document for code83 and opens the
            // editor dialog on it. The style is applied back to the same text model only if
            // dialog.accepted is true once setVisible returns.
            CxLink style = (textModel = host.model.getDocument(code83)).currentStyle();

            ActionEditorDialog dialog
                = ActionEditorDialog.create(host.model, style, false, true, AppResources.mainWindow);

            dialog.setVisible(true);

            if(dialog.accepted)
                textModel.applyStyle(dialog.result);
        }
    }

    /**
     * Needs host to be set first, which show does. With one selected item, the insert items are
     * enabled, clearColumnItem needs more than one grid column and clearRowItem needs more than
     * one grid row.
     */
    public final void updateState(){

        this.selectionController = host.getResizer();

        this.selectedCell = host.getPosition();

        this.selectedRange = selectionController.getCell
                               (selectedCell.x, selectedCell.y);

        // The selection is read from DocumentManager.host, not from this menu's host field.
        ComponentModel[] selectedItems = DocumentManager.host.getElements();

        boolean single = (selectedItems.length == 1),
                 removal = single, mergeable = false;

        boolean spanning = single && (selectionController.getColumnCount() > 1);

        boolean rowRemoval = removal && (selectionController.getRowCount() > 1);

        // Enabled only for a single selection whose cell range covers more than one cell, in
        // either width or height.
        deleteColumnItem.setEnabled(single && (selectedRange.width > 1 || selectedRange.height > 1));

        if(selectedItems.length == 1){

            this.row = selectedCell.y;
            this.column = selectedCell.x;

        } else if((selectedItems[0].getKind() == 23) && (AppContext.arrangeActions.isUniform(selectedItems))){

            this.row = this.column = -1;

            // Gathers each item's cell range, then the distinct column and row indices those
            // ranges cover. Example: ranges left=1 width=2 and left=3 width=1, both at top=0
            // height=1, give columns {1,2,3} and rows {0}, so row becomes 0 and column becomes -1.
            ArrayList ranges = new ArrayList(), columns = new ArrayList(), rows = new ArrayList();

            for (int i = 0; i < selectedItems.length; i++){

                IntPair position = selectedItems[i].getMapping(code98);

                ranges.add(selectionController.getCell(position.x, position.y));
            }

            CellRange range = null;

            for (int i = 0; i < ranges.size(); i++){

                range = (CellRange)ranges.get(i);

                for (int j = range.left; j < (range.left + range.width); j++){

                    Integer temporary = new Integer(j);

                    if(!columns.contains(temporary))
                        columns.add(temporary);
                }

                for (int k = range.top; k < (range.top + range.height); k++){

                    Integer integer = new Integer(k);

                    if(!rows.contains(integer))
                        rows.add(integer);
                }
            }

            boolean displayColumnStatus = (columns.size() == 1);

            this.column = (displayColumnStatus)? ((Integer)columns.get(0)).intValue()
                                               : -1;

            boolean displayRowStatus = (rows.size() == 1);

            this.row = (displayRowStatus)? ((Integer)rows.get(0)).intValue()
                                         : -1;

            // The insert and clear items stay enabled only when every selected range lies in one
            // column and one row; the grid-size checks then apply as in the single case.
            removal = spanning = displayColumnStatus && displayRowStatus;

            spanning = spanning && (selectionController.getColumnCount() > 1);

            rowRemoval = removal && (selectionController.getRowCount() > 1);

            // Two adjacent cells sharing a single row or column can be merged.
            if(ranges.size() == 2){

                CellRange range1 = (CellRange)ranges.get(0);

                CellRange range2 = (CellRange)ranges.get(1);

                if(displayRowStatus){

                    // Orders the pair left to right so that one adjacency test is enough. Example:
                    // left=3 width=1 and left=1 width=2 swap, and 1+2 equals 3, so the pair is
                    // mergeable if the run check passes.
                    if(range1.left > range2.left){

                        CellRange tmp = range1;

                        range1 = range2;

                        range2 = tmp;
                    }

                    if((selectionController.hasColumnRun(range1.left, 2)) ||
                        (selectionController.hasColumnRun(range2.left, 2))){

                        mergeable = (range1.left + range1.width) == range2.left;
                    }
                }else if(displayColumnStatus){

                    // Orders the pair top to bottom, the same way as the column case, before
                    // testing whether the first range ends where the second begins.
                    if(range1.top > range2.top){

                        CellRange tmp = range1;

                        range1 = range2;

                        range2 = tmp;
                    }

                    if(selectionController.hasRowRun(range1.top, 2) || selectionController.hasRowRun(range2.top, 2)){

                        mergeable = (range1.top + range1.height) == range2.top;
                    }
                }
            }
        }

        // Applies the flags worked out above. deleteRowItem follows mergeable, which can only
        // become true for exactly two selected items.
        insertRowAboveItem.setEnabled(removal);
        insertRowBelowItem.setEnabled(removal);
        insertColumnLeftItem.setEnabled(removal);
        insertColumnRightItem.setEnabled(removal);
        clearColumnItem.setEnabled(spanning);
        clearRowItem.setEnabled(rowRemoval);
        deleteRowItem.setEnabled(mergeable);
    }

    /**
     *  Popups and registers this menu against specified source host.
     *
     *  @param include  The "believed" parent of the menu to be popped up.
     *                  Lightweight menu uses the parent to find the top level
     *                  component onto which it will be placed.
     *  @param c        The given resize & positioning host component.
     *  @param selected Set this to pass other then <code>showGridItem</code>
     *                  item are enabled, otherwise the rest are disabled.
     */
    public static final void show(Component include, DragResizePanel c, int x, int y, boolean selected){

        // The first call constructs the menu. Later calls reapply the current look and feel to the
        // existing menu.
        if(instance == null)
            instance = new GridPopupMenu();
        else
            SwingUtilities.updateComponentTreeUI(instance);

        instance.host = c;

        instance.host.add(instance);

        // The sheet is the view of the host model's parent, cast to LayoutPanel.
        instance.sheet = (LayoutPanel)c.model.getParent().view;

        // Listening stays off through updateState and setState, then is restored before the menu
        // appears, so only user toggles change the host's mode.
        instance.listening = false;

        instance.updateState();

        // The selected flag drives the checkbox, the properties item and the local clipboard and
        // undo items, none of which updateState touches.
        instance.showGridItem.setState(selected);
        instance.propertiesItem.setEnabled(selected);

        instance.copyItem.setEnabled(selected);
        instance.cutItem.setEnabled(selected);
        instance.pasteItem.setEnabled(selected);

        instance.redoItem.setEnabled(selected);
        instance.undoItem.setEnabled(selected);

        instance.listening = true;

        instance.show(include, x, y);
    }
}
