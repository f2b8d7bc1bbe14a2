/*
 * Draws a tab-shaped toggle labeled with a caption and lets the user drag it as a move within this
 * JVM, with the toggle itself as the transferred object. The constructor measures the caption,
 * sizes the component and builds two polygons, the outline and an inner highlight line, which
 * paint reuses on every repaint. A drag gesture sets the shared workspace panel's ghost size and
 * pending item, and the end of the drop clears them. The popup menu's single item hides the
 * owner's piece in that workspace. The selected, hovered and rollover flags only change how the
 * tab is drawn.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class DraggableToggle extends JComponent implements Transferable, DragGestureListener, DragSourceListener,
        ActionListener {
    /**
     * A JVM-local object-reference flavor: the transferred data is this component itself.
     */
    public static final DataFlavor toggleFlavor = new DataFlavor("application/x-java-jvm-local-objectref",
            "ToggleButton");
    private DataFlavor[] flavors = { toggleFlavor };
    public ViewComponent owner;
    private DragSource dragSource;
    private boolean selected = false;
    private boolean hovered = false;
    private boolean rollover = false;
    public String label;
    public Dimension size;
    private JPopupMenu popupMenu;
    private JMenuItem menuItem;
    private int labelY = 0;
    /**
     * Number of pixels cut diagonally off the tab's top-right corner.
     */
    private int cornerSize = 5;
    private Polygon outline;
    private Polygon shadowOutline;

    public DraggableToggle(String caption, ViewComponent owner) {
        label = caption;
        this.owner = owner;
        dragSource = new DragSource();
        // Action 2 is DnDConstants.ACTION_MOVE.
        dragSource.createDefaultDragGestureRecognizer(this, 2, this);
        // Style 1 is Font.BOLD, derived from the default label font.
        setFont(new JLabel().getFont().deriveFont(1));
        FontMetrics fontMetrics = getFontMetrics(getFont());
        labelY = fontMetrics.getMaxAscent() + 3;
        // The caption starts at x=10, after the grip dots, and the width adds 5 pixels on the
        // right. A caption 40 pixels wide with a 15 pixel font height gives a 55 by 24 tab.
        size = new Dimension(fontMetrics.stringWidth(caption) + 15, fontMetrics.getHeight() + 9);
        outline = new Polygon();
        shadowOutline = new Polygon();
        // The two polygons are built interleaved. The outline runs from the bottom left to the top
        // left, along the top to the clipped corner, then down the right side. The shadow traces
        // one pixel inside it and turns out at y=height-3 on both sides.
        shadowOutline.addPoint(0, size.height);
        shadowOutline.addPoint(0, size.height - 3);
        outline.addPoint(0, size.height);
        shadowOutline.addPoint(1, size.height - 3);
        outline.addPoint(0, 0);
        shadowOutline.addPoint(1, 1);
        outline.addPoint(size.width - cornerSize, 0);
        shadowOutline.addPoint(size.width - cornerSize, 1);
        outline.addPoint(size.width, cornerSize);
        shadowOutline.addPoint(size.width - 1, cornerSize);
        outline.addPoint(size.width, size.height);
        shadowOutline.addPoint(size.width - 1, size.height - 3);
        shadowOutline.addPoint(size.width, size.height - 3);
        shadowOutline.addPoint(size.width, size.height);
        // One extra column is added because the outline's right edge is drawn at x=size.width,
        // which would otherwise fall outside the component.
        setSize(size.width + 1, size.height);
        menuItem = new JMenuItem(StringTable14.values[2]);
        menuItem.addActionListener(this);
        popupMenu = new JPopupMenu();
        popupMenu.add(menuItem);
    }

    /**
     * Builds a new Polygon from the stored points and moves it by x and y. For example, (100, 20)
     * moves the top-left point from 0,0 to 100,20.
     */
    public final Polygon getOutline(int x, int y) {
        Polygon polygon;
        (polygon = new Polygon(outline.xpoints, outline.ypoints, outline.npoints)).translate(x, y);
        return polygon;
    }

    public final Polygon getShadowOutline(int x, int y) {
        Polygon polygon;
        (polygon = new Polygon(shadowOutline.xpoints, shadowOutline.ypoints, shadowOutline.npoints)).translate(
                x, y);
        return polygon;
    }

    public final void setSelected(boolean b) {
        selected = b;
        repaint();
    }

    public final void setHovered(boolean b) {
        hovered = b;
        repaint();
    }

    public final void setRollover(boolean b) {
        rollover = b;
        repaint();
    }

    public final void paint(Graphics g) {
        // Offset for grips and text: 0 when selected and 1 otherwise. An unselected tab therefore
        // draws its grips one pixel lower and further right, and its caption one pixel lower.
        int n = 0;
        if (selected) {
            // A selected tab is filled opaquely and lightens on hover. Unselected tabs use a
            // translucent fill and take the rollover color for their edges when rollover is set.
            g.setColor(colorFor(hovered ? "controlHighlight" : "control"));
            g.fillPolygon(outline);
            g.setColor(UIManager.getColor("controlDkShadow").darker());
            g.drawPolygon(outline);
            g.setColor(UIManager.getColor("controlHighlight"));
            g.drawPolygon(shadowOutline);
        } else {
            n = 1;
            g.setColor(colorFor("control"));
            g.fillPolygon(outline);
            g.setColor(UIManager.getColor(rollover ? "_rollover" : "controlDkShadow"));
            g.drawPolygon(outline);
            g.setColor(UIManager.getColor(rollover ? "_rollover" : "controlHighlight"));
            g.drawPolygon(shadowOutline);
            g.setColor(UIManager.getColor("controlDkShadow").darker());
            // Unselected tabs also get a dark line with a highlight beneath it across the bottom,
            // on the shadow's base row.
            g.drawLine(0, size.height - 4, size.width, size.height - 4);
            g.setColor(UIManager.getColor("controlHighlight"));
            g.drawLine(0, size.height - 3, size.width, size.height - 3);
        }
        g.setColor(UIManager.getColor("controlText"));
        g.setFont(getFont());
        g.drawString(label, 10, labelY + (selected ? 0 : 1));
        // Six grip dots in a triangle at the top left, spaced 3 pixels apart.
        drawGrip(g, 2, 2, n);
        drawGrip(g, 5, 2, n);
        drawGrip(g, 8, 2, n);
        drawGrip(g, 2, 5, n);
        drawGrip(g, 5, 5, n);
        drawGrip(g, 2, 8, n);
    }

    private Color colorFor(String s) {
        Color color = UIManager.getColor(s);
        // Alpha is 255 when selected and 150 otherwise, so a control color of 200,200,200 draws at
        // about 59 percent opacity on an unselected tab.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), selected ? 255 : 150);
    }

    /**
     * Each grip is a dark pixel at x,y with a highlight L below and right of it. All of it is
     * shifted by shadowOffset on both axes.
     */
    private void drawGrip(Graphics graphics, int x, int y, int shadowOffset) {
        graphics.setColor(UIManager.getColor("controlDkShadow"));
        graphics.drawLine(x + shadowOffset, y + shadowOffset, x + shadowOffset, y + shadowOffset);
        graphics.setColor(UIManager.getColor("controlHighlight"));
        graphics.drawLine(x + shadowOffset, y + 1 + shadowOffset, x + 1 + shadowOffset, y + 1 + shadowOffset);
        graphics.drawLine(x + 1 + shadowOffset, y + shadowOffset, x + 1 + shadowOffset, y + 1 + shadowOffset);
    }

    /**
     * Paints directly, without clearing the background first.
     */
    public final void update(Graphics graphics) {
        paint(graphics);
    }

    public final void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
        // The ghost size comes from the owner's model. pendingItem lets the workspace's drop
        // handling find the toggle being dragged until dragDropEnd clears it.
        AppResources.workspacePanel.setGhostSize(owner.model.getSize());
        AppResources.workspacePanel.pendingItem = this;
        dragSource.startDrag(dragGestureEvent, DragSource.DefaultMoveDrop, this, this);
    }

    /**
     * Runs whether or not the drop succeeded, and clears the drop indicator, the hover look and
     * the pending item.
     */
    public final void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) {
        AppResources.workspacePanel.hideDropIndicator();
        setHovered(false);
        AppResources.workspacePanel.pendingItem = null;
    }

    public final void dragEnter(DragSourceDragEvent dragSourceDragEvent) {
    }

    public final void dragExit(DragSourceEvent dragSourceEvent) {
    }

    public final void dragOver(DragSourceDragEvent dragSourceDragEvent) {
    }

    public final void dropActionChanged(DragSourceDragEvent dragSourceDragEvent) {
    }

    public final synchronized Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException {
        // Matched by identity, so only the shared toggleFlavor instance returns data.
        // isDataFlavorSupported compares only the presentable name "ToggleButton".
        if (dataFlavor == toggleFlavor) {
            return this;
        }
        throw new UnsupportedFlavorException(dataFlavor);
    }

    public final DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public final boolean isDataFlavorSupported(DataFlavor dataFlavor) {
        return dataFlavor.getHumanPresentableName().equals(toggleFlavor.getHumanPresentableName());
    }

    public final void showPopup(int x, int y) {
        popupMenu.show(this, x, y);
    }

    public final void actionPerformed(ActionEvent event) {
        // The menu's only item hides the owner's piece in the workspace, located by the owner's
        // index.
        AppResources.workspacePanel.setPieceVisible(owner.index, false);
    }

    public final void updateUI() {
        // The popup is not in this component's tree, so a look-and-feel change must reach it
        // separately. The null check covers calls made before the constructor has built the menu.
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
        super.updateUI();
    }
}
