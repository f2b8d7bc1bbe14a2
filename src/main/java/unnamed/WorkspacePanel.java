/*
 * Lays out the main editing area beside a collapsible side section and manages floating tab
 * windows placed in the main window's layered pane. The floating tabs are tracked in a list, and
 * their bounds and contents, together with the side section's state, are read from and written to
 * a binary layout stream, so readState and writeState must agree on field order. Dragging a toggle
 * over the layered pane shows a ghost frame, and dropping it moves the toggle's owning view into a
 * new floating tab at the drop point.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public final class WorkspacePanel extends JPanel implements
	DropTargetListener {

    private SectionContainer model;
    private CollapsibleSplitPane scrollPane;
    /**
     * Floating tabs currently added to the layered pane, in creation order; getWindowBounds and
     * writeState follow this order.
     */
    private ArrayList windows;
    private ArrayList palettes;
    private ShadowFrame dropIndicator;
    public DraggableToggle pendingItem = null;

    public WorkspacePanel() {
	super(new BorderLayout());
	JPanel principal = new JPanel(new BorderLayout());
	principal.setBorder(BorderFactory.createLoweredBevelBorder());
	principal.add(AppResources.canvasScrollPane, "Center");
	JPanel south = new JPanel(new BorderLayout());	
	south.add(AppResources.statusPanel, "North");
	if (AppConfig.isStandardEdition()) {
		south.add(AppResources.documentBar, "Center");
	}
	JPanel andre = new JPanel(new BorderLayout());
	andre.add(AppResources.imageFactory, "North");
	andre.add(principal, "Center");
	andre.add(south, "South");
	andre.add(AppResources.toolbox, "West");
	
	model = new SectionContainer();
	model.setPreferredSize(new Dimension(0, 0));
	scrollPane = new CollapsibleSplitPane(andre, model);
	add(scrollPane, "Center");
	windows = new ArrayList();	
	palettes = new ArrayList();
	// Making the layered pane the drop target means drops anywhere over the main window reach this
	// panel's listener methods.
	new DropTarget(AppResources.mainWindow.layeredPane, this);
	// set up drop indicator
	dropIndicator = new ShadowFrame();
	dropIndicator.setVisible(false);
	// The drag layer lies above the palette layer used for floating tabs, so the ghost is drawn
	// over them.
	AppResources.mainWindow.layeredPane.add(dropIndicator,
		JLayeredPane.DRAG_LAYER);
    }

    /**
     * Adjust edit section pane whenever
     * the container bounds change.
     */
    public final void validate() {
	super.validate();
	scrollPane.updateBounds();
    }


    public final void applyMode(byte mode) {
	model.dispatchKey(mode);
    }

    /*
     * Reloads the open windows and the model
     * from the default layout.
     */
    public final void reload() {
	// readState appends to the window list, so the current tabs must be cleared first or they
	// would stay beside the restored ones.
	clearWindows();
	loadLayout( true );
	validate();
    }

    public final void loadPalettes() {
	for (int i = 0; i < 10; i++) {
	    palettes.add(OptionGroups.groups[i]);
	}
	// Reads the same data/gui file that saveLayout writes, whereas reload reads the bundled guidef
	// stream.
	loadLayout( false );
    }

    private void loadLayout( boolean reload ) {
	try {
            DataInputStream din;
            if( reload )
                din = new DataInputStream(ImageLoader.openDataStream("guidef"));
            else
                din = new DataInputStream(
                    new FileInputStream(new File("data",
                        "gui")));
            try {
                readState(din);
            } finally {
                din.close();
            }
	} catch (IOException error) {
	    // An error midway leaves whatever was already read applied, such as tabs already added.
	    error.printStackTrace();
	}
	validate();
	repaint();
    }
    

    public final void clearWindows() {
	model.clear();
	scrollPane.setExpanded(false);
	for (int i = 0; i < windows.size(); i++) {
	    ActiveTab doc = (ActiveTab) windows.get(i);
	    doc.component.removeAllTabs();
	    AppResources.mainWindow.layeredPane.remove(doc);
	}
	windows.clear();
	validate();
	repaint();	
    }
    
    public final void readState(DataInput flow) throws IOException {
	byte sets = 0;
	// All ten groups are first marked hidden; only those listed inside restored tabs are marked
	// shown again.
	while (sets < 10) {
	    OptionGroups.setAll(sets++, false );
	}
	// Stream order: expanded flag, side width, a flag saying whether section data follows, the
	// window count, then per window x, y, width, height, a toggle count and one group index byte
	// per toggle.
	scrollPane.setExpanded( flow.readBoolean() );
	scrollPane.setSideWidth( flow.readInt() );
	if( flow.readBoolean() )
	    model.load( flow );
	int count = flow.readInt();
	for (int i = 0; i < count; i++) {
	    ActiveTab tab = new ActiveTab();
	    windows.add(tab);
	    tab.setBounds( flow.readInt(), flow.readInt(),
		    flow.readInt(), flow.readInt() );
	    int n = flow.readInt();
	    for (int j = 0; j < n; j++) {
		byte p = flow.readByte();
		OptionGroups.setAll(p, true );
		tab.addToggle(OptionGroups.groups[p]);
	    }
	    AppResources.mainWindow.layeredPane.add(tab,
		JLayeredPane.PALETTE_LAYER);
	    tab.setVisible(true);
	}
    }

    /**
     * Overwrites data/gui rather than appending, so each save replaces the previous layout.
     */
    public final void saveLayout() {
	try {
	    DataOutputStream flow = new DataOutputStream(
		    new FileOutputStream("data"+
		    File.separator+"gui", false ) );
	    try {
		writeState( flow );
	    } finally {
		flow.close();
	    }
	} catch (IOException error) {
	    error.printStackTrace();
	}
    }

    public final void writeState(DataOutput flow) throws IOException {
	flow.writeBoolean( scrollPane.expanded );
	flow.writeInt( scrollPane.sideWidth );
	model.save( flow );
	int count = windows.size();
	flow.writeInt(count);
	for (int i = 0; i < count; i++) {
	    ActiveTab tab = (ActiveTab) windows.get(i);
	    tab.save( flow );
	}
    }


    public final void attachWindow(ViewComponent view, TabHost parent) {
	// A view already in this parent is left alone; otherwise it leaves its old host first so it is
	// not held by two hosts.
	if (view.model == null) {
	    parent.attach(view);
	} else if ( !view.model.equals(parent)) {
	    view.model.detach(view);
	    parent.attach(view);
	}
    }

    public final void showPiece(DraggableToggle toggle) {
	scrollPane.setExpanded(true);
	model.addSection( toggle );
    }

    private void addWindow(ViewComponent view, Point location) {
	ActiveTab tab;
	// A view with no host gets 200 by 200; otherwise it gets the old host's size capped at 250 by
	// 300, so a 400 by 180 host gives 250 by 180.
	Dimension size = new Dimension(200, 200);
	if (view.model != null) {
	    Dimension oldSize = view.model.getSize();
	    size.setSize(Math.min( 250, oldSize.width),
		    Math.min( 300, oldSize.height));
	    view.model.detach(view);
	}
	tab = new ActiveTab();
	tab.addToggle(view);
	tab.setBounds(location.x, location.y, size.width, size.height);
	windows.add(tab);
	AppResources.mainWindow.layeredPane.add(tab,
		JLayeredPane.PALETTE_LAYER);
	tab.setVisible(true);
	bringToFront(tab);
	tab.validate();
	tab.repaint();
    }

    /**
     * The tab is only dropped from the list and hidden; it stays a child of the layered pane.
     */
    public final void removeWindow(ActiveTab doc) {
	windows.remove( doc );
	doc.setVisible(false);
    }

    public final void onModelChanged(SectionContainer source) {
	scrollPane.setExpanded(false);
    }


    public final void bringToFront( ActiveTab tab ) {
	AppResources.mainWindow.layeredPane.moveToFront( tab );	
    }

    public final void setGhostSize(Dimension size) {
	// Applies the same 250 by 300 caps that addWindow uses for a new floating tab.
	size = new Dimension(Math.min(size.width, 250),
		Math.min(size.height, 300));
	dropIndicator.setSize(size);
    }

    /**
     * DropTargetListener implementation
     */

    public final void dragEnter(DropTargetDragEvent e) {
	if( AppContext.IconLoader.hasFlavor(
            DraggableToggle.toggleFlavor.getHumanPresentableName(),
            e.getCurrentDataFlavorsAsList() ))
	    dropIndicator.setVisible(true);
    }

    public final void dragExit(DropTargetEvent e) {
	dropIndicator.setVisible(false);
    }

    public final void dragOver(DropTargetDragEvent e) {
	if( AppContext.IconLoader.hasFlavor(
          DraggableToggle.toggleFlavor.getHumanPresentableName(),
          e.getCurrentDataFlavorsAsList() ) ) {
	    // The event location is relative to the layered pane, the ghost's parent, so the ghost
	    // follows the cursor.
	    dropIndicator.setLocation(e.getLocation());
	}
    }

    public final void drop(DropTargetDropEvent e) {
	if( AppContext.IconLoader.hasFlavor(
          DraggableToggle.toggleFlavor.getHumanPresentableName(),
          e.getCurrentDataFlavorsAsList() ) ) {
	    // The drop must be accepted before the transfer data is read.
	    e.acceptDrop(DnDConstants.ACTION_MOVE);
	    try {
		Transferable t = e.getTransferable();
		DraggableToggle toggle = (DraggableToggle) t.getTransferData(
		    DraggableToggle.toggleFlavor);
		dropIndicator.setVisible(false);
		addWindow(toggle.owner, e.getLocation());
		e.dropComplete(true);
	    } catch (Exception error) {
		error.printStackTrace();
	    }
	} else {
	    e.rejectDrop();
	}
    }

    /**
     * A toggle dropped on a page element, forwarded with the drop point in this panel's
     * coordinates: the panel floats there.
     */
    public final void drop(DropTargetDropEvent e, Point location) {
	// Unlike the listener method this skips the flavour check, so callers must forward only toggle
	// drops.
	e.acceptDrop(DnDConstants.ACTION_MOVE);
	try {
	    DraggableToggle toggle = (DraggableToggle) e.getTransferable().getTransferData(
		DraggableToggle.toggleFlavor);
	    dropIndicator.setVisible(false);
	    addWindow(toggle.owner, location);
	    e.dropComplete(true);
	} catch (Exception error) {
	    error.printStackTrace();
	}
    }

    public final void dropActionChanged(DropTargetDragEvent e) {
    }

    public final void hideDropIndicator() {
	dropIndicator.setVisible(false);
    }

    public final Rectangle[] getWindowBounds() {
	int n = windows.size();
	Rectangle[] list = new Rectangle[n];
	for (int i = 0; i < n; i++) {
	    list[i] = ((ActiveTab) windows.get(i)).getBounds();	    
	}
	return list;
    }

    public final void setPieceVisible(byte id, boolean visible) {
        ViewComponent comp = OptionGroups.groups[id];

        if (visible) {
            // Showing floats the view in a new tab at the pane's origin; hiding detaches it from
            // its host, which must exist.
            addWindow(comp, new Point(0, 0));
        } else {
            comp.model.detach(comp);
        }

        OptionGroups.setAll(id, visible);
    }

}
