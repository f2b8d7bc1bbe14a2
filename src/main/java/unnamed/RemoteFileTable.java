/*
 * Shows remote RemoteItem listings in a JTable whose model is replaced on each setItems call,
 * while column widths and the sort header listener carry over. The constructor reads the six
 * header titles from a toolbar resource and builds the popup from shared palette actions.
 * Selection changes feed the status bar and enable those actions. A right press opens the popup,
 * and header presses toggle a sort state and reorder the model through sortByColumn.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

/**
 * Six-column list of RemoteItem items with sortable headers, a right-click popup and double-click to open.
 * Several methods assume exactly six columns, matching the fixed length of columnHeaders and
 * savedColumnWidths.
 */
public final class RemoteFileTable extends JTable implements MouseListener, DragSourceListener {
    /**
     * One renderer shared by every header cell. It keeps the pressed column and each column's sort
     * state across model swaps.
     */
    private SortHeaderRenderer headerRenderer = null;
    private String[] columnHeaders = new String[6];
    /**
     * False until the first setItems applies default widths. After that, the widths saved before
     * each model swap are put back.
     */
    private boolean widthsInitialized = false;
    /**
     * setItems runs many times on the same header, so this flag keeps the sort listener from being
     * added more than once.
     */
    private boolean headerListenerAdded = false;
    private int[] savedColumnWidths;
    private DragSource dragSource;
    private JPopupMenu popupMenu;

    /**
     * Header titles come one per line from the resource. If reading fails, the exception is
     * dropped and unread titles stay null; a short resource also yields null from readLine. The 0
     * by 6 model from super is replaced at the end by an empty FileTableModel using these titles.
     */
    public RemoteFileTable() {
        super(0, 6);
        try {
            BufferedReader reader = SharedRefs.toolbar.openResource("#start ftp_remoteview tableheader");
            for (int i = 0; i < columnHeaders.length; i++) {
                columnHeaders[i] = reader.readLine();
            }
            reader.close();
        } catch (Exception ex) {
        }

        headerRenderer = new SortHeaderRenderer();
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        setShowGrid(false);
        // With the grid hidden, zero horizontal and one vertical spacing leave a one-pixel gap
        // between rows.
        setIntercellSpacing(new Dimension(0, 1));
        getTableHeader().setReorderingAllowed(false);
        // Columns keep their preferred widths instead of stretching to the viewport, so wide
        // tables scroll sideways.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setAutoscrolls(true);
        savedColumnWidths = new int[6];
        setRowHeight(18);
        addMouseListener(this);
        dragSource = new DragSource();
        dragSource.addDragSourceListener(this);
        popupMenu = new JPopupMenu();
        popupMenu.add(SharedRefs.palette.downloadAction);
        popupMenu.add(SharedRefs.palette.refreshAction);
        popupMenu.add(SharedRefs.palette.moveAction);
        popupMenu.add(SharedRefs.palette.uploadAction);
        popupMenu.add(SharedRefs.palette.renameAction);
        add(popupMenu);
        setModel(new FileTableModel(new RemoteItem[0], columnHeaders));
    }

    /**
     * JTable's constructor calls updateUI before popupMenu is assigned, hence the null test. When
     * set, the popup's look and feel is updated along with the table's.
     */
    public final void updateUI() {
        super.updateUI();
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
    }

    /**
     * Pushes the selection count and description to the status bar, or zero and empty text when
     * nothing is selected. Delete and download need at least one row, rename exactly one. super
     * runs last so the table's own selection repaint still happens.
     */
    public final void valueChanged(ListSelectionEvent event) {
        // With no listing, the status update is skipped, but action enabling and the super call
        // still run.
        if (ActionHub.listing != null) {
            RemoteItem[] items;
            if ((items = getSelectedItems()) != null && items.length > 0) {
                int length;
                Asset[] assets = new Asset[length = items.length];
                for (int i = 0; i < length; i++) {
                    assets[i] = items[i].asset;
                }
                String text = SharedRefs.canvas.getTotalEntrySizeText(assets);
                ActionHub.listing.statusBar.setStatus(length, text);
            } else {
                ActionHub.listing.statusBar.setStatus(0, "");
            }
        }
        int selectedRowCount = getSelectedRowCount();
        SharedRefs.palette.moveAction.setEnabled(selectedRowCount > 0);
        SharedRefs.palette.downloadAction.setEnabled(selectedRowCount > 0);
        SharedRefs.palette.renameAction.setEnabled(selectedRowCount == 1);
        super.valueChanged(event);
    }

    /**
     * Row height follows the first item's icon; for example, a 16-pixel icon gives 17-pixel rows.
     * ActionHub.listing must be set, since its status bar is used without a check.
     */
    public final void setItems(RemoteItem[] items) {
        if (items == null) {
            items = new RemoteItem[0];
        }
        int length;
        if ((length = items.length) > 0) {
            setRowHeight(items[0].asset.icon.getIconHeight() + 1);
        }
        ActionHub.listing.statusBar.setCount(length);
        // Widths are read from the old columns first, because setModel builds new columns from the
        // model and drops the old widths. The loop assumes six columns.
        for (int i = 0; i < 6; i++) {
            savedColumnWidths[i] = getColumnModel().getColumn(i).getPreferredWidth();
        }

        FileTableModel model = new FileTableModel(items, columnHeaders);
        setModel(model);
        model.applyRenderers(this);
        if (widthsInitialized) {
            for (int i = 0; i < 6; i++) {
                getColumnModel().getColumn(i).setPreferredWidth(savedColumnWidths[i]);
            }
        } else {
            getColumnModel().getColumn(0).setPreferredWidth(160);
            getColumnModel().getColumn(1).setPreferredWidth(70);
            getColumnModel().getColumn(2).setPreferredWidth(100);
            getColumnModel().getColumn(3).setPreferredWidth(80);
            getColumnModel().getColumn(4).setPreferredWidth(80);
            getColumnModel().getColumn(5).setPreferredWidth(80);
            widthsInitialized = true;
        }

        // The new columns from setModel lack the header renderer, so it is set again on every
        // call.
        for (int i = 0; i < getColumnCount(); i++) {
            getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }

        // add the mouse listener to support sorting
        JTableHeader tableHeader = getTableHeader();
        if (headerListenerAdded) {
            return;
        }
        headerListenerAdded = true;
        tableHeader.addMouseListener(new MouseAdapter() {
            // The renderer gets the view column and the sort gets the model column; they match
            // here because reordering is off. Editing stops before sorting so no editor stays on a
            // moved row. A state of 1 after the toggle sorts ascending, and any other state
            // descending.
            public final void mousePressed(MouseEvent event) {
                int columnAtPoint = tableHeader.columnAtPoint(event.getPoint());
                int convertColumnIndexToModel = tableHeader.getTable().convertColumnIndexToModel(columnAtPoint);
                headerRenderer.selectedColumn = columnAtPoint;
                headerRenderer.toggle(columnAtPoint);
                tableHeader.repaint();

                if (tableHeader.getTable().isEditing()) {
                    tableHeader.getTable().getCellEditor().stopCellEditing();
                }

                boolean ascending = false;
                if (1 == headerRenderer.getState(columnAtPoint)) {
                    ascending = true;
                }
                ((FileTableModel) tableHeader.getTable().getModel()).sortByColumn(convertColumnIndexToModel, ascending);
            }

            // Clears the pressed-column highlight once the button is released.
            public final void mouseReleased(MouseEvent event) {
                headerRenderer.selectedColumn = -1;
                tableHeader.repaint();
            }
        });
    }

    /**
     * Returns null when no row at all is selected, whatever row is passed. Otherwise the row goes
     * through the model's sort mapping.
     */
    private RemoteItem getItemAt(int row) {
        if (getSelectedRow() < 0) {
            return null;
        }
        return ((FileTableModel) getModel()).getItem(row);
    }

    /**
     * Returns null rather than an empty array when nothing is selected, so callers test for null.
     */
    public final RemoteItem[] getSelectedItems() {
        int[] selectedRows;
        if ((selectedRows = getSelectedRows()).length == 0) {
            return null;
        }
        RemoteItem[] items = new RemoteItem[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            items[i] = getItemAt(selectedRows[i]);
        }
        return items;
    }

    /**
     * Needs a double click that is not a right click, exactly one selected row and a type-one
     * asset. getItemAt cannot give null here, because a row is selected.
     */
    public final void mouseClicked(MouseEvent event) {
        RemoteItem item;
        if (event.getClickCount() == 2 && getSelectedRowCount() == 1 &&
                !SwingUtilities.isRightMouseButton(event) &&
                (item = getItemAt(getSelectedRow())).asset.isTypeOne()) {
            ActionHub.listing.showPattern(item);
        }
    }

    /**
     * A right press on an unselected row selects just that row. A press inside an existing
     * selection keeps it, so the popup opens over the whole selection.
     */
    public final void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            int rowAtPoint = rowAtPoint(event.getPoint());
            if (!isRowSelected(rowAtPoint)) {
                getSelectionModel().setSelectionInterval(rowAtPoint, rowAtPoint);
            }
            popupMenu.show(this, event.getX(), event.getY());
        }
    }

    public final void mouseReleased(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseExited(MouseEvent event) {
    }

    /**
     * Only prints the drag source context to standard output; the other drag callbacks do nothing.
     */
    public final void dragEnter(DragSourceDragEvent event) {
        System.out.println(event.getDragSourceContext());
    }

    public final void dragOver(DragSourceDragEvent event) {
    }

    public final void dropActionChanged(DragSourceDragEvent event) {
    }

    public final void dragExit(DragSourceEvent event) {
    }

    public final void dragDropEnd(DragSourceDropEvent event) {
    }
}
