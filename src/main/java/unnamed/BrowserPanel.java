/*
 * Shows a document element that points at an address in one of two ways. One is a label card with
 * its name, URL, size and type; the other, when usesBuffer allows, is an embedded canvas on a
 * second card of a CardLayout. URL changes arrive through onData, which refreshes the labels,
 * records the script text and reloads. A dropped single file or tree node sets the URL with an
 * undoable edit. The canvas card appears only while canvasShown is set and the element lies fully
 * inside the visible scrolled area; otherwise the label card shows.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import nothome.mswindows.IECanvas;

public final class BrowserPanel extends ElementView implements DropTargetListener, MouseListener {
    // property keys, under the names this class gives them
    private static final Integer typeKey = code1, urlKey = code81;

    /**
     * Name of the card last shown, "0" for labels and "1" for the canvas; it starts empty, so the
     * first showCard call always switches.
     */
    private String cardKey = "";
    private CardLayout cardLayout;
    private JLabel titleLabel;
    private JLabel typeLabel;
    private JLabel urlLabel;
    private JLabel sizeLabel;
    private JLabel dimLabel;
    private IECanvas canvas;
    /**
     * Whether the element should currently show its canvas; while false, every visibility check
     * picks the label card.
     */
    private boolean canvasShown = false;

    public BrowserPanel(ComponentModel model) {
        super(model);
        // The canvas exists only when usesBuffer is true; if creating it throws, canvas stays null
        // and only the label card is added.
        if (usesBuffer()) {
            try {
                this.canvas = new IECanvas(false);
                this.canvas.addMouseListener(this);
            } catch (Exception e) {
                Exception exception = e;
                e.printStackTrace();
            }
        }
        this.titleLabel = new JLabel(ResourceTable.icons[19]);
        this.titleLabel.setOpaque(true);
        this.titleLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.titleLabel.setBackground(UIManager.getColor("controlLtHighlight"));
        this.typeLabel = new JLabel("OLE");
        this.typeLabel.setBorder(BorderFactory.createEtchedBorder());
        this.typeLabel.setBackground(UIManager.getColor("controlShadow"));
        this.typeLabel.setForeground(UIManager.getColor("controlLtHighlight"));
        this.typeLabel.setOpaque(true);
        this.urlLabel = new JLabel("about:blank");
        this.urlLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.sizeLabel = new JLabel(" px");
        this.sizeLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.dimLabel = new JLabel();
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(this.titleLabel, "West");
        mainPanel.add(this.typeLabel, "Center");
        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(mainPanel, "North");
        headerPanel.add(this.urlLabel, "West");
        JPanel footerPanel = new JPanel(new BorderLayout());
        footerPanel.add(this.sizeLabel, "East");
        footerPanel.add(this.dimLabel, "West");
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(headerPanel, "North");
        contentPanel.add(footerPanel, "South");
        contentPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        // Cards are named "0" for the label panel and "1" for the canvas, the names showCard
        // switches between.
        setLayout(this.cardLayout = new CardLayout());
        add(contentPanel, "0");
        if (this.canvas != null) {
            add(this.canvas, "1");
        }
        new DropTarget(this, this);
        DropHandler.create(this, this);
        // canvasShown already equals false, so this call returns at once and the label card, added
        // first, stays showing.
        onVisibilityChanged(false);
        loadUrl();
    }

    /**
     * Rewrites the labels from the model. typeLabel gets the text after the last slash, e.g.
     * "files/pic.png" gives "pic.png"; a URL with no slash, or whose only slash is at index 0, is
     * shown whole. sizeLabel gets e.g. "320x240 px". The canvas visibility check runs last, so an
     * exception on an earlier step skips it and is only printed.
     */
    public final void onBoundsSet(Rectangle uRect) {
        try {
            String url = this.model.getString(urlKey);
            String name = url;
            int idx = url.lastIndexOf("/");
            if (idx > 0) {
                name = url.substring(idx + 1);
            }
            this.typeLabel.setText(name);
            this.urlLabel.setText(url);
            this.sizeLabel.setText(new StringBuffer(String.valueOf(uRect.width)).append("x").append(uRect.height).append(" px").toString());
            ActionSettings typeItem = this.model.getItemType(typeKey);
            this.dimLabel.setText(typeItem.toString());
            updateCanvasVisibility(uRect);
        } catch (Exception e) {
            Exception e2 = e;
            e.printStackTrace();
        }
    }

    public final void onData(Object key) {
        // Only changes to urlKey matter. The labels are refreshed from the current bounds before
        // the document's script text for this type is set and the new address is loaded.
        if (key.equals(urlKey)) {
            onBoundsSet(this.model.getBounds());
            String url = this.model.getString(urlKey);
            DocumentManager.getCurrentDocument().setScriptText(this.model.getItemType(typeKey).toString(), url);
            loadUrl();
        }
    }

    /**
     * Nothing happens unless usesBuffer is true and a canvas exists. An empty URL becomes
     * about:blank. A string java.net.URL rejects is tried as a file relative to the current
     * document's workDir and, if that file exists, replaced by its file URL. Otherwise the string
     * is passed on unchanged.
     */
    public final void loadUrl() {
        if (!usesBuffer()) {
            return;
        }
        String url = this.model.getString(urlKey);
        if (this.canvas != null) {
            if (url.length() == 0) {
                url = "about:blank";
            } else {
                try {
                    // The parse only tests whether the string is an absolute URL; the resulting
                    // object is discarded.
                    new URL(url);
                } catch (Exception e) {
                    // not an absolute URL: try it as a file below the document folder
                    try {
                        File file = new File(DocumentManager.getCurrentDocument().workDir, url);
                        if (file.exists()) {
                            url = file.toURL().toExternalForm();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            this.canvas.setURL(url);
        }
    }

    /**
     * Shows the shared popup menu at x, y relative to reference, or relative to this panel when
     * reference is null.
     */
    public final void onChildAdded(int x, int y, Component reference) {
        SharedPopupMenu popupMenu = SharedPopupMenu.getInstance();
        Component refEx = reference;
        if (reference == null) {
            refEx = this;
        }
        popupMenu.show(refEx, x, y);
    }

    public final void drop(DropTargetDropEvent event) {
        // Every drop is refused unless HelpSetup.isStandalone() returns true.
        if (!HelpSetup.isStandalone()) {
            event.rejectDrop();
            return;
        }
        if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            try {
                // Action 1 is DnDConstants.ACTION_COPY; the drop is completed before the data is
                // used, so a later failure is only printed.
                event.acceptDrop(1);
                Transferable tr = event.getTransferable();
                List list = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
                event.dropComplete(true);
                // Only a single dropped file changes anything; lists of any other size are
                // accepted and ignored.
                if (list.size() == 1) {
                    File file = (File) list.get(0);
                    // A name the document already holds reuses its stored path. Otherwise the file
                    // is copied into wrk/files, registered as a FileNode, and the URL becomes
                    // "files/" plus the name.
                    String newPath = new StringBuffer("files/").append(file.getName()).toString();
                    if (DocumentManager.getCurrentDocument().containsFileNamed(file.getName())) {
                        newPath = DocumentManager.getCurrentDocument().getFilePathByName(file.getName());
                    } else {
                        File destFile = new File(new File("wrk", "files"), file.getName());
                        FileInputStream fis = new FileInputStream(file);
                        try {
                            AppContext.projectLoader.copyStream(fis, destFile);
                        } finally {
                            fis.close();
                        }
                        FileNode node = new FileNode(file, destFile);
                        DocumentManager.getCurrentDocument().addFileEntry(node);
                    }
                    // The old URL is captured before the change so the PropertyUndoableEdit can
                    // restore it. The edit is added to the current page after the property is set
                    // and the selection panel refreshed.
                    String oldUrl = this.model.getString(urlKey);
                    ArrayList olds = new ArrayList(1);
                    olds.add(oldUrl);
                    this.model.setPropertyAndNotify(urlKey, newPath);
                    AppResources.selectionPanel.refresh();
                    ComponentModelList modelList = new ComponentModelList(1);
                    modelList.add(this.model);
                    DocumentManager.getCurrentDocument().currentPage.addEdit(new PropertyUndoableEdit(modelList, urlKey, olds, newPath));
                }
            } catch (Exception e) {
                Exception ex = e;
                e.printStackTrace();
            }
        } else if (event.isDataFlavorSupported(TreeFlavors.treePathFlavor)) {
            try {
                event.acceptDrop(1);
                Transferable tr2 = event.getTransferable();
                TreePath path = (TreePath) tr2.getTransferData(TreeFlavors.treePathFlavor);
                event.dropComplete(true);
                Object node2 = path.getLastPathComponent();
                if (node2 instanceof DefaultMutableTreeNode) {
                    importTreeNode((DefaultMutableTreeNode) node2);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Only nodes whose user object is a FileNode change the URL. The document builds the path from
     * the node and its tree position, and the change is recorded as an undoable edit the same way
     * a file drop is.
     */
    public final void importTreeNode(DefaultMutableTreeNode treeNode) {
        Object data = treeNode.getUserObject();
        if (data instanceof FileNode) {
            FileNode fileNode = (FileNode) data;
            String newPath = DocumentManager.getCurrentDocument().buildFilePath(fileNode, treeNode);
            String oldUrl = this.model.getString(urlKey);
            ArrayList olds = new ArrayList(1);
            olds.add(oldUrl);
            this.model.setPropertyAndNotify(urlKey, newPath);
            AppResources.selectionPanel.refresh();
            ComponentModelList modelList = new ComponentModelList(1);
            modelList.add(this.model);
            DocumentManager.getCurrentDocument().currentPage.addEdit(new PropertyUndoableEdit(modelList, urlKey, olds, newPath));
        }
    }

    public final void dragEnter(DropTargetDragEvent event) {
    }

    public final void dragOver(DropTargetDragEvent event) {
    }

    public final void dragExit(DropTargetEvent event) {
    }

    public final void dropActionChanged(DropTargetDragEvent event) {
    }

    /**
     * Shows the canvas only when canvasShown is set and the bounds, shifted by the shared canvas
     * scroll pane's scroll values, lie inside the parent view and inside vp, the container two
     * levels above it. E.g. with horizontal scroll 100, an element at x 150 and width 200 needs
     * the parent view's x at most 50 and vp at least 250 wide. Nothing changes when the parent
     * view lacks two ancestors.
     */
    public final void updateCanvasVisibility(Rectangle uRect) {
        if (!usesBuffer()) {
            return;
        }
        Container component = this.model.getParent().view;
        if (component != null && component.getParent() != null && component.getParent().getParent() != null) {
            Container vp = component.getParent().getParent();
            JScrollPane sp = AppResources.canvasScrollPane;
            JScrollBar hb = sp.getHorizontalScrollBar();
            JScrollBar vb = sp.getVerticalScrollBar();
            boolean result = this.canvasShown
                    && uRect.getX() - hb.getValue() >= component.getX()
                    && uRect.getX() + uRect.getWidth() <= component.getWidth()
                    && uRect.getY() - vb.getValue() >= component.getY()
                    && uRect.getY() + uRect.getHeight() <= component.getHeight()
                    && uRect.getX() - hb.getValue() + uRect.getWidth() <= vp.getWidth()
                    && uRect.getY() - vb.getValue() + uRect.getHeight() <= vp.getHeight();
            showCard(result);
        }
    }

    /**
     * Same check without scroll offsets: the bounds must sit inside the given rect's x, y, width
     * and height and inside the size of the container two levels above the parent view.
     */
    public final void updateVisibilityInRect(Rectangle uRect, Rectangle rect) {
        if (!usesBuffer()) {
            return;
        }
        Container component = this.model.getParent().view;
        if (component != null && component.getParent() != null && component.getParent().getParent() != null) {
            Container sp = component.getParent().getParent();
            boolean result = this.canvasShown
                    && uRect.getX() >= rect.getX()
                    && uRect.getX() + uRect.getWidth() <= rect.getWidth()
                    && uRect.getY() >= rect.getY()
                    && uRect.getY() + uRect.getHeight() <= rect.getHeight()
                    && uRect.getX() + uRect.getWidth() <= sp.getWidth()
                    && uRect.getY() + uRect.getHeight() <= sp.getHeight();
            showCard(result);
        }
    }

    /**
     * Variant taking the scroll bars as arguments. The shifted left and top edges must be at or
     * past the parent view's origin, and the shifted far edges within the container two levels up.
     */
    public final void updateVisibilityScrolled(Rectangle uRect, JScrollBar verticalBar, JScrollBar horizontalBar) {
        if (!usesBuffer()) {
            return;
        }
        Container component = this.model.getParent().view;
        if (component != null && component.getParent() != null && component.getParent().getParent() != null) {
            Container sp = component.getParent().getParent();
            double x = uRect.getX() - horizontalBar.getValue();
            double y = uRect.getY() - verticalBar.getValue();
            boolean result = this.canvasShown
                    && x >= component.getX()
                    && x + uRect.getWidth() <= sp.getWidth()
                    && y >= component.getY()
                    && y + uRect.getHeight() <= sp.getHeight();
            showCard(result);
        }
    }

    /**
     * True only when AppConfig.isHelpDisabled() and the IconLoader windows flag are both true;
     * every canvas path checks this first.
     */
    public final boolean usesBuffer() {
        if (AppConfig.isHelpDisabled() && AppContext.IconLoader.windows) {
            return true;
        }
        return false;
    }

    /**
     * Returns early when the requested state equals the current one. Otherwise canvasShown becomes
     * visible only if usesBuffer allows, the matching card is shown, and the bounds check runs
     * again, which may fall back to the label card.
     */
    public final void onVisibilityChanged(boolean visible) {
        if (this.canvasShown == visible) {
            return;
        }
        this.canvasShown = usesBuffer() && visible;
        showCard(this.canvasShown);
        updateCanvasVisibility(getBounds());
    }

    /**
     * Switches only when the choice differs from cardKey, so repeated calls cost nothing; each
     * time the canvas card appears, its URL is loaded again.
     */
    public final void showCard(boolean show) {
        String newKey = show ? "1" : "0";
        if (!this.cardKey.equals(newKey)) {
            this.cardKey = newKey;
            this.cardLayout.show(this, newKey);
            validate();
            if (show) {
                loadUrl();
            }
        }
    }

    /**
     * While tabs are being switched or full screen is on, the label card is forced; otherwise the
     * card follows canvasShown without a bounds check.
     */
    public final void onStateChange(boolean switchedTabs, boolean fullScreen) {
        boolean result = usesBuffer();
        if (result) {
            boolean z = false;
            if (!switchedTabs && !fullScreen) {
                z = this.canvasShown;
            }
            showCard(z);
        }
    }

    /**
     * Presses on the canvas are passed on to the owner's mousePressed; the other mouse events are
     * ignored.
     */
    public final void mousePressed(MouseEvent e) {
        this.owner.mousePressed(e);
    }

    public final void mouseClicked(MouseEvent e) {
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mouseReleased(MouseEvent e) {
    }

}
