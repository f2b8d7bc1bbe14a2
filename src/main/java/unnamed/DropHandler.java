/*
 * Turns one canvas container into a drawing surface, drop target and drag source for the element
 * view it wraps. While HelpSetup.state is 1 and the view accepts the document mode, mouse press,
 * drag and release draw a rubber band through a feedback object shared by all handlers, then
 * insert an element of that mode with the drawn bounds. Drops are matched against a fixed list of
 * flavors to import images, image files, RTF or text, move elements, place tools or link tree
 * entries; non-leaf views take only tree-path drops. An Alt-drag publishes the handler itself as
 * the transferable, so the target handler reads the source view and its shift state.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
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
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class DropHandler implements MouseInputListener, DropTargetListener, ConstantTable, Transferable, DragSourceListener, DragGestureListener
{

    /**
     * Flavor for same-JVM transfers. Its human-presentable name "CXComponent" is what
     * isDataFlavorSupported and the move branch of drop compare, and getTransferData under it
     * yields the DropHandler itself.
     */
    public static final DataFlavor localObjectFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "CXComponent");

    /**
     * Array handed out by getTransferDataFlavors; it lists only localObjectFlavor.
     */
    private DataFlavor flavors[] = {localObjectFlavor};

    private DragSource dragSource;

    /**
     * Static, so every handler draws its rubber band and drop marker through the same object; the
     * first constructor call creates it and later handlers reuse it.
     */
    private static DragFeedback dragFeedback;

    private Container container;

    /**
     * View this handler serves; a drop target reads it from the source handler to find the element
     * being moved.
     */
    public ElementView node;

    /**
     * Shift state captured when a drag starts; the receiving handler passes it on to dropInto.
     */
    public boolean shiftDown = false;

    /**
     * Reused rectangle spanning dragStart and the current pointer during a mouse drag.
     */
    private Rectangle dragBounds;

    /**
     * Corner where a mouse press began, possibly shifted by grid snapping.
     */
    private Point dragStart;

    /**
     * Set from canAccept on press and on entry; mouseDragged and mouseReleased do nothing while it
     * is false.
     */
    private boolean dragActive = true;
    /**
     * Fixed at construction and true for non-leaf models; a disabled handler ignores mouse drawing
     * and, on drop, handles only tree-path transfers.
     */
    private boolean disabled = false;



    /**
     * Factory for the private constructor; the handler registers itself on the container as a
     * listener, so callers need not keep the result.
     */
    public static final DropHandler create(Container container, ElementView node)
    {
        return new DropHandler(container, node);
    }

    private DropHandler(Container container, ElementView node)
    {
        this.container = container;
        this.node = node;

        dragStart = new Point();
        dragBounds = new Rectangle();
        // Read once, so later changes to the model's leaf state do not update disabled.
        disabled = !node.model.isLeaf();

        this.container.addMouseListener(this);
        this.container.addMouseMotionListener(this);
        // The DropTarget constructor attaches the target to the container, so the object is not
        // stored.
        new DropTarget(this.container, this);

        if(dragFeedback == null)
        {
            dragFeedback = new DragFeedback();
        }

        dragSource = new DragSource();
        // Each handler gets its own DragSource; the recognizer calls dragGestureRecognized with
        // move as the only allowed action.
        dragSource.createDefaultDragGestureRecognizer(container, DnDConstants.ACTION_MOVE, this);
    }

    public final void mousePressed(MouseEvent event)
    {
        if(disabled)return;
        // State 1 starts a rubber band; state 4 instead hands the pressed point to
        // arrangeActions.dropAt and consumes the event.
        if(HelpSetup.state == 1)
        {
            // Recomputed on every press because the document mode can change between presses.
            dragActive = node.model.canAccept(DocumentManager.mode);
            if(dragActive)
            {
                dragStart.setLocation(event.getX(), event.getY());
                if(AppContext.ToolbarIcons.snapToGrid.selected)
                {
                    // snapToGrid works on a copy, and the code adds what it leaves in p to
                    // dragStart, so p is treated as a correction offset rather than the snapped
                    // point.
                    Point p = new Point(dragStart);
                    DocumentManager.getCurrentDocument().currentPage.snapToGrid(node.state, p, 0);
                    dragStart.x += p.x; dragStart.y += p.y;
                }
                // Zero-size feedback at the start point; mouseDragged grows it.
                dragFeedback.setBounds(dragStart.x, dragStart.y, 0, 0);
                dragFeedback.show(container);
            }
        }
        else if(HelpSetup.state == 4)
        {
            AppContext.arrangeActions.dropAt(node, event.getPoint(), true);
            event.consume();
        }
    }

    public final void mouseDragged(MouseEvent event)
    {
        if(disabled)return;
        if(HelpSetup.state == 1 && dragActive)
        {
            Point p = event.getPoint();
            if(AppContext.ToolbarIcons.snapToGrid.selected)
            {
                Point p2 = new Point(p);
                DocumentManager.getCurrentDocument().currentPage.snapToGrid(node.state, p2, 0);
                p.x += p2.x; p.y += p2.y;
            }
            // Placing a 0x0 rectangle at the pointer and then adding dragStart yields the box
            // spanning both points in any drag direction: start (50,40) and pointer (20,90) give x
            // 20, y 40, width 30, height 50.
            dragBounds.setLocation(p);
            dragBounds.setSize(0, 0);
            dragBounds.add(dragStart);
            dragFeedback.setBounds(dragBounds);

            // Mirrors the current box on the rulers.
            AppResources.canvasScrollPane.updateRulerSelection(dragBounds, container);
            event.consume();
        }
    }

    public final void mouseReleased(MouseEvent event)
    {
        if(disabled)return;
        if(HelpSetup.state == 1 && dragActive)
        {
            // Copied so the rectangle used for the repaint and the insertion does not depend on
            // the shared feedback object once it is hidden.
            Rectangle bounds = new Rectangle(dragFeedback.bounds);
            dragFeedback.hide(container);
            // Repaints only the area the rubber band covered.
            container.repaint(0, bounds.x, bounds.y, bounds.width, bounds.height);
            // Inserts an element of the current mode inside this view with the drawn bounds,
            // passing the topic tree's current selection.
            DocumentManager.getCurrentDocument().insertObject(DocumentManager.mode, node, bounds, AppResources.helpTabs.topicTree.current);
            event.consume();
            // Restores the view's normal cursor after drawing.
            applyCursor(node.currentCursor());
        }
    }

    public final void mouseEntered(MouseEvent event)
    {
        // Cursor by state: state 1 shows the mode cursor only where the view accepts the mode,
        // state 4 a paste cursor on leaf views, state 2 a pipette, state 3 a hand where the flag
        // for the model's kind is set; every other case falls back to the view's own cursor.
        // Unlike the press handlers, this runs even when disabled.
        if(HelpSetup.state == 1)
        {
            dragActive = node.model.canAccept(DocumentManager.mode);
            if(dragActive)
                applyCursor(Cursors.getCursor(DocumentManager.mode));
            else
                applyCursor(node.currentCursor());
        }
        else if(HelpSetup.state == 4 && node.model.isLeaf())
        {
            applyCursor(Cursors.getPasteCursor());
        }
        else if(HelpSetup.state == 2)
        {
            applyCursor(Cursors.getPipetteCursor());
        }
        else if(HelpSetup.state == 3 && (DocumentManager.flags[node.model.getKind()]))
        {
            applyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else
        {
            applyCursor(node.currentCursor());
        }
    }

    private final void applyCursor(Cursor cursor)
    {
        // Reference comparison skips setCursor when the same Cursor object is already set.
        if(container.getCursor() != cursor)
            container.setCursor(cursor);
    }

    public final void mouseExited(MouseEvent event){}
    public final void mouseClicked(MouseEvent event){}
    public final void mouseMoved(MouseEvent event)
    {
        // Runs for disabled handlers too, so the ruler tracks the pointer over every view.
        AppResources.canvasScrollPane.moveRulerPoint(event.getX(), event.getY(), container);
    }

    public final void dragEnter(DropTargetDragEvent event)
    {
        if(disabled)return;
        // Only image items and moved elements get a drop marker; other flavors are still handled
        // by drop but show none.
        if(event.isDataFlavorSupported(HelpSetup.imageItemFlavor) || event.isDataFlavorSupported(localObjectFlavor))
        {
            dragFeedback.setBounds(0, 0, 0, 0);
            dragFeedback.show(container);
        }
    }

    public final void dragOver(DropTargetDragEvent event)
    {
        if(disabled)return;
        // Outside standalone mode the marker is not moved; drop rejects in that mode as well.
        if(!HelpSetup.isStandalone())return;
        if(event.isDataFlavorSupported(HelpSetup.imageItemFlavor) || event.isDataFlavorSupported(localObjectFlavor))
        {
            Point p = event.getLocation();
            // The marker is a 10x10 box centered on the pointer: pointer (40,60) gives x 35, y 55.
            dragFeedback.setBounds(p.x - 5, p.y - 5, 10, 10);
            AppResources.canvasScrollPane.moveRulerPoint(p.x, p.y, container);
        }
    }

    public final void dragExit(DropTargetEvent event)
    {
        // Runs even for disabled handlers; the full repaint clears whatever the marker drew.
        dragFeedback.hide(container);
        container.repaint();
    }

    public final void drop(DropTargetDropEvent event)
    {
        // Non-standalone drops are rejected and the method returns before the feedback hide at its
        // end.
        if( !HelpSetup.isStandalone() )
        {
            event.rejectDrop();
            return;
        }

        // Disabled handlers take only tree-path drops, which link a file entry to the model.
        if(disabled)
        {
            if(AppContext.IconLoader.hasFlavor(TreeFlavors.treePathFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
            {
                dropTreeNode(event);
            }
        }
        else
        {
        // First matching flavor wins, in this order: image item, image path, file list, RTF, AWT
        // image, plain string, moved element, tool, toggle, tree path. All of these branches sit
        // inside the else above, so none of them is reached when disabled.
        if(event.isDataFlavorSupported(HelpSetup.imageItemFlavor))
        {
            try
            {
                // The import branches accept as a copy and report completion as soon as the data
                // is read, before the document is changed.
                event.acceptDrop(DnDConstants.ACTION_COPY);
                CachedImage object = (CachedImage)(event.getTransferable().getTransferData(HelpSetup.imageItemFlavor));
                event.dropComplete(true);

                // kind 5 is an image component
                if(node.model.getKind() == 5)
                {
                    // Old value captured before applyRecord so the ImageSwitchEdit receives both
                    // the earlier and the resulting value of the same property.
                    String before = new String(node.model.getString(code84));
                    ((unnamed.ImageView)node).applyRecord(object);
                    // Tells the tree model that this view's node changed so tree displays refresh.
                    node.state.treeModel.nodeChanged(node.state);
                    DocumentManager.getCurrentDocument().currentPage.addEdit
                    (
                        new ImageSwitchEdit(node.model, before, node.model.getString(code84))
                    );
                }
                else
                {
                    // New image element placed at the drop point with the cached image's own width
                    // and height.
                    Rectangle bounds = new Rectangle(event.getLocation());
                    bounds.setSize(object.width, object.height);
                    DocumentManager.getCurrentDocument().insertObject((byte) 5, node, bounds, object);
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(event.isDataFlavorSupported(HelpSetup.imagePathFlavor))
        {
            try
            {
                event.acceptDrop(DnDConstants.ACTION_COPY);
                // Same flow as the image item branch but starting from a file: an image view
                // switches its path, any other view gets a new image element.
                File file = (File)(event.getTransferable().getTransferData(HelpSetup.imagePathFlavor));
                event.dropComplete(true);
                
                if(this.node.model.getKind() == 5)
                {
                    String before = new String(node.model.getString(code84));
                    ((unnamed.ImageView)node).setImagePath(file.getPath());
                    node.state.treeModel.nodeChanged(node.state);
                    DocumentManager.getCurrentDocument().currentPage.addEdit
                    (
                        new ImageSwitchEdit(node.model, before, node.model.getString(code84))
                    );
                }
                else
                {
                    Rectangle bounds = new Rectangle(event.getLocation());
                    CachedImage image = new CachedImage(file, this.node);

                    // Loading fills width and height; a zero in either means nothing is inserted.
                    image.loadImage();

                    if(image.width > 0 && image.height > 0)
                    {
                        bounds.setSize(image.width, image.height);
                        DocumentManager.getCurrentDocument().insertObject((byte) 5, this.node, bounds, image);
                    }
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
            try
            {
                event.acceptDrop(DnDConstants.ACTION_COPY);
                java.util.List files = (java.util.List)(event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
                event.dropComplete(true);
                // Only a single dropped file is used; an empty list or several files are accepted
                // but ignored.
                if(files.size() == 1)
                {

                    File file = (File)files.get(0);
                    String name = file.getName().toLowerCase();
                    // The extension test is case-insensitive because name was lowered: "Photo.JPG"
                    // passes, "photo.png" does not.
                    if(file.exists() &&
                        (
                            name.endsWith(".jpg") || 
                            name.endsWith(".jpeg") ||
                            name.endsWith(".gif")
                        )
                    )
                    {
                        if(this.node.model.getKind() == 5)
                        {
                            String before = new String(node.model.getString(code84));
                            ((unnamed.ImageView)node).setImagePath(file.getPath());
                            node.state.treeModel.nodeChanged(node.state);
                            DocumentManager.getCurrentDocument().currentPage.addEdit
                            (
                                new ImageSwitchEdit(node.model, before, node.model.getString(code84))
                            );
                        }
                        else
                        {
                            Rectangle bounds = new Rectangle(event.getLocation());
                            CachedImage image = new CachedImage(file, this.node);

                            image.loadImage();

                            if(image.width > 0 && image.height > 0)
                            {
                                bounds.setSize(image.width, image.height);
                                DocumentManager.getCurrentDocument().insertObject((byte) 5, this.node, bounds, image);
                            }
                        }
                    }
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(event.isDataFlavorSupported(AppContext.clipboard.rtfFlavor))
        {
            // RTF drops are taken only by leaf views; a non-leaf gets no accept or reject from
            // this branch.
            if(node.model.isLeaf())
            {
                try{
                event.acceptDrop(DnDConstants.ACTION_COPY);
                boolean result = false;
                String text = null;
                // The plain-text form decides the path: tab-delimited text becomes a table,
                // otherwise the RTF content is parsed into styled characters.
                if(event.isDataFlavorSupported(DataFlavor.stringFlavor))
                {
                    text = (String)event.getTransferable().getTransferData(DataFlavor.stringFlavor);
                    result = AppContext.clipboard.isTabDelimited(text);
                }

                if(result)
                {
                    event.dropComplete(true);
                    // Table size is 50 pixels per column, counted in the first row, and 20 per
                    // row: 3 columns by 4 rows gives 150 by 80.
                    String cells[][] = AppContext.clipboard.parseTable(text);
                    DocumentManager.getCurrentDocument().insertTable(node,
                        new Rectangle(event.getLocation(), new Dimension(cells[0].length * 50, cells.length * 20)),
                        cells);
                }
                else
                {
                    // Template text model used only to parse the RTF into CharCell values; the
                    // element inserted below is a separate object.
                    ComponentModel model = AppContext.elementFactory.createElement
                    ((byte) 3, new ActionSettings((byte) 3, 0, (short) -1, (short) -1), new ActionSettings(false), "", new Rectangle());

                    CharCell chars[] = AppContext.clipboard.parseTransferable(event.getTransferable(), model);
                    event.dropComplete(true);

                    // kind 3 is a text component
                    ElementView text2 = DocumentManager.getCurrentDocument().insertObject(
                        (byte) 3, node, new Rectangle(event.getLocation(), new Dimension(200, 200)), null);
                    // Appends the parsed characters to the new text element's document.
                    text2.model.getDocument(code83).addChars(chars);
                }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }

            }

        }
        else if(event.isDataFlavorSupported(DataFlavor.imageFlavor))
        {
            
            try
            {
                event.acceptDrop(DnDConstants.ACTION_COPY);
                Image image = (Image)(event.getTransferable().getTransferData(DataFlavor.imageFlavor));

                event.dropComplete(true);

                // An opaque image of the same size, filled white before drawing, flattens any
                // transparency, since JPEG stores no alpha channel.
                BufferedImage bImage = AppResources.mainWindow.graphicsConfig
                        .createCompatibleImage
                        (
                            image.getWidth(null),
                            image.getHeight(null),
                            BufferedImage.OPAQUE
                        );
                Graphics g2d = bImage.getGraphics();
                g2d.setColor(Color.white);
                g2d.fillRect(0, 0, bImage.getWidth(), bImage.getHeight());
                g2d.drawImage(image, 0, 0, null);
                g2d.dispose();

                // Name is the first six characters of the absolute random number's decimal form,
                // so 1234567890 gives "123456".
                String name = (new StringBuffer()).append(Math.abs(new Random().nextInt())).toString().substring(0, 6);
                File file = new File(DocumentManager.getCurrentDocument().workDir,  name + ".jpg");
                // Writing with append false replaces any file of the same name in the document's
                // work directory.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, false));
                try
                {
                    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(bos);
                    JPEGEncodeParam par = encoder.getDefaultJPEGEncodeParam(bImage);
                    // Highest quality setting; the second argument forces baseline JPEG tables.
                    par.setQuality(1.0f, true);

                    encoder.setJPEGEncodeParam(par);

                    encoder.encode(bImage);
                }
                finally
                {
                    // The stream is closed even when encoding throws.
                    bos.close();
                }

                // The saved file is then used like a dropped image path: switched into an image
                // view or inserted as a new image element.
                if(this.node.model.getKind() == 5)
                {
                    String before = new String(node.model.getString(code84));
                    ((unnamed.ImageView)node).setImagePath(file.getPath());
                    node.state.treeModel.nodeChanged(node.state);

                    DocumentManager.getCurrentDocument().currentPage.addEdit
                    (
                        new ImageSwitchEdit(node.model, before, node.model.getString(code84))
                    );
                }
                else
                {
                    Rectangle bounds = new Rectangle(event.getLocation());
                    CachedImage image2 = new CachedImage(file, this.node);
                    image2.loadImage();
                    bounds.setSize(image2.width, image2.height);
                    DocumentManager.getCurrentDocument().insertObject((byte) 5, this.node, bounds, image2);
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(event.isDataFlavorSupported(DataFlavor.stringFlavor))
        {

            // Leaf-only, as with RTF; the text becomes a new 200x200 text element or, when
            // tab-delimited, a table.
            if(node.model.isLeaf())
            {
                try
                {

                event.acceptDrop(DnDConstants.ACTION_COPY);
                String text = event.getTransferable().getTransferData(DataFlavor.stringFlavor).toString();

                event.dropComplete(true);

                if(!AppContext.clipboard.isTabDelimited(text))
                {

                    ElementView text2 = DocumentManager.getCurrentDocument().insertObject(
                        (byte) 3, node, new Rectangle(event.getLocation(), new Dimension(200, 200)), null);
                    // Each character takes the new element's own font and color so the pasted text
                    // matches its defaults; "Hi" yields two CharCell values, each measured by the
                    // text layouter before all are added.
                    Font font = text2.model.getFont();
                    int iColor = text2.model.getColor(code36).getRGB();
                    CharCell decodes[] = new CharCell[text.length()];
                    for(int i = 0, count = decodes.length; i < count; i++)
                    {
                        decodes[i] = new CharCell(text.charAt(i), iColor, font, false);
                        AppContext.textLayouter.measureLine(decodes[i]);
                    }
                    text2.model.getDocument(code83).addChars(decodes);
                }
                else
                {
                    String cells[][] = AppContext.clipboard.parseTable(text);
                    DocumentManager.getCurrentDocument().insertTable(node,
                        new Rectangle(event.getLocation(), new Dimension(cells[0].length * 50, cells.length * 20)),
                        cells);
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        }
        else if(AppContext.IconLoader.hasFlavor(localObjectFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList())
            && node.model.isLeaf())
        {
            // Moving an element: the transferable is the source DropHandler itself, so this works
            // only within one JVM.
            try
            {
                event.acceptDrop(DnDConstants.ACTION_MOVE);

                DropHandler source = (DropHandler)event.getTransferable().getTransferData(localObjectFlavor);
                ElementView sourceNode = source.node;

                // Refuses kinds this view cannot accept and a move onto the same view or into one
                // of its own descendants, which would make the element contain itself; the drop
                // completes either way.
                if(node.model.canAccept(sourceNode.model.getKind())
                    && sourceNode != node && !sourceNode.isAncestorOf(node))
                {
                    AppContext.arrangeActions.dropInto(sourceNode, node, event.getLocation(), source.shiftDown);
                }

                event.dropComplete(true);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(AppContext.IconLoader.hasFlavor(DraggableToolAction.localObjectFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
        {
            try
            {
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                // Tool drops carry only the element kind, as a Byte.
                byte kind = ((Byte)event.getTransferable().getTransferData(DraggableToolAction.localObjectFlavor)).byteValue();

                if(node.model.canAccept(kind))
                {
                    // Default 100x100 box clipped to the parent's size with a 5-pixel margin and a
                    // 10-pixel minimum: parent width 300 and drop x 250 give width 45, drop x 298
                    // gives 10.
                    Rectangle bounds = new Rectangle(event.getLocation(), new Dimension(100, 100));
                    Rectangle parentBounds = node.getBounds();

                    if(bounds.x + bounds.width > parentBounds.width)
                        bounds.width = Math.max(10, parentBounds.width - bounds.x - 5);
                    if(bounds.y + bounds.height > parentBounds.height)
                        bounds.height = Math.max(10, parentBounds.height - bounds.y - 5);

                    DocumentManager.getCurrentDocument().insertObject(kind, node, bounds, null);
                }
                event.dropComplete(true);
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(AppContext.IconLoader.hasFlavor(DraggableToggle.toggleFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
        {
            Point point = event.getLocation();
            // The workspace panel handles toggle drops itself, including accepting them, so the
            // point is converted from this view's coordinates to the panel's.
            point.setLocation(SwingUtilities.convertPoint(node, point, AppResources.workspacePanel));
            AppResources.workspacePanel.drop(event, point);
        }
        else if(AppContext.IconLoader.hasFlavor(TreeFlavors.treePathFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
        {
            dropTreeNode(event);
        }
        }

        // Runs after every drop not rejected for standalone mode.
        dragFeedback.hide(container);
        container.repaint();

    }

    /**
     * Links a dragged file-tree entry to the model. Kinds 15 and 14 act through their parent
     * model, as in getTargetNode. A model without the code87 property gets a failed completion;
     * otherwise kind 19 stores a path string and other kinds add a link record.
     */
    private void dropTreeNode(DropTargetDropEvent event)
    {
        try
        {
            event.acceptDrop(DnDConstants.ACTION_LINK);

            ComponentModel model = node.model;

            if(model.getKind() == 15 || model.getKind() == 14 )
            {
                model = model.getParent();
            }

            if(model.hasProperty(code87))
            {
                TreePath path = (TreePath)event.getTransferable().getTransferData(TreeFlavors.treePathFlavor);
                event.dropComplete(true);

                // Only DefaultMutableTreeNode entries whose user object is a FileNode are used;
                // anything else completes with no change.
                Object obj = path.getLastPathComponent();

                if(obj instanceof DefaultMutableTreeNode)
                {
                    DefaultMutableTreeNode mutable = (DefaultMutableTreeNode)obj;
                    Object data = mutable.getUserObject();

                    if(data instanceof FileNode)
                    {
                            FileNode file = (FileNode)data;

                            if(model.getKind() == 19)
                            {
                                // Build the path from the tree ancestors, rooted at "files/"
                                String path2 = file.toString();
                                // Walks from the file's parent up to the root, prefixing each
                                // ancestor's name, and the root adds "files/" instead of its own
                                // name: root, docs, img, a.gif builds img/a.gif, then
                                // docs/img/a.gif, then files/docs/img/a.gif.
                                TreeNode node2 = mutable.getParent();

                                while(node2 != null)
                                {
                                    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)node2;

                                    if(currentNode.isRoot())
                                    {
                                        path2 = (new StringBuffer()).append("files/").append(path2).toString();
                                        node2 = null;
                                    }
                                    else
                                    {
                                        path2 = (new StringBuffer())
                                        .append(currentNode.toString()).append("/").append(path2).toString();
                                        node2 = currentNode.getParent();
                                    }
                                }
                                model.setPropertyAndNotify(code81, path2);
                                AppResources.documentBar.refreshDocuments();
                            }
                            else
                            {
                                // Appends a record to slot 4 of the model's code87 selection,
                                // numbered one past the current size and linked to the file's id;
                                // the link flag is true only for kind 7.
                                ActionSet set = model.getSelection(code87);
                                ScopeNode node2 = set.getSlot((byte) 4);
                                ActionRecord rec = new ActionRecord(node2, node2.size() + 1, (byte) 4);
                                rec.link = new CxLink(file.id, model.getKind() == 7);

                                node2.addItem(rec);
                                model.notifyChanged((Object) code87);

                                // Opens the action list dialog for the model right after the
                                // record is added.
                                ActionListDialog.showFor(model);
                            }
                    }
                }
            }
            else
            {
                // Models without the code87 property report an unsuccessful drop.
                event.dropComplete(false);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public final void dropActionChanged(DropTargetDragEvent event)
    {
    }


    public final void dragEnter(DragSourceDragEvent event)
    {

    }

    public final void dragDropEnd(DragSourceDropEvent event)
    {
    }

    public final void dragOver(DragSourceDragEvent event)
    {

    }

    public final void dragExit(DragSourceEvent event)
    {

    }

    public final void dropActionChanged(DragSourceDragEvent event)
    {
    }


    /**
     * Returns the internal array itself, so callers share it.
     */
    public final DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public final boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Matches by human-presentable name rather than DataFlavor equality, so any flavor named
        // like localObjectFlavor counts as supported.
        return flavor.getHumanPresentableName().equals(localObjectFlavor.getHumanPresentableName());
    }

    public final Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException
    {
        // Only the identical static instance yields the handler; any other flavor, including
        // another instance with the same name, throws UnsupportedFlavorException.
        if(flavor == localObjectFlavor)return this;
        throw new UnsupportedFlavorException(flavor);
    }


    /**
     * Starts a move only when the view has borderStyle 1, the host reports exactly one node and
     * Alt is held. Kinds 15 and 14 do not drag on their own conditions but check them on their
     * parent view; kind 0 never drags. Any exception, such as startDrag refusing while another
     * drag runs, is discarded.
     */
    public final void dragGestureRecognized(DragGestureEvent event)
    {
        try
        {
            if(node != null && node.borderStyle == 1 &&
                DocumentManager.host.getNodeCount() == 1
                && event.getTriggerEvent().isAltDown())
            {
                byte kind = node.model.getKind();
                if(kind != 15 && kind != 14)
                {
                    if(kind != 0)
                    {
                        // Stored before startDrag so the receiving drop reads the shift state as
                        // of the gesture.
                        shiftDown = event.getTriggerEvent().isShiftDown();

                        event.startDrag(DragSource.DefaultMoveDrop, this);
                    }
                }
            }
            else if(node != null &&
                (node.model.getKind() == 15 || node.model.getKind() == 14))
            {
                // Reached only when the first condition fails, for example a kind 15 node whose
                // own borderStyle is not 1.
                ElementView parent = node.model.getParent().view;
                if
                (
                    parent.borderStyle == 1 &&
                    DocumentManager.host.getNodeCount() == 1 &&
                    event.getTriggerEvent().isAltDown()
                )
                {
                    shiftDown = event.getTriggerEvent().isShiftDown();

                    event.startDrag(DragSource.DefaultMoveDrop, this);
                }
            }

        }catch(Exception e){}
    }

    /**
     * Kinds 15 and 14 resolve to their parent's view, the same rule dropTreeNode and
     * dragGestureRecognized apply.
     */
    public final ElementView getTargetNode()
    {
        byte kind = node.model.getKind();
        if(kind == 15
            || kind == 14)
        {
            return node.model.getParent().view;
        }
        return node;
    }
}
