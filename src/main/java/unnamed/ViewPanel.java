package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Base of the page player's widgets. The widget follows its element's bounds, paints the element's
 * fill, background image and border, and hears about every property its element changes.
 */
public class ViewPanel extends CachedPaintContainer {
    /**
     * Marks a panel in state that is painted as selected.
     */
    public static final String SELECTED = "SELECTED";

    public Cursor defaultCursor;
    /**
     * Set when a refresh came while the widget was not showing.
     */
    public boolean needsRepaint = false;
    public Vector state = new Vector();

    private Image backgroundImage;
    private String backgroundName;

    public ViewPanel(CanvasView context) {
        super(context);
        context.canvas = this;
        // Elements with click actions show the hand cursor.
        if ((context.handlers[2] != null) || (context.handlers[4] != null) || (context.handlers[5] != null))
            defaultCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        else
            defaultCursor = Cursor.getDefaultCursor();
        // Not through an override: a subclass's fields are not set yet.
        super.setCursor(defaultCursor);
        super.setVisible(context.visible && !context.hidden);
        addMouseListener(new ContextMenuHandler(context, this));
    }

    /**
     * Hangs a child widget in this one at its place in the stacking order NUM_6, where 0 is the
     * front.
     */
    public void addChild(ViewPanel child) {
        Container target = getViewContainer();
        int index = target.getComponentCount();
        if (child.context.hasAttr(NUM_6)) {
            int order = child.context.getInt(NUM_6);
            index = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                if (target.getComponent(i) instanceof ViewPanel) {
                    CanvasView other = ((ViewPanel) target.getComponent(i)).context;
                    if (other.hasAttr(NUM_6) && other.getInt(NUM_6) < order)
                        index = i + 1;
                }
            }
        }
        target.add(child, index);
        attach(child);
    }

    /**
     * Gives a child that was just added its bounds.
     */
    public void attach(ViewPanel child) {
        child.relayout();
    }

    /**
     * The container children are added to.
     */
    public Container getViewContainer() {
        return this;
    }

    /**
     * The component that gets the element's mouse and focus listeners.
     */
    public Container getListenerTarget() {
        return this;
    }

    /**
     * Takes the element's bounds, after layoutContents has had its say.
     */
    public void relayout() {
        Rectangle bounds = context.currentBounds();
        layoutContents(bounds);
        if (!bounds.equals(getBounds()))
            setBounds(bounds);
        validate();
        needsRepaint = true;
    }

    /**
     * After a change of size: bounds and painting are both redone.
     */
    public void rescale() {
        relayout();
        refresh();
    }

    /**
     * Called with the new bounds before the widget takes them; they may be changed here.
     */
    public void layoutContents(Rectangle bounds) {
    }

    /**
     * Called for every property the element changes. A change of position or size moves the
     * widget.
     */
    public void onSettingChanged(Object key) {
        if (key.equals(NUM_4) || key.equals(NUM_5) || key.equals(NUM_7) || key.equals(NUM_8))
            relayout();
    }

    public void refresh() {
        refreshChildren();
        if (isShowing())
            super.refresh();
        else
            needsRepaint = true;
    }

    /**
     * Lets widgets with parts of their own refresh them.
     */
    public void refreshChildren() {
    }

    /**
     * Shows the element's values again after its form was reset.
     */
    public void reset() {
        refresh();
    }

    /**
     * Selects the list entry at index, or none for -1.
     */
    public void select(int index) {
        if (context.hasAttr(NUM_79)) {
            RowSelection selection = context.getSelection(NUM_79);
            if (index < 0) {
                for (int i = 0; i < selection.selected.length; i++)
                    selection.selected[i] = false;
            } else if (index < selection.selected.length) {
                selection.select(index);
            }
            refresh();
        }
    }

    /**
     * Called by the widget's scroll bars when their value changes.
     */
    public void updateScrollOffset() {
    }

    /**
     * Ends whatever the widget runs on its own when its page goes.
     */
    public void stop() {
    }

    public void paint(Graphics g) {
        needsRepaint = false;
        super.paint(g);
    }

    /**
     * Fill type NUM_11: 1 is the solid NUM_12 colour, 2 a gradient from NUM_13 to NUM_14,
     * horizontal for direction 0, vertical for 1 and diagonal otherwise.
     */
    public void paintBackground(Graphics g, int x, int y, int width, int height) {
        if (!context.hasAttr(NUM_11))
            return;
        byte fill = context.getByte(NUM_11);
        if (fill == 1) {
            g.setColor(context.getColor(NUM_12));
            g.fillRect(x, y, width, height);
        } else if (fill == 2) {
            Color start = context.getColor(NUM_13);
            Color end = context.getColor(NUM_14);
            byte direction = context.getByte(NUM_15);
            GradientPaint paint;
            if (direction == 0)
                paint = new GradientPaint(x, y, start, x + width, y, end);
            else if (direction == 1)
                paint = new GradientPaint(x, y, start, x, y + height, end);
            else
                paint = new GradientPaint(x, y, start, x + width, y + height, end);
            Graphics2D g2 = (Graphics2D) g;
            java.awt.Paint previous = g2.getPaint();
            g2.setPaint(paint);
            g2.fillRect(x, y, width, height);
            g2.setPaint(previous);
        }
    }

    /**
     * The background image NUM_16, from the site's media folder. Alignment NUM_17: 0 centres it at
     * its own size, 1 stretches it over the area and 2 tiles it.
     */
    public void paintForeground(Graphics g, int x, int y, int width, int height) {
        if (!context.hasAttr(NUM_16))
            return;
        String name = context.getString(NUM_16);
        if (name.length() == 0)
            return;
        if (!name.equals(backgroundName)) {
            backgroundName = name;
            backgroundImage = Globals.mainFrame.loadImage(name, this, true);
        }
        if (backgroundImage == null)
            return;
        int imageWidth = backgroundImage.getWidth(this);
        int imageHeight = backgroundImage.getHeight(this);
        if (imageWidth <= 0 || imageHeight <= 0)
            return;
        byte align = context.hasAttr(NUM_17) ? context.getByte(NUM_17) : 0;
        if (align == 1) {
            g.drawImage(backgroundImage, x, y, width, height, this);
        } else if (align == 2) {
            Graphics clipped = g.create(x, y, width, height);
            for (int top = 0; top < height; top += imageHeight)
                for (int left = 0; left < width; left += imageWidth)
                    clipped.drawImage(backgroundImage, left, top, this);
            clipped.dispose();
        } else {
            g.drawImage(backgroundImage, x + (width - imageWidth) / 2, y + (height - imageHeight) / 2, this);
        }
    }

    /**
     * The NUM_18 border: 1 raised and 2 lowered bevels two pixels wide, 3 etched, 4 matte with a
     * width per side (top, left, bottom, right).
     */
    public void paintBevel(Graphics g, int width, int height) {
        if (!context.hasAttr(NUM_18))
            return;
        BorderSpec border = (BorderSpec) context.getAttr(NUM_18);
        switch (border.style) {
            case 1:
                drawBevel(g, width, height, border.text, border.face, border.highlight, border.shadow);
                break;
            case 2:
                drawBevel(g, width, height, border.pressedHighlight, border.pressedShadow, border.border, border.pressedFace);
                break;
            case 3:
                g.setColor(border.disabledText);
                g.drawRect(0, 0, width - 1, height - 1);
                g.drawRect(1, 1, width - 3, height - 3);
                g.setColor(border.disabledFace);
                g.drawRect(0, 0, width - 2, height - 2);
                break;
            case 4:
                g.setColor(border.focus);
                if (border.lineWidth > 0)
                    g.fillRect(0, 0, width, border.lineWidth);
                if (border.gap > 0)
                    g.fillRect(0, 0, border.gap, height);
                if (border.offset > 0)
                    g.fillRect(0, height - border.offset, width, border.offset);
                if (border.depth > 0)
                    g.fillRect(width - border.depth, 0, border.depth, height);
                break;
        }
    }

    private void drawBevel(Graphics g, int width, int height, Color outerBottomRight, Color outerTopLeft, Color innerTopLeft, Color innerBottomRight) {
        g.setColor(outerBottomRight);
        g.drawLine(0, height - 1, width - 1, height - 1);
        g.drawLine(width - 1, 0, width - 1, height - 1);
        g.setColor(outerTopLeft);
        g.drawLine(0, 0, width - 2, 0);
        g.drawLine(0, 0, 0, height - 2);
        g.setColor(innerTopLeft);
        g.drawLine(1, 1, 1, height - 2);
        g.drawLine(1, 1, width - 2, 1);
        g.setColor(innerBottomRight);
        g.drawLine(width - 2, 1, width - 2, height - 2);
        g.drawLine(1, height - 2, width - 2, height - 2);
    }

    /**
     * A dotted frame just inside the panel.
     */
    public void paintSelection(Graphics g, int width, int height) {
        g.setColor(Color.black);
        for (int x = 0; x < width; x += 2) {
            g.drawLine(x, 0, x, 0);
            g.drawLine(x, height - 1, x, height - 1);
        }
        for (int y = 0; y < height; y += 2) {
            g.drawLine(0, y, 0, y);
            g.drawLine(width - 1, y, width - 1, y);
        }
    }

    /**
     * Follows the links in a widget's text: the hand cursor over a linked glyph, and a click plays
     * the link.
     */
    public static class ImageToolListener extends MouseAdapter implements MouseMotionListener {

        public void mouseMoved(MouseEvent e) {
            ViewPanel panel = (ViewPanel) e.getSource();
            PageText text = panel.context.getText();
            if (text == null)
                return;
            Cursor cursor = (text.linkAt(panel, e.getX(), e.getY()) != null) ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : panel.defaultCursor;
            if (panel.getCursor() != cursor)
                panel.setCursor(cursor);
        }

        public void mouseDragged(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent e) {
            ViewPanel panel = (ViewPanel) e.getSource();
            PageText text = panel.context.getText();
            if (text == null)
                return;
            PlayerLink link = text.linkAt(panel, e.getX(), e.getY());
            if (link != null)
                Globals.mainFrame.handleEvent(link);
        }
    }
}
