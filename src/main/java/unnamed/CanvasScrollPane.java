/*
 * Hosts a layered drawing canvas in a scroll pane that always shows both scroll bars, with rulers
 * as row and column headers and a popup panel in the upper-left corner. One artboard at a time
 * sits on the canvas. Element panels, overlays, draggable guide lines and a rubber-band rectangle
 * are stacked above it by layer. A single drag listener turns drags on the canvas or artboard into
 * a selection rectangle, mirrors it on the rulers and applies it to the current page on release.
 * Guides move the ruler markers while dragged and can snap points, and every scroll is forwarded
 * to page elements of kind 19.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicScrollPaneUI;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

/**
 * Implements the mouse-input methods used by guide lines, the component listener for canvas
 * resizes and the adjustment listener for both scroll bars.
 */
public final class CanvasScrollPane extends JScrollPane implements MouseInputListener, ComponentListener, ConstantTable, AdjustmentListener {
    /**
     * True while rulers are shown; moveRulerPoint and updateRulerSelection do nothing while it is
     * false.
     */
    private boolean rulersVisible;
    private Canvas canvas;
    /**
     * The artboard currently on the canvas, or null; its owner is the coordinate space that ruler
     * conversions target.
     */
    private ComponentSizer activeArtboard;
    private RulerPanel rowHeader;
    private HorizontalRuler columnHeader;
    private PopupMenuPanel cornerHeader;
    private DragSelectionListener dragListener;
    /**
     * Guide lines split by orientation; removeGuide keeps these lists in step with the canvas
     * children.
     */
    private ArrayList verticalGuides;
    private ArrayList horizontalGuides;
    /**
     * Size last given to setCanvasSize; the grid is painted only when both values are positive,
     * and never beyond them.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Pane size, widened to the active artboard's outer size when there is one; recomputed on
     * every ruler update.
     */
    private int contentHeight;
    private int contentWidth;
    /**
     * Spacing in pixels between grid dots; it must be positive, because painting takes remainders
     * by it and steps by it.
     */
    private int gridSize;
    private DragFeedback dragSupport;
    /**
     * Point where a guide was grabbed, in the guide's own coordinates, so a drag keeps that
     * offset.
     */
    private Point pressPoint;
    /**
     * Reused for marker moves; replaced by a converted copy when a source container is given.
     */
    private Point rulerPoint;

    public CanvasScrollPane() {
        // Both scroll bars stay visible whatever the canvas size.
        super(VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_ALWAYS);
        rulersVisible = false;
        contentHeight = contentWidth = 10000;
        canvasHeight = canvasWidth = 0;
        gridSize = AppResources.defaultSize;
        pressPoint = new Point();

        setBorder(BorderFactory.createEmptyBorder());
        getVerticalScrollBar().setUnitIncrement(10);
        getHorizontalScrollBar().setUnitIncrement(10);
        // Every change of either bar reaches adjustmentValueChanged.
        getVerticalScrollBar().addAdjustmentListener(this);
        getHorizontalScrollBar().addAdjustmentListener(this);
        canvas = new Canvas();
        // Canvas resizes stretch the guides to the new width or height.
        canvas.addComponentListener(this);
        cornerHeader = new PopupMenuPanel(this);
        rowHeader = new RulerPanel(this);
        columnHeader = new HorizontalRuler(this);
        // Blit mode copies already painted pixels while scrolling and repaints only the newly
        // exposed strip.
        getViewport().setScrollMode(javax.swing.JViewport.BLIT_SCROLL_MODE);
        setViewportView(canvas);
        setColumnHeaderView(columnHeader);
        setRowHeaderView(rowHeader);
        setCorner("UPPER_LEFT_CORNER", cornerHeader);
        setLocation(0, 0);
        // Rubber-band selection: press records the start, drag grows a rectangle spanning start
        // and pointer, and release selects within it; each step is skipped unless HelpSetup.state
        // is 0.
        dragListener = new DragSelectionListener() {

            private Rectangle bounds;
            private Point start;

            public final void mouseDragged(MouseEvent event) {

                if (HelpSetup.state == 0) {

                    // Resetting to a zero-size rectangle at the pointer and then adding the start
                    // gives a normalized rectangle for drags in any direction, e.g. start (50,40)
                    // and pointer (20,70) yield x 20, y 40, width 30, height 30.
                    bounds.setBounds(event.getX(), event.getY(), 0, 0);
                    bounds.add(start);
                    CanvasScrollPane.getDragSupport(CanvasScrollPane.this).setBounds(bounds);
                    updateRulerSelection(bounds, null);
                }
            }

            public final void mousePressed(MouseEvent event) {

                if (HelpSetup.state == 0) {
                    start.setLocation(event.getX(), event.getY());
                }
            }

            public final void mouseReleased(MouseEvent event) {

                // A plain click, or a drag with zero width or height, selects nothing.
                if (HelpSetup.state == 0 && !bounds.isEmpty()) {

                    CanvasScrollPane.getDragSupport(CanvasScrollPane.this).setBounds(0, 0, 0, 0);
                    SiteTree siteTree;

                    if (DocumentManager.getCurrentDocument() != null && (siteTree = DocumentManager.getCurrentDocument().currentPage) != null) {
                        // The Control key state is passed through to selectWithin.
                        siteTree.selectWithin(bounds, event.isControlDown());
                    }

                    // Clearing the bounds makes a later click without a drag fall into the empty
                    // case above.
                    bounds.setBounds(0, 0, 0, 0);
                }
            }

            public final void mouseMoved(MouseEvent mouseevent) {

            }

            public final void mouseClicked(MouseEvent mouseevent) {
            }

            public final void mouseExited(MouseEvent mouseevent) {
            }

            public final void mouseEntered(MouseEvent mouseevent) {
            }

            // Clears the rectangle along with its ruler and feedback echoes.
            public final void reset() {
                bounds.setBounds(0, 0, 0, 0);
                updateRulerSelection(bounds, null);
                CanvasScrollPane.getDragSupport(CanvasScrollPane.this).setBounds(bounds);
            }
            	{
                    bounds = new Rectangle();
                    start = new Point();
                }
        };
        // Feedback sits in the drag layer, above every other layer this canvas uses.
        dragSupport = new DragFeedback();
        dragSupport.addTo(canvas, JLayeredPane.DRAG_LAYER);
        // The same listener is also put on each active artboard in setActiveArtboard, so drags
        // that start on the artboard select too.
        canvas.addMouseListener(dragListener);
        canvas.addMouseMotionListener(dragListener);
        horizontalGuides = new ArrayList();
        verticalGuides = new ArrayList();
        rulerPoint = new Point();
        // Passing true makes the rulers visible whatever the toolbar setting.
        updateLayout(true);
    }

    @Override
    public final void updateUI() {
        // Installs the basic scroll pane UI whenever Swing asks for a UI update, instead of the
        // look and feel's own.
        setUI(new BasicScrollPaneUI());
    }

    public final void setBackgroundColor(Color color) {
        getViewport().setBackground(color);
    }

    /**
     * These static accessors let the inner Canvas and the anonymous drag listener read this pane's
     * fields.
     */
    public static final DragFeedback getDragSupport(CanvasScrollPane obj) {
        return obj.dragSupport;
    }

    public static final int getCanvasWidth(CanvasScrollPane obj) {
        return obj.canvasWidth;
    }

    public static final int getCanvasHeight(CanvasScrollPane obj) {
        return obj.canvasHeight;
    }

    public static final int getGridSize(CanvasScrollPane obj) {
        return obj.gridSize;
    }

    /**
     * Stores the area the grid is painted over and makes the canvas prefer it; here the rulers
     * follow the toolbar toggle and are not forced on.
     */
    public final void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        canvas.setPreferredSize(new Dimension(width, height));
        updateRulers(false);
        revalidate();
        getColumnHeader().revalidate();
        getColumnHeader().repaint();
        getRowHeader().revalidate();
        getRowHeader().repaint();
        canvas.repaint();
    }

    public final void resetGridSize() {
        gridSize = AppResources.defaultSize;
        canvas.repaint();
    }

    /**
     * True shows the rulers whatever the toolbar state; false leaves it to the showRulers toggle.
     */
    public final void updateLayout(boolean nothidden) {
        updateRulers(nothidden);
        validate();
        repaint();
    }

    private void updateRulers(boolean nothidden) {
        rulersVisible = nothidden || AppContext.ToolbarIcons.showRulers.selected;
        contentHeight = getHeight();
        contentWidth = getWidth();

        if (activeArtboard != null) {

            contentHeight = Math.max(contentHeight, (int) activeArtboard.getOuterHeight());
            contentWidth = Math.max(contentWidth, (int) activeArtboard.getOuterWidth());
        }

        // Visible rulers are 22 pixels thick and 10000 long.
        if (rulersVisible) {

            cornerHeader.setPreferredSize(new Dimension(22, 22));
            cornerHeader.setSize(new Dimension(22, 22));
            rowHeader.setPreferredSize(new Dimension(22, 10000));
            rowHeader.setSize(new Dimension(22, 10000));
            columnHeader.setPreferredSize(new Dimension(10000, 22));
            columnHeader.setSize(new Dimension(10000, 22));
        } else {

            // Zero preferred sizes stop the scroll pane from reserving header space while the
            // rulers are hidden.
            cornerHeader.setPreferredSize(new Dimension(0, 0));
            rowHeader.setPreferredSize(new Dimension(0, 0));
            columnHeader.setPreferredSize(new Dimension(0, 0));
        }

        cornerHeader.setVisible(rulersVisible);
        rowHeader.setVisible(rulersVisible);
        columnHeader.setVisible(rulersVisible);
        AppResources.mainWindow.validate();
    }

    /**
     * Moves the ruler markers to (i, j). When a container is given, the point is first converted
     * from it into the active artboard's coordinates, so the artboard must not be null then.
     */
    public final void moveRulerPoint(int i, int j, Container container) {

        if (rulersVisible) {

            // move sets the location outright; it does not translate.
            rulerPoint.move(i, j);

            if (container != null) {
                rulerPoint = SwingUtilities.convertPoint(container, rulerPoint, activeArtboard.owner);
            }

            columnHeader.setMarker(rulerPoint.x);
            rowHeader.highlightLine(rulerPoint.y);
        }
    }

    /**
     * Echoes a rectangle on both rulers, converting it into artboard coordinates when a source
     * container is given, which again needs a non-null artboard.
     */
    public final void updateRulerSelection(Rectangle rectangle, Container obj) {

        if (rulersVisible) {

            if (obj != null) {
                rectangle = SwingUtilities.convertRectangle(obj, rectangle, activeArtboard.owner);
            }

            columnHeader.setMarkerRect(rectangle);
            rowHeader.highlightRect(rectangle);
        }
    }

    /**
     * Swaps the artboard on the canvas. The old artboard's component, sizer and drag listeners are
     * removed before the new one's are added, so no listener stays on a detached artboard.
     */
    public final void setActiveArtboard(ComponentSizer componentsizer) {

        if (activeArtboard != null) {

            canvas.remove(activeArtboard.owner);
            activeArtboard.removeFrom(canvas);
            activeArtboard.owner.removeMouseListener(dragListener);
            activeArtboard.owner.removeMouseMotionListener(dragListener);
        }

        activeArtboard = componentsizer;

        if (componentsizer != null) {

            // Artboard in the default layer with its sizer in the palette layer above it; element
            // panels go in the modal layer over both.
            canvas.add(componentsizer.owner, JLayeredPane.DEFAULT_LAYER);
            componentsizer.addToWithConstraint(canvas, JLayeredPane.PALETTE_LAYER, 0);
            componentsizer.owner.addMouseListener(dragListener);
            componentsizer.owner.addMouseMotionListener(dragListener);
            // The canvas prefers the artboard model's size, so the scroll range fits the artboard.
            canvas.setPreferredSize(componentsizer.owner.model.getBounds().getSize());
            SiteProperties siteProperties;
            ViewState viewState;

            // A non-null artboard needs a current document. The page's own background is used when
            // its view state is enabled, otherwise the site-wide colour.
            if ((viewState = (siteProperties = DocumentManager.getCurrentDocument().settings).getOrCreatePage(componentsizer.owner.model.getItemType(code1).layer)).enabled) {
                setBackgroundColor(viewState.backgroundColor);
            } else {
                setBackgroundColor(siteProperties.backgroundColor);
            }
        } else {
            // With no artboard the canvas prefers zero size.
            canvas.setPreferredSize(new Dimension(0, 0));
        }

        // Drops any half-drawn selection left from the previous artboard.
        dragListener.reset();
        revalidate();
        repaint();
    }

    /**
     * Overlays share the popup layer with guides, above panels and below the drag feedback.
     */
    public final void addOverlay(Overlay overlay) {
        canvas.add(overlay, JLayeredPane.POPUP_LAYER);
        canvas.revalidate();
    }

    public final void removeOverlay(Overlay overlay) {
        // Unlike addOverlay, removal neither revalidates nor repaints the canvas.
        canvas.remove(overlay);
    }

    /**
     * Re-adding at position 0 puts the overlay in front, since JLayeredPane treats lower positions
     * as nearer the front.
     */
    public final void raiseOverlay(Overlay overlay) {
        canvas.remove(overlay);
        canvas.add(overlay, 0);
    }

    /**
     * Adds the offset of every ancestor from the component's parent up to, but not including, the
     * canvas, changing the point in place. The component's own offset is not added, so a point in
     * the parent's coordinates comes out in canvas coordinates: a point (5,5) in a panel placed at
     * (100,40) on the canvas becomes (105,45).
     */
    public final void toCanvasPoint(Point point, Component component) {

        for (Container container = component.getParent(); container != null && container != canvas; container = container.getParent()) {
            point.x += container.getX();
            point.y += container.getY();
        }
    }

    /**
     * Puts a panel and its sizer in the modal layer at position i, with the sizer directly in
     * front of the panel. For a negative i (the back of the layer) the sizer goes in first;
     * otherwise the panel goes in first and the sizer is inserted before it. If an insert throws
     * IllegalArgumentException, both are added at position 0 instead.
     */
    public final void addPanel(ComponentSizer componentsizer, ElementView viewpanel2, int i) {

        if (i < 0) {

            componentsizer.addToWithConstraint(canvas, JLayeredPane.MODAL_LAYER, i);
            canvas.add(viewpanel2, JLayeredPane.MODAL_LAYER, i);
        } else {

            try {
                canvas.add(viewpanel2, JLayeredPane.MODAL_LAYER, i);
                componentsizer.addToWithConstraint(canvas, JLayeredPane.MODAL_LAYER, i);
            } catch (IllegalArgumentException illegalargumentexception) {

                canvas.add(viewpanel2, JLayeredPane.MODAL_LAYER, 0);
                componentsizer.addToWithConstraint(canvas, JLayeredPane.MODAL_LAYER, 0);
            }
        }
    }

    /**
     * Reorders a panel by removing it and its sizer (the panel's owner) and adding both back at
     * position i.
     */
    public final void movePanel(ElementView viewpanel2, int i) {

        canvas.remove(viewpanel2);
        viewpanel2.owner.removeFrom(canvas);
        addPanel(viewpanel2.owner, viewpanel2, i);
        canvas.validate();
    }

    /**
     * Adds a 3-pixel horizontal guide centred on y = i across the canvas width, e.g. i = 100
     * covers rows 99 to 101; this pane listens to it for drags and right-clicks.
     */
    public final void addHorizontalGuide(int i) {

        GradientSeparator gradientseparator = new GradientSeparator((byte) 0);
        gradientseparator.addMouseListener(this);
        gradientseparator.addMouseMotionListener(this);
        gradientseparator.setBounds(0, i - 1, canvas.getWidth(), 3);
        canvas.add(gradientseparator, JLayeredPane.POPUP_LAYER);
        canvas.repaint();
        horizontalGuides.add(gradientseparator);
    }

    /**
     * Vertical counterpart, centred on x = i across the canvas height.
     */
    public final void addVerticalGuide(int i) {

        GradientSeparator gradientseparator = new GradientSeparator((byte) 1);
        gradientseparator.addMouseListener(this);
        gradientseparator.addMouseMotionListener(this);
        gradientseparator.setBounds(i - 1, 0, 3, canvas.getHeight());
        canvas.add(gradientseparator, JLayeredPane.POPUP_LAYER);
        canvas.repaint();
        verticalGuides.add(gradientseparator);
    }

    private void removeGuide(GradientSeparator gradientseparator) {

        canvas.remove(gradientseparator);

        // Orientation 1 means vertical and anything else horizontal, matching the values the add
        // methods pass.
        if (gradientseparator.orientation == 1) {
            verticalGuides.remove(gradientseparator);
        } else {
            horizontalGuides.remove(gradientseparator);
        }

        canvas.repaint();
    }

    public final void removeAllGuides() {

        // Each pass removes the head of a list, and removeGuide takes it out of that list, so each
        // loop ends once its list is empty.
        do {

            if (verticalGuides.size() <= 0) {
                break;
            }
            GradientSeparator gradientseparator = (GradientSeparator) verticalGuides.get(0);
            removeGuide(gradientseparator);
        } while (true);

        do {

            if (horizontalGuides.size() <= 0) {
                break;
            }
            GradientSeparator gradientseparator1 = (GradientSeparator) horizontalGuides.get(0);
            removeGuide(gradientseparator1);
        } while (true);
    }

    /**
     * Keeps every guide spanning the whole canvas after a resize; only the length changes and
     * positions stay.
     */
    private void resizeGuides() {

        int i = canvas.getWidth();
        int j = canvas.getHeight();

        for (int k = 0; k < verticalGuides.size(); k++) {
            ((GradientSeparator) verticalGuides.get(k)).setSize(3, j);
        }

        for (int l = 0; l < horizontalGuides.size(); l++) {
            ((GradientSeparator) horizontalGuides.get(l)).setSize(i, 3);
        }
    }

    /**
     * The event source must be a guide, because it is cast to one. The right button deletes the
     * guide; any other button records the grab offset for mouseDragged.
     */
    @Override
    public final void mousePressed(MouseEvent mouseevent) {

        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            removeGuide((GradientSeparator) mouseevent.getSource());
        } else {
            pressPoint.setLocation(mouseevent.getX(), mouseevent.getY());
        }
    }

    @Override
    public final void mouseReleased(MouseEvent mouseevent) {
    }

    @Override
    public final void mouseClicked(MouseEvent mouseevent) {
    }

    @Override
    public final void mouseExited(MouseEvent mouseevent) {
    }

    /**
     * Moves the guide so the grab offset stays the same: a horizontal guide at y 99 grabbed at y 1
     * and dragged to event y 11 moves to y 109, and the ruler marks 110, its centre line. Dragging
     * past either canvas edge deletes the guide.
     */
    @Override
    public final void mouseDragged(MouseEvent mouseevent) {

        GradientSeparator gradientseparator = (GradientSeparator) mouseevent.getSource();

        if (gradientseparator.orientation == 0) {

            int i = gradientseparator.getY() + mouseevent.getY() - pressPoint.y;

            if (i >= 0 && i <= canvas.getHeight()) {

                gradientseparator.setLocation(0, i);
                moveRulerPoint(0, i + 1, null);
            } else {
                removeGuide(gradientseparator);
            }
        } else {

            int j = gradientseparator.getX() + mouseevent.getX() - pressPoint.x;

            if (j >= 0 && j <= canvas.getWidth()) {

                gradientseparator.setLocation(j, 0);
                moveRulerPoint(j + 1, 0, null);
            } else {
                removeGuide(gradientseparator);
            }
        }
    }

    @Override
    public final void mouseMoved(MouseEvent mouseevent) {
    }

    @Override
    public final void mouseEntered(MouseEvent mouseevent) {
    }

    @Override
    public final void componentMoved(ComponentEvent componentevent) {
    }

    @Override
    public final void componentShown(ComponentEvent componentevent) {
    }

    @Override
    public final void componentHidden(ComponentEvent componentevent) {
    }

    @Override
    public final void componentResized(ComponentEvent componentevent) {
        resizeGuides();
    }

    public final boolean hasGuides() {

        if (verticalGuides.size() > 0 || horizontalGuides.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overwrites the point with the snap correction, not with the snapped position. Each axis gets
     * the distance to the first guide in list order whose centre lies within 5 pixels, or 0 if
     * there is none. A vertical guide at x 99 has centre 100, so point.x 97 gives 3; with no
     * horizontal guide in range the point becomes (3, 0).
     */
    public final void snapToGuides(Point point) {

        int i = 0;

        for (int j = 0; j < verticalGuides.size(); j++) {

            int k = ((GradientSeparator) verticalGuides.get(j)).getX() + 1;

            if (point.x < k - 5 || point.x > k + 5) {
                continue;
            }

            i = k - point.x;
            break;
        }

        int l = 0;

        for (int i1 = 0; i1 < horizontalGuides.size(); i1++) {

            int j1 = ((GradientSeparator) horizontalGuides.get(i1)).getY() + 1;

            if (point.y < j1 - 5 || point.y > j1 + 5) {
                continue;
            }

            l = j1 - point.y;
            break;
        }

        point.move(i, l);
    }

    /**
     * Runs on every scroll-bar change. Each element of kind 19 on the current page must be a
     * BrowserPanel, and it gets its bounds and both scroll bars to update its visibility.
     */
    @Override
    public final void adjustmentValueChanged(AdjustmentEvent adjustmentevent) {

        if (DocumentManager.getCurrentDocument() != null && DocumentManager.getCurrentDocument().currentPage != null) {

            ComponentModelList componentTreeModel = DocumentManager.getCurrentDocument().currentPage.getAllElements();

            for (int i = 0; i < componentTreeModel.size; i++) {

                ElementView viewPanel = componentTreeModel.get(i).view;

                if (viewPanel.model.getKind() == 19) {

                    BrowserPanel browserPanel;
                    (browserPanel = (BrowserPanel) viewPanel).updateVisibilityScrolled(browserPanel.getBounds(), getVerticalScrollBar(), getHorizontalScrollBar());
                }
            }
        }
    }

    /** Rubber-band selection listener that can clear its current rectangle. */
    private interface DragSelectionListener extends MouseInputListener {
        void reset();
    }
    	
    /**
     * Layered pane that holds the artboard, panels, guides and overlays, paints grid dots over its
     * children and clears the selection on a click.
     */
    private final class Canvas extends JLayeredPane implements MouseListener {

        /**
         * Scratch rectangles and loop bounds, reused on every paint instead of being allocated
         * each time.
         */
        private Rectangle canvasBounds;
        private Rectangle clipBounds;
        private int startX;
        private int startY;
        private int endX;
        private int endY;

        public Canvas() {
            
             canvasBounds = new Rectangle();
             clipBounds = new Rectangle();
             addMouseListener(this);
        }
        		
        @Override
        public final void paint(Graphics g) {
            
            // Children are painted first, so the grid dots land on top of them.
            super.paint(g);

            if (AppContext.ToolbarIcons.showGrid.selected && CanvasScrollPane.getCanvasWidth(CanvasScrollPane.this) > 0 && CanvasScrollPane.getCanvasHeight(CanvasScrollPane.this) > 0) {
                    
                 canvasBounds.setBounds(0, 0, CanvasScrollPane.getCanvasWidth(CanvasScrollPane.this), CanvasScrollPane.getCanvasHeight(CanvasScrollPane.this));
                 clipBounds.setBounds(0, 0, 0, 0);
                 clipBounds = g.getClipBounds(clipBounds);

                 if (clipBounds.width > 0 && clipBounds.height > 0) {
                     
                        // The clip origin is snapped down to a grid multiple, so dots line up
                        // across repaints; width and height grow only by their remainder and are
                        // not rounded up. With grid 10 and clip x 23, width 40: x becomes 20 and
                        // width stays 40, startX is 20 and endX is min(canvas width, 70), so dots
                        // fall at x 20 to 60.
                        clipBounds.x -= clipBounds.x % CanvasScrollPane.getGridSize(CanvasScrollPane.this);
                        clipBounds.y -= clipBounds.y % CanvasScrollPane.getGridSize(CanvasScrollPane.this);
                        clipBounds.width += clipBounds.width % CanvasScrollPane.getGridSize(CanvasScrollPane.this);
                        clipBounds.height += clipBounds.height % CanvasScrollPane.getGridSize(CanvasScrollPane.this);
                        // Starting no lower than one grid step keeps dots off the top and left
                        // edges; the ends are capped at the canvas size.
                        startX = Math.max(CanvasScrollPane.getGridSize(CanvasScrollPane.this), canvasBounds.x > clipBounds.x ? canvasBounds.x : clipBounds.x);
                        startY = Math.max(CanvasScrollPane.getGridSize(CanvasScrollPane.this), canvasBounds.y > clipBounds.y ? canvasBounds.y : clipBounds.y);
                        endX = Math.min(CanvasScrollPane.getCanvasWidth(CanvasScrollPane.this), startX + CanvasScrollPane.getGridSize(CanvasScrollPane.this) + (canvasBounds.width < clipBounds.width ? canvasBounds.width : clipBounds.width));
                        endY = Math.min(CanvasScrollPane.getCanvasHeight(CanvasScrollPane.this), startY + CanvasScrollPane.getGridSize(CanvasScrollPane.this) + (canvasBounds.height < clipBounds.height ? canvasBounds.height : clipBounds.height));
                    } else {
                       
                        // An empty clip falls back to the whole canvas.
                        startX = CanvasScrollPane.getGridSize(CanvasScrollPane.this);
                        startY = CanvasScrollPane.getGridSize(CanvasScrollPane.this);
                        endX = CanvasScrollPane.getCanvasWidth(CanvasScrollPane.this);
                        endY = CanvasScrollPane.getCanvasHeight(CanvasScrollPane.this);
                     }
                    
                     g.setColor(UIManager.getColor("_selection"));

                     // Each dot is a one-pixel line.
                     for (int i = startX; i < endX; i += CanvasScrollPane.getGridSize(CanvasScrollPane.this)) {
                        
                        for (int j = startY; j < endY; j += CanvasScrollPane.getGridSize(CanvasScrollPane.this)) {
                            g.drawLine(i, j, i, j);
                        }
                     }
                }
        }
        		
        /**
         * A click on the canvas itself clears the node selection, but only while a page is open.
         */
        @Override
        public final void mouseClicked(MouseEvent mouseevent) {
            
            if (DocumentManager.getCurrentDocument() != null && DocumentManager.getCurrentDocument().currentPage != null) {
                DocumentManager.host.clearNodes(true, true, true);
            }
        }
        		
        @Override
        public final void mousePressed(MouseEvent mouseevent) {
        }
        		
        @Override
        public final void mouseReleased(MouseEvent mouseevent) {
        }
        		
        @Override
        public final void mouseEntered(MouseEvent mouseevent) {
        }
        		
        @Override
        public final void mouseExited(MouseEvent mouseevent) {
        }
    }
}
