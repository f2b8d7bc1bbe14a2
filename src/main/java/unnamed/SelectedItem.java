/*
 * Canvas control that lists the items of the model's PROP_ITEMS selection, either as a drop-down
 * with a header row and toggle button or as a fixed list. layoutContents derives the row and
 * header heights from the text font and writes the resulting height back to the model.
 * paintContent and paintRows draw the visible rows, starting at the scroll bar's value. While a
 * drop-down is expanded it is moved from its parent to the front of Globals.current so it draws
 * above other controls, and collapsing puts it back at the position and index stored in the model.
 * mousePressed turns clicks into row selection and starts a handler task.
 */
package unnamed;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * List control shown either as a drop-down list (mode 11) or as a fixed list (mode 10).
 */
public final class SelectedItem extends ViewPanel implements MouseListener, MouseMotionListener {
    private FontMetrics metrics;

    /**
     * For fixed lists layoutContents forces this to true, so only drop-downs toggle it.
     */
    private boolean expanded = false;
    private int[] insets;                    // insets around list elements: top, left, bottom, right
    private int rowHeight;                            // height between rows
    private int textBaseline;                    // position of text baseline
    private int headerHeight;                    // height of the header row of the drop-down list
    private int scrollOffset = 0;                // first row shown in the list
    private int hoverRow = -1;                                // where the mouse is hovering
    private byte mode; // 11: drop-down list, 10: fixed list
    /**
     * Set when a drop-down expands, and needed when it collapses to reattach the control.
     */
    private Container originalParent;

    private DropDownButton button;
    private ScrollBar scrollBar;


    public SelectedItem(CanvasView appCtx) {
        super(appCtx);
        mode = appCtx.getKey(PROP_MODE).type;

        setLayout(null);

        // Only drop-downs get the toggle button and hover tracking through mouse motion.
        if (mode == 11) {
            button = new DropDownButton(this);
            add(button);

            addMouseMotionListener(this);
        }

        int rowCount = appCtx.getInt(PROP_VISIBLE_ROWS);
        RowSelection selection = appCtx.getSelection(PROP_ITEMS);
        // A scroll bar is added only when the items outnumber the visible rows. For example, 10
        // items and 4 rows give an overflow of 6 and a scale of 0.4, both passed to the scroll
        // bar.
        int overflow = selection.values.length - rowCount;

        if (overflow > 0) {
            double scale = (double) rowCount / selection.values.length;
            scrollBar = new ScrollBar(1, 0, overflow, scale, 1, this);
            add(scrollBar);
        }

        addMouseListener(this);
    }

    public final void layoutContents(Rectangle bounds) {
        insets = context.getInsets();
        metrics = getFontMetrics(context.getTextFont());
        // Each row is the font height plus two pixels of spacing.
        rowHeight = metrics.getHeight() + 2;

        if (mode == 11) {
            textBaseline = metrics.getHeight() - metrics.getMaxDescent() + insets[0];
            headerHeight = metrics.getHeight() + 2;

            if (expanded) {
                // The expanded height is the header plus both vertical insets plus one rowHeight
                // per visible row. With a font height of 14, the header and rows are 16 each, so
                // insets of 2 and 2 with 4 rows give 16+2+2+64 = 84.
                bounds.height = headerHeight + insets[0] + insets[2] + (context.getInt(PROP_VISIBLE_ROWS) * rowHeight);
                // Storing the height lets mousePressed test clicks against the same value it uses.
                context.setInt(PROP_HEIGHT, bounds.height);
            } else {
                bounds.height = headerHeight + insets[0] + insets[2];
                context.setInt(PROP_HEIGHT, bounds.height);
            }
        } else {
            // A fixed list has no header and is always shown open.
            expanded = true;
            textBaseline = metrics.getHeight() - metrics.getMaxDescent();
            headerHeight = 0;
            bounds.height = insets[0] + (context.getInt(PROP_VISIBLE_ROWS) * rowHeight) + insets[2];
            context.setInt(PROP_HEIGHT, bounds.height);
        }

        if (scrollBar != null) {
            scrollBar.value = scrollOffset;
            // The 16-pixel scroll bar sits inside the right inset, below the header, and spans the
            // rows area.
            scrollBar.setBounds((bounds.width - insets[3]) - 16, insets[0] + headerHeight, 16, bounds.height - insets[0] - insets[2] - headerHeight);
            // Hidden while a drop-down is collapsed.
            scrollBar.setVisible(expanded);
        }

        if (button != null) {
            // The button is a square the height of the header, placed at the top right inside the
            // insets.
            button.setBounds((bounds.width - headerHeight) - insets[3], insets[0], headerHeight, headerHeight);
        }
    }

    public final void toggle() {
        setExpanded(!expanded);
    }

    public final void setExpanded(boolean expanding) {
        expanded = expanding;

        // Layout runs first, so the bounds used below already reflect the new height.
        context.updateLayout();
        context.refresh();

        if (expanding) {
            Globals.selectedItem = this;

            // remember the parent
            originalParent = getParent();

            // get control coordinates
            Point location = getLocation();
            // The location is converted into Globals.current coordinates before the control is
            // moved there.
            translateToRoot(location);

            // move control
            originalParent.remove(this);
            setLocation(location);
            // Index 0 puts the control at the front of Globals.current, so it paints over its
            // siblings.
            Globals.current.add(this, 0);

            // paint control
            Rectangle bounds = getBounds();
            Globals.current.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
        } else {
            Globals.current.remove(this);

            // restore details
            setLocation(context.getInt(PROP_X), context.getInt(PROP_Y));
            // The position and child index come from the model, not from state saved when the
            // control expanded.
            originalParent.add(this, context.getInt(PROP_INDEX));

            Rectangle bounds = getBounds();
            originalParent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    //walk up root ancestor to target container, accumulating all containers coordinates into point
    private void translateToRoot(Point location) {
        // The loop stops before adding Globals.current's own location, so the point ends up
        // relative to the inside of that container.
        for (Container container = getParent(); container != null; container = container.getParent()) {
            if (container == Globals.current)
                break;

            Point containerPoint = container.getLocation();
            location.x += containerPoint.x;
            location.y += containerPoint.y;
        }
    }

    public final void refreshChildren() {
        if (scrollBar != null)
            scrollBar.refresh();
        if (button != null)
            button.refresh();
    }

    public final void paintContent(Graphics g) {
        Rectangle bounds = context.currentBounds();

        paintBackground(g, 0, 0, bounds.width, bounds.height);

        if (mode == 11) {
            if (expanded) {
                paintRows(g);

                g.setColor(context.getColor(CAPTION));
                g.drawLine(0, headerHeight + insets[0], bounds.width, headerHeight + insets[0]);
            }

            // draw selected item
            int selected;

            // Nothing is drawn in the header when no item is selected, that is, when the index is
            // below 0.
            if ((selected = context.getSelection(PROP_ITEMS).indexOfSelected()) >= 0) {
                g.setFont(context.getTextFont());
                g.setColor(context.getColor(CAPTION));
                g.drawString(context.getSelection(PROP_ITEMS).names[selected], 2 + insets[1], textBaseline + insets[0]);
            }
        } else {
            paintRows(g);
        }

        paintBevel(g, bounds.width, bounds.height);
    }

    private void paintRows(Graphics g) {
        // draw deselected rows
        g.setColor(context.getColor(CAPTION));
        g.setFont(context.getTextFont());

        int y = 0;
        int j;
        int scrollAdjust;
        RowSelection selection = context.getSelection(PROP_ITEMS);
        int length;

        // With a scroll bar, paintRows draws the rows from its value up to value plus the visible
        // rows and narrows the highlights by its 16-pixel width. Without one, it draws every item.
        if (scrollBar != null) {
            j = scrollBar.value;
            length = j + context.getInt(PROP_VISIBLE_ROWS);
            scrollAdjust = 16;
        } else {
            j = 0;
            length = context.getSelection(PROP_ITEMS).names.length;
            scrollAdjust = 0;
        }

        // i indexes items while y counts drawn rows from the top, so with a scroll value of 3,
        // item 3 is drawn in row 0.
        for (int i = j; i < length; i++, y++) {
            // Drop-downs highlight the hovered row, while fixed lists highlight each selected
            // item.
            if (((mode == 11) && (hoverRow == i)) || ((mode == 10) && (selection.selected[i]))) {
                g.setColor(context.getColor(SELECTED));
                g.fillRect(insets[1],
                        insets[0] + (y * rowHeight) + headerHeight,
                        context.getInt(PROP_WIDTH) - insets[1] - insets[3] - scrollAdjust,
                        rowHeight);
                g.setColor(context.getColor(SELECTED_TEXT));
            } else
                g.setColor(context.getColor(CAPTION));

            g.drawString(selection.names[i], 2 + insets[1], insets[0] + (y * rowHeight) + textBaseline + headerHeight);
        }
    }

    public final void mousePressed(MouseEvent event) {
        if ((mode == 11) && (!expanded)) {
            setExpanded(true);
        } else if ((mode == 10) || ((mode == 11) && expanded)) {
            //check clicked inside bounds of paintable area
            int x = event.getPoint().x;
            int y = event.getPoint().y;

            // Clicks on the insets, the header or the scroll bar strip are ignored.
            if ((x > insets[1])
                    && (y > (insets[0] + headerHeight))
                    && (y < (context.getInt(PROP_HEIGHT) - insets[2]))
                    && (x < (context.getInt(PROP_WIDTH) - insets[3] - ((scrollBar != null) ? 16 : 0)))) {
                int row;

                // rowAt returns -1 outside the item range, so a click below the last item selects
                // nothing.
                if ((row = rowAt(event.getPoint())) >= 0) {
                    //select row & store state
                    RowSelection selection = context.getSelection(PROP_ITEMS);

                    // In an enabled fixed list, Ctrl-click toggles a single row. Any other click
                    // goes through select.
                    if ((mode == 10) && (event.isControlDown()) && (selection.enabled)) {
                        selection.selected[row] = !selection.selected[row];
                    } else {
                        selection.select(row);

                        // When multiSelect is set, the row's value is passed to the main frame as
                        // a PlayerLink.
                        if (selection.multiSelect)
                            Globals.mainFrame.handleEvent((PlayerLink) selection.values[row]);
                    }

                    // The task starts after any row change, whether it was a toggle or a select.
                    context.handler.startTask(12);
                }

                // A drop-down closes after any click inside the rows area, even one that hits no
                // row.
                if (mode == 11)
                    setExpanded(false);
            }
        }
    }


    public final void mouseMoved(MouseEvent event) {
        if (expanded) {
            // Repaints only when the hovered row actually changes.
            int hit = rowAt(event.getPoint());
            if (hoverRow != hit) {
                hoverRow = hit;
                context.refresh();
            }
        }
    }

    private int rowAt(Point point) {
        int hoverRow;

        // The row is (y - top inset - header) / rowHeight plus the scroll value. For example, y
        // 40, inset 2, header 16 and rowHeight 16 give 1, and adding a value of 3 gives item 4.
        if (((hoverRow = ((point.y - insets[0] - headerHeight) / rowHeight) + ((scrollBar != null) ? scrollBar.value : 0)) >= 0) && (hoverRow < context.getSelection(PROP_ITEMS).names.length))
            return hoverRow;
        else
            return -1;
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final void mouseReleased(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseExited(MouseEvent event) {
    }

    public final void mouseDragged(MouseEvent event) {
    }


    public final void updateScrollOffset() {
        // Keeps the bar's value so layoutContents can restore it on the next layout, then
        // repaints. The scroll bar must exist when this is called.
        scrollOffset = scrollBar.value;
        context.refresh();
    }

    private static final Integer PROP_MODE = NUM_1;
    private static final Integer PROP_X = NUM_4;
    private static final Integer PROP_Y = NUM_5;
    private static final Integer PROP_INDEX = NUM_6;
    private static final Integer PROP_WIDTH = NUM_7;
    private static final Integer PROP_HEIGHT = NUM_8;
    private static final Integer CAPTION = NUM_36;
    private static final Integer SELECTED = NUM_70;
    private static final Integer SELECTED_TEXT = NUM_71;
    private static final Integer PROP_VISIBLE_ROWS = NUM_78;
    private static final Integer PROP_ITEMS = NUM_79;
}
