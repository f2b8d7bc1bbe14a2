/*
 * Shows one directory's entries as a four-column sortable table with a right-click action menu,
 * and keeps the shared actions and status bar in step with the selection. showDirectory builds a
 * fresh model for each directory, lists subdirectories before files, carries column widths over
 * from the previous model and installs a one-time header listener that sorts the model on clicks.
 * Selection changes flow through valueChanged to the status bar and to updateActions.
 * Double-clicking a single directory row asks the search helper to show that directory.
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
import java.io.File;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.JTableHeader;

public final class FileTable extends JTable implements MouseListener, DragSourceListener {

    private SortHeaderRenderer headerRenderer;
    /**
     * Column titles read from a resource at construction; if reading fails, the remaining entries
     * stay null.
     */
    private String[] headerNames;
    /**
     * False until showDirectory has applied the default widths once; after that, widths are
     * carried over between models.
     */
    private boolean columnsSized;
    /**
     * Stops a second header listener from being added, since showDirectory runs for every
     * directory shown.
     */
    private boolean headerListening;
    /**
     * Scratch copy of the preferred widths, taken just before a new model replaces the columns.
     */
    private int[] columnWidths;
    private JPopupMenu popupMenu;
    private FileSystemView fileSystemView;
    private DragSource dragSource;

    public FileTable() {
        // Starts with zero rows and four columns, so the column model already holds the four
        // columns that showDirectory reads widths from on its first call.
        super(0, 4);
        headerRenderer = null;
        headerNames = new String[4];
        columnsSized = false;
        fileSystemView = FileSystemView.getFileSystemView();
        try {
            BufferedReader bufferedReader;
            // Exactly four lines are read, one per column. A short resource yields null names, and
            // any exception is swallowed.
            bufferedReader = SharedRefs.toolbar.openResource("#start ftp_localview tableheader");
            for (int i = 0; i < headerNames.length; i++) {
                headerNames[i] = bufferedReader.readLine();
            }
            bufferedReader.close();
        } catch (Exception exception) {
            // Empty catch block
        }
        headerRenderer = new SortHeaderRenderer();
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 1));
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setAutoscrolls(true);
        columnWidths = new int[4];
        setRowHeight(18);
        addMouseListener(this);
        dragSource = new DragSource();
        dragSource.addDragSourceListener(this);
        popupMenu = new JPopupMenu();
        popupMenu.add(SharedRefs.palette.uploadAction);
        popupMenu.add(SharedRefs.palette.copyAction);
        popupMenu.add(SharedRefs.palette.deleteAction);
        popupMenu.add(SharedRefs.palette.downloadAction);
        popupMenu.add(SharedRefs.palette.propertiesAction);
        add(popupMenu);
    }

    /**
     * JTable's constructor calls updateUI before popupMenu is assigned, hence the null check.
     * Later look-and-feel changes also restyle the menu, which is not in the component tree while
     * hidden.
     */
    public final void updateUI() {
        super.updateUI();
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
    }

    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
        // Status updates are skipped when no search helper exists, but the actions are updated
        // either way.
        if (ActionHub.searchHelper != null) {
            FileTreeNode[] fileTreeNodes;
            fileTreeNodes = getSelectedFiles();
            if (fileTreeNodes != null && fileTreeNodes.length > 0) {
                int length;
                File[] files;
                int i;
                length = fileTreeNodes.length;
                files = new File[length];
                for (i = 0; i < length; i++) {
                    files[i] = fileTreeNodes[i].file;
                }
                String s;
                s = SharedRefs.canvas.getTotalSizeText(files);
                ActionHub.searchHelper.statusBar.setStatus(length, s);
            } else {
                ActionHub.searchHelper.statusBar.setStatus(0, "");
            }
        }
        updateActions();
        // The superclass call still runs so the table repaints the changed rows.
        super.valueChanged(listSelectionEvent);
    }

    public final void updateActions() {
        int i;
        // Only the delete, upload and properties actions depend on the selection count here; copy
        // and download keep their state.
        i = getSelectedRowCount();
        SharedRefs.palette.deleteAction.setEnabled(i > 0);
        // Upload also needs an open connection. Rename is enabled only for exactly one
        // row.
        SharedRefs.palette.uploadAction.setEnabled(i > 0 && SharedRefs.editor.editing);
        SharedRefs.palette.propertiesAction.setEnabled(i == 1);
    }

    public final void showDirectory(File file) {
        File[] files;
        FileTreeNode[] fileTreeNodes;
        // Passing false turns off file hiding, so hidden entries are listed too. A null result
        // gives an empty table and a count of 0.
        files = fileSystemView.getFiles(file, false);
        if (files != null) {
            fileTreeNodes = new FileTreeNode[files.length];
            int i;
            i = 0;
            // Two passes place every directory first and every other entry after it, each group
            // keeping the listing order. For example, [a.txt, docs, b.txt] becomes [docs, a.txt,
            // b.txt], and together the passes fill all files.length slots.
            for (int i0 = 0; i0 < files.length; i0++) {
                if (files[i0].isDirectory()) {
                    fileTreeNodes[i] = new FileTreeNode(files[i0]);
                    i++;
                }
            }
            for (int i0 = 0; i0 < files.length; i0++) {
                if (!files[i0].isDirectory()) {
                    fileTreeNodes[i] = new FileTreeNode(files[i0]);
                    i++;
                }
            }
            ActionHub.searchHelper.statusBar.setCount(files.length);
        } else {
            fileTreeNodes = new FileTreeNode[0];
            ActionHub.searchHelper.statusBar.setCount(0);
        }
        if (fileTreeNodes.length > 0) {
            // Row height follows the first entry's icon plus one pixel, so 16-pixel icons give
            // 17-pixel rows. An empty directory keeps the previous height.
            setRowHeight(fileTreeNodes[0].icon.getIconHeight() + 1);
        }
        // Widths must be captured before setModel, because the new model makes the table rebuild
        // its columns with default widths.
        for (int i = 0; i < 4; i++) {
            columnWidths[i] = getColumnModel().getColumn(i).getPreferredWidth();
        }
        TableDataSource tableDataSource;
        tableDataSource = new TableDataSource(fileTreeNodes, headerNames);
        setModel(tableDataSource);
        tableDataSource.setTable(this);
        if (columnsSized) {
            for (int i = 0; i < 4; i++) {
                getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            }
        } else {
            // On the first directory only, the columns get default widths of 160, 70, 100 and 80
            // pixels.
            getColumnModel().getColumn(0).setPreferredWidth(160);
            getColumnModel().getColumn(1).setPreferredWidth(70);
            getColumnModel().getColumn(2).setPreferredWidth(100);
            getColumnModel().getColumn(3).setPreferredWidth(80);
            columnsSized = true;
        }
        // The rebuilt columns have lost the shared sort renderer, so it is reattached each time.
        for (int i = 0; i < getColumnCount(); i++) {
            getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }
        JTableHeader tableHeader;
        tableHeader = getTableHeader();
        if (headerListening) {
            return;
        }
        headerListening = true;
        tableHeader.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent me) {
                int col;
                int modelIndex;
                // columnAtPoint gives a view index, which the renderer uses, while the model sorts
                // by the converted model index.
                col = tableHeader.columnAtPoint(me.getPoint());
                modelIndex = tableHeader.getTable().convertColumnIndexToModel(col);
                headerRenderer.selectedColumn = col;
                headerRenderer.toggle(col);
                tableHeader.repaint();
                // An edit in progress is committed before the rows move under it.
                if (tableHeader.getTable().isEditing()) {
                    tableHeader.getTable().getCellEditor().stopCellEditing();
                }
                boolean isAscent;
                isAscent = false;
                // State 1 from the renderer means ascending; every other state sorts descending.
                if (1 == headerRenderer.getState(col)) {
                    isAscent = true;
                }
                ((TableDataSource) tableHeader.getTable().getModel()).sortByColumn(modelIndex, isAscent);
            }

            public void mouseReleased(MouseEvent me) {
                // Clears the pressed-column highlight that mousePressed set.
                headerRenderer.selectedColumn = -1;
                tableHeader.repaint();
            }
        });
    }

    private FileTreeNode getFileAt(int i) {
        // Returns null whenever nothing is selected; otherwise it returns the node at the given
        // row, selected or not.
        if (getSelectedRow() >= 0) {
            return ((TableDataSource) getModel()).getNode(i);
        } else {
            return null;
        }
    }

    public final FileTreeNode[] getSelectedFiles() {
        int[] selectedRows;
        FileTreeNode[] fileTreeNodes;
        selectedRows = getSelectedRows();
        // Returns null, not an empty array, for an empty selection; callers check for both.
        if (selectedRows.length == 0) {
            return null;
        }
        fileTreeNodes = new FileTreeNode[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
            fileTreeNodes[i] = getFileAt(selectedRows[i]);
        }
        return fileTreeNodes;
    }

    public final void mouseClicked(MouseEvent me) {
        // Only a left double-click with exactly one selected row counts. A double-click on a plain
        // file does nothing.
        if (me.getClickCount() == 2 && getSelectedRowCount() == 1 && !SwingUtilities.isRightMouseButton(me)) {
            FileTreeNode fileTreeNode;
            fileTreeNode = getFileAt(getSelectedRow());
            if (fileTreeNode.file.isDirectory()) {
                ActionHub.searchHelper.showDirectory(fileTreeNode.file, true);
            }
        }
    }

    public final void mousePressed(MouseEvent me) {
        if (SwingUtilities.isRightMouseButton(me)) {
            int i;
            i = rowAtPoint(me.getPoint());
            // Right-clicking inside an existing selection keeps it, so the menu acts on all
            // selected rows. Outside it, the clicked row alone becomes selected.
            if (!isRowSelected(i)) {
                getSelectionModel().setSelectionInterval(i, i);
            }
            popupMenu.show(this, me.getX(), me.getY());
        }
    }

    public final void mouseReleased(MouseEvent me) {
    }

    public final void mouseEntered(MouseEvent me) {
    }

    public final void mouseExited(MouseEvent me) {
    }

    public final void dragEnter(DragSourceDragEvent dsde) {
        System.out.println(dsde.getDragSourceContext());
    }

    public final void dragOver(DragSourceDragEvent dsde) {
    }

    public final void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public final void dragExit(DragSourceEvent dse) {
    }

    public final void dragDropEnd(DragSourceDropEvent dsde) {
    }
}
