/*
 * Toolbar action for one component type, held in the byte field type. Clicking the action switches
 * the editor into insert mode for that type. The button that createButton builds also acts as a
 * drag source, and the drag carries the same type id boxed in a Byte. Dragging only works once
 * createButton has been called, because that call sets up the gesture recognizer. The click, the
 * drag cursor and the transfer payload all rely on that one type id.
 */
package unnamed;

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
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

public final class DraggableToolAction extends ToolbarAction5 implements DragGestureListener,
                                                                         DragSourceListener,
                                                                         Transferable {

    /**
     * JVM-local flavor; the payload is a plain Java object rather than serialized data.
     */
    public static final DataFlavor localObjectFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "NewCXComponent");
    private DataFlavor[] flavors = {localObjectFlavor};
    private DragSource dragSource;
    /**
     * Component type id. It indexes ResourceTable.labels, ResourceTable.cursors and
     * preferences.firstCpnAidFlags, so it must be valid for each of those arrays.
     */
    private byte type;
    private JButton button;

    public DraggableToolAction(String str, Icon icon, String desc, byte id) {

        super(str, icon, desc);
        putValue(SHORT_DESCRIPTION, desc);
        type = id;

        String fileName = null;

        // Maps the type id to an icon name, e.g. 8 gives "textfield24.gif"; an unlisted id leaves
        // icon unchanged.
        switch (id) {
            case 3 :
                fileName = "text";
                break;

            case 8 :
                fileName = "textfield";
                break;

            case 9 :
                fileName = "textarea";
                break;

            case 7 :
                fileName = "button";
                break;

            case 13 :
                fileName = "checkbox";
                break;

            case 12 :
                fileName = "radiobutton";
                break;

            case 10 :
                fileName = "listbox";
                break;

            case 11 :
                fileName = "combobox";
                break;

            case 16 :
                fileName = "templatecontainer";
                break;

            case 17 :
                fileName = "formularcontainer";
                break;

            case 1 :
                fileName = "container";
                break;
        }

        if (fileName != null)
            this.icon = ImageLoader.loadStaticIcon(new StringBuffer(fileName).append("24.gif").toString());
    }

    public final void actionPerformed(ActionEvent e) {

        // For types that this ResourceTable check flags, the action refuses to run unless the
        // current document already has a form field. It shows message 22 with '#' replaced by the
        // type's label.
        if (ResourceTable.isWhitespaceChar(type)) {
            if (!DocumentManager.getCurrentDocument().hasFormField()) {

                JOptionPane.showMessageDialog(AppResources.mainWindow, DemoDialogs.messages[22].replaceAll("#", ResourceTable.labels[type]), DemoDialogs.titles[22], JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }

        // If the first-use aid flag for this type is set, its launcher entry is shown before the
        // mode switches.
        if (AppContext.preferences.firstCpnAidFlags[type])
			LauncherFrame.getInstance().showEntry(type);

        // The type goes into DocumentManager.mode first, and only then is the view controller
        // switched to mode 1.
        DocumentManager.mode = type;
        AppContext.viewModeController.setMode((byte) 1);
    }

    public final JButton createButton() {

        button = super.createButton();
        // A non-focusable button does not take keyboard focus when it is clicked.
        button.setFocusable(false);

        // Each call creates a new DragSource and a move-gesture recognizer on the returned button,
        // with this action as the listener.
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(button, DnDConstants.ACTION_MOVE, this);

        return button;
    }

    /* Drag support */

    public final void dragEnter(DragSourceDragEvent dsde) {}
    public final void dragOver(DragSourceDragEvent dsde) {}
    public final void dropActionChanged(DragSourceDragEvent dsde) {}
    public final void dragExit(DragSourceEvent dse) {}

    /* Drop support */

    public final void dragDropEnd(DragSourceDropEvent dsde) {

        // Only an enabled button is toggled off and back on, so it ends enabled as it started; a
        // disabled button is left alone.
        if (button != null && button.isEnabled()) {
            button.setEnabled(false);
            button.setEnabled(true);
        }
    }

    public void dragGestureRecognized(DragGestureEvent e) {

        // Drags start only when HelpSetup.isStandalone() is true. The drag uses the type's cursor
        // and passes this object as both the transferable and the source listener.
        if (HelpSetup.isStandalone())
            e.startDrag(ResourceTable.cursors[type], this, this);
    }

    public final DataFlavor[] getTransferDataFlavors() { return flavors; }
    /**
     * Matches any flavor whose presentable name equals "NewCXComponent", whatever its MIME type.
     */
    public final boolean isDataFlavorSupported(DataFlavor flavor) { return flavor.getHumanPresentableName().equals(localObjectFlavor.getHumanPresentableName()); }

    public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {

        // The check is by identity, so only localObjectFlavor itself returns the Byte type id; any
        // other flavor throws UnsupportedFlavorException.
        if (flavor == localObjectFlavor)
            return new Byte(type);
        else
            throw new UnsupportedFlavorException(flavor);
    }
}
