/*
 * Stacks tab sections vertically between a fixed top strip sized to the toolbar and a bottom strip
 * sized to the status panel, with draggable dividers between the sections. sectionList holds the
 * Section panels and sections holds the movable Dividers. insertSection adds one divider with each
 * section and removeSection drops one, keeping divider i between sections i and i + 1. Drops
 * insert sections, drags and grip clicks move dividers, and layoutSections then fits each section
 * between its neighbours. save and load persist divider positions and each section's tabs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public final class SectionContainer extends JComponent {

    /**
     * This class represents a section in a SectionContainer and contains tabs.
     */
    private final class Section extends JComponent implements TabHost {

        public final SectionContainer owner;

        /**
         * Gui element that contains the tabs.
         */
        public TabBar content;

        /**
         * The tab bar is built with this section as its TabHost and fills the whole section
         * through the centre slot of the border layout.
         */
        public Section() {
            this.owner = SectionContainer.this;

            setLayout(new BorderLayout());
            content = new TabBar(this);
            add(content, BorderLayout.CENTER);
        }

        /**
         * Lays the tabs out again after the normal validation, so they follow each new size that
         * layoutSections gives the section.
         */
        public final void validate() {
            super.validate();
            content.layoutTabs();
        }

        public final void refreshContent() {
            content.removeAllTabs();
        }

        public final void saveContent(DataOutput dtout) throws IOException {
            content.writeTabs(dtout);
        }

        /**
         * Points the group's model at this section before adding its tab, then validates the bar
         * so the new tab is placed at once.
         */
        public final void attach(ViewComponent group) {
            group.model = this;
            content.addTab(group);
            content.validate();
        }

        public final void detach(ViewComponent group) {
            content.removeTab(group);
        }

        public final void onAllTabsRemoved() {
            removeSectionFrom(owner, this);
        }

    }

    /**
     * Divides sections and holds grip icons.
     */
    private final class Divider extends JComponent implements DropTargetListener, MouseListener,
	    MouseMotionListener, ComponentListener {

	public final SectionContainer owner;

	private boolean movable;
	private boolean hovered = false;
	/**
	 * Mouse Y inside the divider at press time; it is subtracted while dragging so the divider
	 * keeps its grab offset.
	 */
	private int pressY;
	private int dragPosition;
	/**
	 * Last accepted drag position; the container's paint draws the drag shadow here, and
	 * mouseReleased moves the divider to it.
	 */
	private int savedY;

	// grip icons
	private DividerGrip upGrip;
	private DividerGrip downGrip;
	private JToolBar toolBar;

	public boolean active = false;

	/**
	 * A movable divider holds two grips and shows a resize cursor; a fixed one, as used for the
	 * edges, holds a non-floating toolbar instead.
	 */
	public Divider(boolean _movable) {
	    this.owner = SectionContainer.this;

	    this.movable = _movable;

	    if (this.movable) {
		upGrip = new DividerGrip(this, true);
		downGrip = new DividerGrip(this, false);
		add(upGrip);
		add(downGrip);
	    } else {
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		add(toolBar);
	    }

	    setCursor(this.movable ? new Cursor(Cursor.N_RESIZE_CURSOR) : Cursor.getDefaultCursor());

	    // support drag & drop
	    new DropTarget(this, this);

	    addMouseListener(this);
	    addMouseMotionListener(this);
	    addComponentListener(this);

	    savedY = getY();
	}

	public final void paint(Graphics g) {
	    if (this.movable) {
		// locate icons
		upGrip.setLocation(getWidth() - 12, 2);
		downGrip.setLocation(getWidth() - 19, 2);

		// draw children and icons
		super.paint(g);

		if (this.hovered) {
		    // whole divider
		    g.setColor(UIManager.getColor("_rollover"));
		    g.fillRect(0, 0, getWidth(), getHeight());
		} else {
		    // only left 3 px
		    g.setColor(UIManager.getColor("control"));
		    g.fillRect(0, 2, 3, getHeight() - 4);
		}
	    } else {
		super.paint(g);
	    }
	}

	/**
	 * Only transfers offering the DraggableToggle flavour, matched by its presentable name, are
	 * accepted; a matching drop becomes a new section at this divider.
	 */
	public final void drop(DropTargetDropEvent evt) {
	    if (AppContext.IconLoader.hasFlavor(DraggableToggle.toggleFlavor.getHumanPresentableName(),
		    evt.getCurrentDataFlavorsAsList())) {
		evt.acceptDrop(DnDConstants.ACTION_MOVE);
		try {
		    DraggableToggle src = (DraggableToggle) evt.getTransferable().getTransferData(
			    DraggableToggle.toggleFlavor);
		    insertSectionAt(owner, src, this);

		    evt.dropComplete(true);
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	    } else {
		evt.rejectDrop();
	    }
	}

	public final void dragEnter(DropTargetDragEvent evt) {
	    if (AppContext.IconLoader.hasFlavor(DraggableToggle.toggleFlavor.getHumanPresentableName(),
		    evt.getCurrentDataFlavorsAsList())) {
		showIndicatorFor(owner, this);
	    }
	}

	public final void mouseEntered(MouseEvent evt) {
	    if (this.movable) {
		this.hovered = true;
		repaint();
	    }
	}

	public final void mouseExited(MouseEvent evt) {
	    if (this.movable) {
		this.hovered = false;
		repaint();
	    }
	}

	public final void dragExit(DropTargetEvent evt) {
	    // hide drop indicator
	    getIndicator(owner).setVisible(false);
	}

	/**
	 * Runs for fixed edges too, so dragging is set whenever a button is pressed on any divider,
	 * and savedY restarts from the current location.
	 */
	public final void mousePressed(MouseEvent evt) {
	    // mark the container as dragging and remember the press position
	    setDragging(owner, true);
	    pressY = evt.getY();
	    savedY = getY();
	}

	public final void mouseDragged(MouseEvent evt) {
	    if (this.movable) {
		this.active = true;
		// repaint previous draw
		owner.repaint(0, 0, savedY, getWidth(), getHeight());

		// getY stays fixed during the drag, because the divider only moves on release. Example: a
		// divider at 200, pressed at y 3, with the mouse now at y -17 gives 200 - 17 - 3 = 180.
		dragPosition = getY() + evt.getPoint().y - pressY;

		Divider down;
		Divider up;

		int index;
		// is this the first divider?
		if ((index = getDividers(owner).indexOf(this)) == 0) {
		    up = getTopEdge(owner);
		    down = getDividers(owner).size() == 1 ? getBottomEdge(owner) : (Divider) getDividers(
			    owner).get(1);
		} else if (index == getDividers(owner).size() - 1) {
		    // this one is last divider
		    up = getDividers(owner).size() == 1 ? getTopEdge(owner) : (Divider) getDividers(owner)
			    .get(index - 1);
		    down = getBottomEdge(owner);
		} else {
		    // something in middle
		    up = (Divider) getDividers(owner).get(index - 1);
		    down = (Divider) getDividers(owner).get(index + 1);
		}

		// only allow dragging between the neighbouring dividers
		if (dragPosition > up.getY() + up.getHeight()
			&& dragPosition < down.getY() - down.getHeight()) {
		    // Positions outside the gap are ignored, and savedY keeps its last valid value.
		    // Example: a divider above at y 100 with height 7 and one below at y 300 allow
		    // positions 108 to 292.
		    savedY = dragPosition;
		}

		// repaint new dragged position
		owner.repaint(0, 0, savedY, getWidth(), getHeight());
	    }
	}

	/**
	 * Clears dragging first, since layoutSections does not move sections while it is set, then
	 * commits savedY as the location so the layout refits the sections around it.
	 */
	public final void mouseReleased(MouseEvent evt) {
	    this.active = false;
	    setDragging(owner, false);
	    // move divider
	    setLocation(0, savedY);
	    // repaint all components
	    owner.repaint();
	    // layout components
	    owner.layoutSections();
	}

	public final void componentResized(ComponentEvent evt) {
	    if (toolBar != null) {
		toolBar.setBounds(0, 0, getWidth(), getHeight());
	    }
	}

	public final void dragOver(DropTargetDragEvent evt) {
	}

	public final void dropActionChanged(DropTargetDragEvent evt) {
	}

	public final void mouseClicked(MouseEvent evt) {
	}

	public final void mouseMoved(MouseEvent evt) {
	}

	public final void componentHidden(ComponentEvent evt) {
	}

	public final void componentMoved(ComponentEvent evt) {
	}

	public final void componentShown(ComponentEvent evt) {
	}

	public static final int getSavedY(Divider arg) {
	    return arg.savedY;
	}

    }

    /**
     * Arrow that moves a divider.
     */
    private final class DividerGrip extends JComponent implements MouseListener {

	public final SectionContainer owner;

	private boolean up;
	private boolean hovered = false;
	private Divider divider;

	public DividerGrip(final Divider _divider, boolean up) {
	    this.owner = SectionContainer.this;

	    this.divider = _divider;
	    this.up = up;

	    addMouseListener(this);

	    setSize(7, 5);
	    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public final void paintComponent(Graphics g) {
	    // draw the arrow triangle
	    g.setColor(UIManager.getColor(this.hovered ? "_highlight" : "_contrast"));
	    if (up) {
		g.drawLine(3, 0, 3, 0);
		g.drawLine(2, 1, 4, 1);
		g.drawLine(1, 2, 5, 2);
		g.drawLine(0, 3, 6, 3);
	    } else {
		g.drawLine(0, 0, 6, 0);
		g.drawLine(1, 1, 5, 1);
		g.drawLine(2, 2, 4, 2);
		g.drawLine(3, 3, 3, 3);
	    }
	}

	/**
	 * Called when arrow is selected.
	 */
	public final void mousePressed(MouseEvent evt) {
	    // The up arrow moves the divider to 20 px below the previous one, and the down arrow to 20
	    // px above the next one, shrinking the section on that side.
	    if (up) {
		moveDividerDown(owner, divider);
	    } else {
		moveDividerUp(owner, divider);
	    }

	    // layout sections
	    owner.layoutSections();
	}

	public final void mouseClicked(MouseEvent evt) {
	}

	public final void mouseReleased(MouseEvent evt) {
	}

	public final void mouseEntered(MouseEvent evt) {
	    this.hovered = true;
	    repaint();
	}

	public final void mouseExited(MouseEvent evt) {
	    this.hovered = false;
	    repaint();
	}

    }

    private ArrayList sectionList; // of Sections
    /**
     * Holds only the movable Dividers: entry i sits between sections i and i + 1 of sectionList,
     * and the two edges are not in it.
     */
    private ArrayList sections; // of Dividers

    private Divider topEdge;
    private Divider bottomEdge;

    private ShadowFrame indicator;

    /**
     * True while a mouse button is held on a divider; layoutSections then leaves the sections in
     * place, and paint draws the drag shadows.
     */
    private boolean dragging = false;

    private Point[] dividerPoints;

    public SectionContainer() {
	sectionList = new ArrayList();
	sections = new ArrayList();

	topEdge = new Divider(false);
	bottomEdge = new Divider(false);

	// indicator for drop location
	indicator = new ShadowFrame();

	add(indicator);
	add(topEdge);
	add(bottomEdge);
    }

    /**
     * Recalculates dividerPoints.
     * @return dividerPoints
     */
    public final Point[] computeDividerPoints() {
	// The array is reallocated only when the divider count changes; otherwise its Points are
	// updated in place, so callers share one array that later calls overwrite.
	if (dividerPoints == null || dividerPoints.length != sections.size()) {
	    dividerPoints = new Point[sections.size()];
	}

	for (int i = 0; i < sections.size(); i++) {
	    Divider divider = (Divider) sections.get(i);
	    if (dividerPoints[i] == null) {
		// Each Point packs the divider's top plus 2 into x and its height minus 4 into y; a
		// divider at y 150 with height 7 gives (152, 3).
		dividerPoints[i] = new Point(divider.getY() + 2, divider.getHeight() - 4);
	    } else {
		dividerPoints[i].setLocation(divider.getY() + 2, divider.getHeight() - 4);
	    }
	}

	return dividerPoints;
    }

    public final void dispatchKey(byte item) {
	for (int i = 0; i < sectionList.size(); i++) {
	    Section section = (Section) sectionList.get(i);
	    if (section.content.selectByType(item)) {
		// don't loop for more
		break;
	    }
	}
    }

    /**
     * Empties each section's tabs before removing it, then removes every divider; the final layout
     * places only the two edges.
     */
    public final void clear() {
	for (int i = 0; i < sectionList.size(); i++) {
	    Section section = (Section) sectionList.get(i);
	    section.refreshContent();
	    remove(section);
	}
	sectionList.clear();

	for (int i = 0; i < sections.size(); i++) {
	    remove((Divider) sections.get(i));
	}
	sections.clear();

	layoutSections();
	repaint();
    }

    private final int getDividerHeight() {
	return 7;
    }

    private final int getTopHeight() {
	return AppResources.imageFactory.getToolBarHeight();
    }

    private final int getBottomHeight() {
	return AppResources.statusPanel.getHeight();
    }

    /**
     * Format: a boolean that is false when there are no sections; otherwise the divider count,
     * each divider's Y, the section count, then each section's tabs as its tab bar writes them.
     */
    public final void save(DataOutput dtout) throws IOException {
	if (sectionList.isEmpty()) {
	    dtout.writeBoolean(false);
	} else {
	    dtout.writeBoolean(true);

	    // write dividers locations
	    dtout.writeInt(sections.size());
	    for (int i = 0; i < sections.size(); i++) {
		dtout.writeInt(((Divider) sections.get(i)).getY());
	    }

	    // write contents
	    dtout.writeInt(sectionList.size());
	    for (int i = 0; i < sectionList.size(); i++) {
		Section section = (Section) sectionList.get(i);
		section.saveContent(dtout);
	    }
	}
    }

    /**
     * Reading starts at the divider count, so the caller must read the leading boolean written by
     * save first. Each section then reads a group count and one byte per group, used as an index
     * into OptionGroups.groups.
     */
    public final void load(DataInput dtin) throws IOException, EOFException {
	// divider locations
	int sz = dtin.readInt();
	for (int i = 0; i < sz; i++) {
	    Divider divider = new Divider(true);
	    divider.setLocation(0, dtin.readInt());

	    sections.add(divider);
	    add(divider);
	}

	// sections
	sz = dtin.readInt();
	for (int i = 0; i < sz; i++) {
	    Section section = new Section();
	    sectionList.add(section);

	    // group indices
	    int szGroups = dtin.readInt();
	    for (int k = 0; k < szGroups; k++) {
		byte groupIndex = dtin.readByte();

		// check the group index
		OptionGroups.setAll(groupIndex, true);

		// add group
		section.attach(OptionGroups.groups[groupIndex]);
	    }

	    add(section);
	}

	validate();
	repaint();
    }

    /**
     * Puts src's window in a new section and appends it without creating a divider; layoutSections
     * gives a lone section all the space between the edges.
     */
    public final void addSection(DraggableToggle src) {
	Section section = new Section();
	AppResources.workspacePanel.attachWindow(src.owner, section);
	sectionList.add(section);

	add(section);

	layoutSections();
	repaint();
    }

    /**
     * Inserts a new section at the given drop target.
     */
    private final void insertSection(DraggableToggle src, Divider dest) {
	indicator.setVisible(false);

	Section section = new Section();
	AppResources.workspacePanel.attachWindow(src.owner, section);

	// compute bounds from the target divider
	Rectangle rect;
	rect = getSectionBounds(dest);
	section.setBounds(rect);

	// create a divider
	Divider divider = new Divider(true);

	// Top case example: a 30 px toolbar and a first section at 30 with height 200 give the
	// rectangle 30 to 130, so the new divider goes at 130.
	if (dest.equals(topEdge)) {
	    // drop insert on top
	    sectionList.add(0, section);

	    sections.add(0, divider);
	    // insert divider below inserted section
	    divider.setBounds(0, rect.y + rect.height, getWidth(), getDividerHeight());
	} else if (dest.equals(bottomEdge)) {
	    // drop insert on bottom
	    sectionList.add(section);

	    sections.add(divider);
	    // insert divider above inserted section
	    divider.setBounds(0, rect.y - getDividerHeight(), getWidth(), getDividerHeight());
	} else {
	    // insert between two sections
	    int index = sections.indexOf(dest) + 1;
	    // Example: a left section at 100 with height 200 and a right one at 307 with height 200
	    // give the rectangle 200 to 407. dest moves to 193, and the new divider goes to 407.
	    sectionList.add(index, section);

	    sections.add(index, divider);

	    // correct dest divider because there is one more section now
	    dest.setLocation(0, rect.y - getDividerHeight());

	    // insert divider below inserted section
	    divider.setBounds(0, rect.y + rect.height, getWidth(), getDividerHeight());
	}

	add(divider);
	add(section);

	// layout sections
	layoutSections();
	repaint();
    }

    /**
     * Returns proposed new section location for given divider
     */
    private final Rectangle getSectionBounds(Divider divider) {
	// new location is between 2 dividers
	Rectangle rect = null;

	Section left, right;
	// Needs at least one section, since every branch reads sectionList. The proposed area is the
	// top half of the first section, the last section's lower half down to the status strip, or
	// the left section's middle to the right section's middle.
	if (divider.equals(topEdge)) {
	    // drop indicator on top
	    left = (Section) sectionList.get(0);
	    rect = new Rectangle(0, getTopHeight(), getWidth(), left.getHeight() / 2);
	} else if (divider.equals(bottomEdge)) {
	    // drop indicator on bottom
	    right = (Section) sectionList.get(sectionList.size() - 1);

	    int top = (right.getY() + right.getHeight() / 2);
	    rect = new Rectangle(0, top, getWidth(), getHeight() - top - getBottomHeight());
	} else {
	    // drop indicator between sections
	    int index = sections.indexOf(divider);

	    left = (Section) sectionList.get(index);
	    right = (Section) sectionList.get(index + 1);

	    int top = left.getY() + left.getHeight() / 2;
	    rect = new Rectangle(0, top, getWidth(), right.getY() + right.getHeight() / 2 - top);
	}

	return rect;
    }

    /**
     * Moves divider 20 px below previous divider.
     * @param divider
     */
    private final void moveBelowPrevious(Divider divider) {
	int index = sections.indexOf(divider);

	// Example: a previous divider at 200 moves this one to 227, leaving a 20 px section between
	// them; for the first divider, the top strip plays the previous one's part.
	if (index == 0) {
	    // move 20px below topEdge
	    divider.setLocation(0, topEdge.getY() + getTopHeight() + 20);
	} else {
	    // below previous divider
	    int prevY = ((Divider) sections.get(index - 1)).getY();
	    divider.setLocation(0, prevY + 20 + getDividerHeight());
	}

	repaint();
    }

    /**
     * Moves divider 20 px above next divider.
     * @param divider
     */
    private final void moveAboveNext(Divider divider) {
	int index = sections.indexOf(divider);

	// Example: a next divider at 400 moves this one to 373, so it ends at 380, 20 px before the
	// next one; the last divider uses bottomEdge the same way.
	if (index == sections.size() - 1) {
	    // move 20px above bottomEdge
	    divider.setLocation(0, bottomEdge.getY() - 20 - getDividerHeight());
	} else {
	    // above next divider
	    int prevY = ((Divider) sections.get(index + 1)).getY();
	    divider.setLocation(0, prevY - 20 - getDividerHeight());
	}

	repaint();
    }

    private final void showIndicator(Divider dest) {
	indicator.setBounds(getSectionBounds(dest));
	indicator.setVisible(true);
    }

    /**
     * Removes the divider above the section, or divider 0 for the first section, so a neighbour
     * grows into the freed space. Removing the middle one of three sections drops divider 0, and
     * the top section then reaches the old divider 1.
     */
    private final void removeSection(Section section) {
	int index = sectionList.indexOf(section);

	// remove the divider next to the section
	if (!sections.isEmpty()) {
	    Divider divider = (Divider) sections.get(index > 0 ? index - 1 : 0);
	    remove(divider);
	    sections.remove(divider);
	}

	remove(section);
	sectionList.remove(section);

	if (sectionList.isEmpty()) {
	    // clear sections / divider sequences
	    sections.clear();
	    AppResources.workspacePanel.onModelChanged(this);
	}

	// relayout sections
	layoutSections();
	repaint();
    }

    /**
     * Entries in sections keep their Y here and only get their size set; sections are fitted
     * between the Y values that drags, grips, inserts and loads gave the dividers.
     */
    public final void layoutSections() {
	// place top and bottom edges
	topEdge.setBounds(0, 0, getWidth(), getTopHeight());
	bottomEdge.setBounds(0, getHeight() - getBottomHeight(), getWidth(), getBottomHeight());

	if (!sectionList.isEmpty()) {
	    // list has only one element
	    if (sectionList.size() == 1) {
		Section s = (Section) sectionList.get(0);
		s.setBounds(0, getTopHeight(), getWidth(), getHeight() - getTopHeight() - getBottomHeight());
		s.validate();
	    } else {
		// layout all sections and dividers
		// based on divider locations and bounds

		if (!dragging) {
		    // sections are not moved while a divider is dragged
		    int sz = sectionList.size();
		    for (int i = 0; i < sz; i++) {
			Section s = (Section) sectionList.get(i);

			// get dividers above and below section
			Divider up = i == 0 ? topEdge : (Divider) sections.get(i - 1);
			Divider down = i < sz - 1 ? (Divider) sections.get(i) : bottomEdge;

			// between these 2
			int top = up.getY() + up.getHeight();
			// Example: a divider above at 193 with height 7 and one below at 407 give the section
			// the span 200 to 407.
			s.setBounds(0, top, getWidth(), down.getY() - top);

			s.validate();
		    }
		}

		for (int i = 0; i < sections.size(); i++) {
		    ((Divider) sections.get(i)).setSize(getWidth(), getDividerHeight());
		}
	    }
	}
	validate();
    }

    public final void paint(Graphics g) {
	// draws children components
	super.paint(g);

	// While dragging, a shadow for each active divider is drawn at its savedY over the children,
	// since the divider itself only moves on release.
	if (dragging) {
	    // draw all divider movements on top
	    int sz = sections.size();
	    for (int i = 0; i < sz; i++) {
		Divider d = (Divider) sections.get(i);

		if (d.active) {
		    // draw shadow at the dragged position
		    g.setColor(AppResources.shadowColor);
		    g.fillRect(0, Divider.getSavedY(d), d.getWidth(), d.getHeight());
		}
	    }
	}
    }

    public static final void removeSectionFrom(SectionContainer arg1, Section arg2) {
	arg1.removeSection(arg2);
    }

    public static final void insertSectionAt(SectionContainer arg1, DraggableToggle arg2, Divider arg3) {
	arg1.insertSection(arg2, arg3);
    }

    public static final void setDragging(SectionContainer arg1, boolean arg2) {
	arg1.dragging = arg2;
    }

    public static final ArrayList getDividers(SectionContainer arg) {
	return arg.sections;
    }

    public static final Divider getTopEdge(SectionContainer arg) {
	return arg.topEdge;
    }

    public static final Divider getBottomEdge(SectionContainer arg) {
	return arg.bottomEdge;
    }

    public static final void showIndicatorFor(SectionContainer arg1, Divider arg2) {
	arg1.showIndicator(arg2);
    }

    public static final ShadowFrame getIndicator(SectionContainer arg) {
	return arg.indicator;
    }

    public static final void moveDividerDown(SectionContainer arg1, Divider arg2) {
	arg1.moveBelowPrevious(arg2);
    }

    public static final void moveDividerUp(SectionContainer arg1, Divider arg2) {
	arg1.moveAboveNext(arg2);
    }

}
