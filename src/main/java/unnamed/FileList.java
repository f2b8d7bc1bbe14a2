/*
 * Shows a list of File entries by their system display names and lets the user search, rename,
 * open and drag them. A folder handler (FolderRef) supplies the transfer handler, drag setting,
 * folder opening, popup and selection. Two mouse listeners drive the behaviour: a double-click on
 * a traversable entry opens it as a folder, and a second single click on an already selected entry
 * starts an in-place rename. The rename puts a JTextField over the cell and keeps the file being
 * edited in editingFile; Enter or a permanent focus loss commits it, and every commit ends by
 * removing the editor. For drag and drop, the list is its own drag source listener and
 * Transferable, and dragIndex links the gesture to the data handed out later.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.Position;

/**
 * The Class FileList.
 */
public final class FileList extends JList implements Transferable, DragGestureListener, DragSourceListener {

    /**
     * Next match.
     * 
     * @param prefix
     *            the prefix
     * @param startIndex
     *            the start index
     * @param bias
     *            the bias
     * 
     * @return the int
     */
    public final int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
        // Replaces JList's type-ahead search so that it compares the system display name, not the
        // element's toString. It compares a case-insensitive prefix from startIndex in one
        // direction with no wrap-around. Example: with "Alpha", "beta", "Bravo" and prefix "b", a
        // forward search from 0 returns 1, and a backward search from 2 returns 2.
        ListModel model = getModel();
        int max = model.getSize();

        // An empty model makes every start index out of range, so searching an empty list always
        // throws here rather than returning -1.
        if (prefix == null || startIndex < 0 || startIndex >= max) {
            throw new IllegalArgumentException();
        }

        // Any bias other than Backward, including null, searches forward.
        boolean backwards = (bias == Position.Bias.Backward);

        for (int i = startIndex; backwards ? i >= 0 : i < max; i = i + (backwards ? -1 : 1)) {
            String filename = this.fileSystemView.getSystemDisplayName((File) model.getElementAt(i));

            // A prefix longer than the name just fails to match, with no exception. An empty
            // prefix matches at startIndex at once.
            if (filename.regionMatches(true, 0, prefix, 0, prefix.length())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Cancel edit.
     */
    private void cancelEdit() {
        // The method only acts while an edit is active, so a second call does nothing. editingFile
        // is cleared before the editor is removed, so a focus-lost event fired by the removal
        // finds no edit to commit.
        if (this.editingFile != null) {
            this.editingFile = null;
            this.remove(this.editor);
            repaint();
        }

    }

    /**
     * Instantiates a new file list.
     * 
     * @param fsv
     *            the fsv
     * @param fh
     *            the fh
     */
    public FileList(FileSystemView fsv, FolderRef fh) {
        // The file system view supplies the display names, the traversable test and new File
        // objects. The handler is asked to open folders, show popups and select renamed files.
        this.fileSystemView = fsv;
        this.selectionHandler = fh;
        this.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));

        // One focus listener is built here and attached to the editor when it is first created in
        // startEditing. A temporary focus loss, such as switching windows, keeps the edit open,
        // and only a permanent loss commits it.
        this.focusListener = new FocusAdapter() {

            public final void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    FileList.this.commitEdit();
                }

            }

        };
        this.addMouseListener(new MouseAdapter() {

            public final void mouseEntered(MouseEvent e) {
                // Each time the pointer enters, the transfer handler and drag-enabled flag are
                // copied from the handler's component, so changes made there reach this list
                // lazily.
                TransferHandler th = getSelectionHandler(FileList.this).getTransferHandler();
                if (th != FileList.this.getTransferHandler()) {
                    FileList.this.setTransferHandler(th);
                }

                if (getSelectionHandler(FileList.this).isDragEnabled() != FileList.this.getDragEnabled()) {
                    FileList.this.setDragEnabled(getSelectionHandler(FileList.this).isDragEnabled());
                }

            }

            public final void mouseClicked(MouseEvent e) {
                // This listener reacts only to left double-clicks; the second listener below also
                // sees the same events.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                    int index = FileList.this.locationToIndex(e.getPoint());

                    if (index >= 0) {
                        File file = ((File) FileList.this.getModel().getElementAt(index));

                        try {
                            // The canonical form resolves links and relative parts; if that fails,
                            // the file as listed is used.
                            file = file.getCanonicalFile();
                        } catch (IOException ex) {
                        }

                        // Entries that are not traversable, such as plain files, are ignored on
                        // double-click.
                        if (FileList.getFileSystemView(FileList.this).isTraversable(file)) {
                            FileList.this.clearSelection();
                            getSelectionHandler(FileList.this).openFolder(file);
                        }

                    }

                }

            }

        });
        this.addMouseListener(new MouseAdapter() {

            public final void mouseClicked(MouseEvent e) {
                // Example of renaming: clicking entry 3 selects it and stores 3. A later single
                // click on entry 3 while no edit is open calls startEditing(3). In a double-click,
                // the second event has a click count of 2 and resets the stored index to -1, so a
                // double-click does not start a rename.
                int i;
                if (SwingUtilities.isLeftMouseButton(e)) {
                    if (e.getClickCount() == 1) {
                        i = FileList.this.locationToIndex(e.getPoint());
                        // A second single click on the selected entry starts renaming it
                        if (i >= 0 && FileList.this.isSelectedIndex(i) && FileList.getLastClickIndex(FileList.this) == i && FileList.getEditingFile(FileList.this) == null) {
                            FileList.this.startEditing(i);
                        } else if (i >= 0) {
                            FileList.setLastClickIndex(FileList.this, i);
                        } else {
                            // locationToIndex gives -1 only when there is no entry to map to, so
                            // the stored click index is cleared.
                            FileList.setLastClickIndex(FileList.this, -1);
                        }

                    } else {
                        FileList.setLastClickIndex(FileList.this, -1);
                    }

                } else {
                    // Any non-left button selects the entry under the pointer and asks the handler
                    // for a popup at the click point, with that entry's file.
                    i = FileList.this.locationToIndex(e.getPoint());

                    if (i >= 0) {
                        FileList.this.setSelectedIndex(i);
                        getSelectionHandler(FileList.this).showPopup(e.getX(), e.getY(), (File) FileList.this.getSelectedValue());
                    }

                }

            }

        });
        this.dragSource = new DragSource();
        // The recognizer reports MOVE gestures to this object's dragGestureRecognized.
        this.dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
    }

    /**
     * Start editing.
     * 
     * @param index
     *            the index
     */
    public final void startEditing(int index) {
        // The cell is scrolled into view first, so the bounds taken from it place the editor over
        // the visible cell.
        ensureIndexIsVisible(index);

        this.editingFile = (File) getModel().getElementAt(index);
        Rectangle cellBounds = getCellBounds(index, index);

        // The editor is created once and reused for later edits. Enter triggers its ActionListener
        // and commits the edit.
        if (this.editor == null) {
            this.editor = new JTextField();
            this.editor.addActionListener(new ActionListener() {

                public final void actionPerformed(ActionEvent e) {
                    FileList.this.commitEdit();

                }
            });
            this.editor.addFocusListener(this.focusListener);
        }

        // The editor becomes a child of the list and is painted over the cell. Its text starts as
        // the display name and is fully selected, so typing replaces it.
        add(this.editor);
        this.editor.setText(this.fileSystemView.getSystemDisplayName(this.editingFile));

        if (getComponentOrientation().isLeftToRight()) {
            // Example of the offset: for a cell at x=0 with width 120 and offset 20, the editor
            // sits at x=20 with width 100 in left-to-right layout. In right-to-left layout it sits
            // at x=0, still with width 100.
            this.editor.setBounds(this.offset + cellBounds.x, cellBounds.y, cellBounds.width - this.offset, cellBounds.height);
        } else {
            this.editor.setBounds(cellBounds.x, cellBounds.y, cellBounds.width - this.offset, cellBounds.height);
        }

        this.editor.requestFocus();
        this.editor.selectAll();
    }

    /**
     * Commit edit.
     */
    private void commitEdit() {
        // A file that no longer exists is not renamed; the edit is simply closed.
        if (this.editingFile != null && this.editingFile.exists()) {
            String oldFileName = this.fileSystemView.getSystemDisplayName(this.editingFile);
            String newFileName = this.editor.getText().trim();
            String harddiskFileName = this.editingFile.getName();

            // Text that, once trimmed, equals the current display name causes no rename.
            if (!newFileName.equals(oldFileName)) {
                String newFileNameWithSuffix = newFileName;
                int nameLength = harddiskFileName.length();
                int oldFileNameLength = oldFileName.length();

                // Keep the extension hidden by the display name
                if (nameLength > oldFileNameLength && harddiskFileName.charAt(oldFileNameLength) == '.') {
                    // Example: the name on disk is "report.txt" and the display name is "report",
                    // so length 10 > 6 and the character at index 6 is '.'. The new text "summary"
                    // therefore becomes "summary.txt". When the display name equals the disk name,
                    // the text is used as typed.
                    newFileNameWithSuffix = new StringBuffer(String.valueOf(newFileName)).append(harddiskFileName.substring(oldFileNameLength)).toString();
                }

                // The new file is created in the same parent folder as the old one.
                File file = this.fileSystemView.createFileObject(this.editingFile.getParentFile(), newFileNameWithSuffix);

                // The target must not already exist, and the model carries out the rename. The
                // renamed file is selected only if the handler's current directory is its parent;
                // the checks short-circuit in this order.
                if (!file.exists() && ((FileListModel) getModel()).renameFile(this.editingFile, file) && this.fileSystemView.isParent(this.selectionHandler.directory, file)) {
                    this.selectionHandler.selectFile(file);
                }

            }

        }

        // Reached in every case, whether the rename succeeded, failed or was skipped, so the
        // editor is always removed.
        cancelEdit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
     */
    public final void dragEnter(DragSourceDragEvent dsde) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
     */
    public final void dragOver(DragSourceDragEvent dsde) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
     */
    public final void dropActionChanged(DragSourceDragEvent dsde) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
     */
    public final void dragExit(DragSourceEvent dse) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
     */
    public final void dragDropEnd(DragSourceDropEvent dsde) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
     */
    public final void dragGestureRecognized(DragGestureEvent dge) {
        // The pressed index is stored for getTransferData to read later. An origin with no entry
        // gives -1, and then no drag starts.
        this.dragIndex = locationToIndex(dge.getDragOrigin());
        if (this.dragIndex >= 0) {
            // This object serves as both the Transferable and the DragSourceListener; all of its
            // drag source callbacks are empty.
            this.dragSource.startDrag(dge, DragSource.DefaultMoveDrop, this, this);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
     */
    public final synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Flavors are compared by identity here, unlike in isDataFlavorSupported, so a caller must
        // pass the same instances that getTransferDataFlavors returns. For this flavor the File
        // itself is returned.
        if (flavor == HelpSetup.imagePathFlavor) {
            return getModel().getElementAt(this.dragIndex);
        }
        if (flavor == DataFlavor.javaFileListFlavor) {
            // javaFileListFlavor expects a java.util.List of files, so the single dragged file is
            // wrapped in a one-element list.
            Object f = getModel().getElementAt(this.dragIndex);

            ArrayList list = new ArrayList<Object>(1);
            list.add(f);
            return list;
        }

        throw new UnsupportedFlavorException(flavor);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    public final DataFlavor[] getTransferDataFlavors() {
        // Returns the field's own array, not a copy.
        return this.flavors;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
     */
    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        return HelpSetup.imagePathFlavor.equals(flavor) || DataFlavor.javaFileListFlavor.equals(flavor);
    }

    /**
     * Gets the selection handler.
     * 
     * @param comp
     *            the comp
     * 
     * @return the selection handler
     */
    public static final FolderRef getSelectionHandler(FileList comp) {
        // These static accessors let the anonymous listeners in the constructor reach the private
        // state.
        return comp.selectionHandler;
    }

    /**
     * Gets the file system view.
     * 
     * @param comp
     *            the comp
     * 
     * @return the file system view
     */
    public static final FileSystemView getFileSystemView(FileList comp) {
        return comp.fileSystemView;
    }

    /**
     * Gets the last click index.
     * 
     * @param comp
     *            the comp
     * 
     * @return the last click index
     */
    public static final int getLastClickIndex(FileList comp) {
        return comp.lastClickIndex;
    }

    /**
     * Gets the editing file.
     * 
     * @param comp
     *            the comp
     * 
     * @return the editing file
     */
    public static final File getEditingFile(FileList comp) {
        return comp.editingFile;
    }

    /**
     * Sets the last click index.
     * 
     * @param comp
     *            the comp
     * @param value
     *            the value
     */
    public static final void setLastClickIndex(FileList comp, int value) {
        comp.lastClickIndex = value;
    }

    /**
     * Finish edit.
     * 
     * @param comp
     *            the comp
     */
    public static final void finishEdit(FileList comp) {
        // Lets code outside the list commit a pending rename, with the same effect as pressing
        // Enter.
        comp.commitEdit();
    }

    /** The selection handler. */
    private FolderRef selectionHandler;

    /** The file system view. */
    private FileSystemView fileSystemView;

    /** The editor. */
    private JTextField editor;

    /** The focus listener. */
    private FocusListener focusListener;

    /** The editing file. */
    private File editingFile;

    /** The last click index. */
    private int lastClickIndex = -1;

    /** The offset. */
    public int offset;

    /** The drag source. */
    private DragSource dragSource;

    /** The flavors. */
    private DataFlavor flavors[] = {HelpSetup.imagePathFlavor, DataFlavor.javaFileListFlavor};

    /** The drag index. */
    private int dragIndex;

}
