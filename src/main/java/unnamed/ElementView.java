package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputListener;

//********************************
//    Display Container
//
// Caches translucent content in an
// off-screen image.
//********************************
public class ElementView extends BasePanel implements ConstantTable, SizedItem {
    // property keys, under the names this class gives them
    private static final Integer FILL_TYPE = code11, FILL_COLOR = code12, GRADIENT_START = code13,
            GRADIENT_END = code14, GRADIENT_DIRECTION = code15, BACKGROUND_IMAGE = code16, BORDER = code18,
            OPACITY = code19, FILTER_TYPE = code20, ITEM_WIDTH = code7, ITEM_HEIGHT = code8,
            UPDATE_ON_MOVE = code23, MOVE_HANDLER = code83;

    public ComponentModel model;
    public ComponentSizer owner;
    public TreeItemNode state;
    /**
     * Since this is not static, cursors can vary between objects.
     */
    public byte cursorType = 0;
    /**
     * Border drawn in debug mode: 0 none, 1 blue, any other value gray.
     */
    public byte borderStyle = 0;

    public boolean active = true;
    public boolean cached = false;
    /**
     * When false, nothing of this panel's own content is painted.
     */
    private boolean opaque = true;
    private boolean rebuildImage = false,
            redraw = false;
    /**
     * Created on the first cached rebuild and reused afterwards.
     */
    private ImageFilter imageCache;
    private BufferedImage buffer;
    public Image backImage;

    private Rectangle clipBounds;
    public Rectangle bounds;

    private Paintable background,
            labelPainter;

    public boolean reversed = false; // swaps the colours of a vertical gradient

    public ElementView(ComponentModel ds) {
        // bind() reads model.visible, so the model must be non-null.
        bind(ds);

        clipBounds = new Rectangle();
        bounds = new Rectangle();

    }
    
    public ElementView(ComponentModel currentObject, BufferedImage currentImage) {
        bindWithImage(currentObject, currentImage);

        clipBounds = new Rectangle();
        bounds = new Rectangle();

    }

    /**
     * Connects this object to a new model.
     */
    public void bind(ComponentModel newObject) {
        model = newObject;
        setVisible(model.visible);
    }

    /**
     * Connects this object to a new model; the image is not used here.
     */
    public void bindWithImage(ComponentModel newObject, BufferedImage currentImage) {
        model = newObject;
        setVisible(model.visible);

    }

    /**
     * Toggles visibility.
     */
    public final void setVisible(boolean flag) {
        // Calls the superclass only on an actual change.
        if (isVisible() != flag) {
            super.setVisible(flag);
        }
    }

    public boolean usesBuffer() {
        return false;
    }

    public void onVisibilityChanged(boolean flag) {}
    
    /**
     * Restores the state of this object.
     */
    public void resetState() {
        if (backImage != null) {
            backImage.flush();
            backImage = null;
        }

        if (background != null) {
            background.reset();
            background = null;
        }
        if (labelPainter != null) {
            labelPainter.reset();
            labelPainter = null;
        }

        cached = false;
        redraw = false;
        opaque = true;

        rebuildImage = false;
        // An inactive panel leaves cached and redraw false, and paintBuffered paints nothing for
        // it.
        if (active) {
            // check if we need to defer painting
            int opacity;
            // Opacity below 255 is painted through the off-screen buffer; for example, 128 is
            // cached. Opacity 0 with filter type 0 is skipped entirely, while 0 with another
            // filter is still cached.
            if (model.hasProperty(OPACITY) && (opacity = model.getInt(OPACITY)) < 0xFF) {
                // fully transparent without a filter is not painted at all
                if (opacity == 0 && model.getByte(FILTER_TYPE) == 0) {
                    opaque = false;
                } else {
                    cached = true;
                    rebuildImage = true;
                }
            }

            if (!cached) {
                // Opaque content is painted directly; this flag asks for the painters to be
                // rebuilt on the next paint.
                redraw = true;
            }
        }
    }

    /**
     * Gets the current width of this component.
     */
    public int getWidth2() {
        return getWidth();
    }

    /**
     * Gets the current height of this component.
     */
    public int getHeight2() {
        return getHeight();
    }


    /**
     * Paints this object's content, then its children and, in debug mode, its border.
     */
    public void paint(Graphics g) {
        // Own content comes first, then the children over it, then the debug border on top.
        paintBuffered(g);
        
        super.paint(g); // call this to paint any children
        
        if (AppResources.useDefaultFlag &&
        		owner != null &&
				borderStyle != 0 &&
				AppContext.ToolbarIcons.showFrames.selected) {
			g.setColor(borderStyle == 1 ? Color.blue : Color.gray);
			// Subtracts 1 because drawRect covers width + 1 pixels; this keeps the outline inside
			// the component.
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
    }

    /**
     * Repaint.
     */
    public final void update(Graphics g) {
        if (isShowing()) {
            paint(g);
        }
    }

    /**
     * Paints this object's constituent elements. Can be overloaded to modify display.
     */
    public void paintContent(Graphics2D g) {}

    /**
     * Updates this object's bounds from the model's size.
     */
    public void updateBounds() {
        bounds.setBounds(0, 0, model.getInt(ITEM_WIDTH), model.getInt(ITEM_HEIGHT));
    }

    /**
     * Does the actual painting, according to the current value of the internal cache/rebuilt/reversed flags.
     */
    public final void paintBuffered(Graphics g) {

        Shape clip;
        // A null clip means the whole area; a clip that misses this component skips all painting.
        if ((clip=g.getClip()) == null ||
                clip.intersects(0, 0, getWidth(), getHeight())) {
            Graphics2D g2d = (Graphics2D) g;
            AppContext.paintHelper.applyRenderingHints(g2d);

            if (active && opaque) {
                if (cached) {
                    if (rebuildImage) {
                        // Clears redraw too, so the painters are rebuilt only once per rebuild.
                        redraw = false;
                        updateBounds();
                        buildPainters();

                        rebuildImage = false;
                        // The buffer matches the component size; ARGB keeps the alpha channel for
                        // the filter.
                        buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
                        Graphics2D buffGraphics = buffer.createGraphics();
                        AppContext.paintHelper.applyRenderingHints(buffGraphics);

                        paintContent(buffGraphics);
                        buffGraphics.dispose();
                        if (imageCache == null) {
                            imageCache = new ImageFilter(model, this);
                        }
                        // Reads the threshold from OPACITY on every rebuild.
                        imageCache.setThreshold(model.getInt(OPACITY));
                        imageCache.filter(buffer);
                    }


                    // Preset to the full area because getClipBounds(Rectangle) leaves the
                    // rectangle unchanged when there is no clip.
                    clipBounds.setBounds(0, 0, getWidth(), getHeight());
                    clipBounds = g.getClipBounds(clipBounds);
                    // Copies only the clipped region, with the same coordinates in source and
                    // target.
                    g2d.drawImage(buffer,
                            clipBounds.x, clipBounds.y,
                            clipBounds.x + clipBounds.width,
                            clipBounds.y + clipBounds.height,
                            clipBounds.x, clipBounds.y,
                            clipBounds.x + clipBounds.width,
                            clipBounds.y + clipBounds.height,
                            this);
                } else {
                    if (redraw) {
                        redraw = false;
                        updateBounds();
                        buildPainters();
                    }


                    // Painted on every call; the painters are rebuilt only when redraw is set.
                    paintContent(g2d); // draw straight to the graphics obj
                }
            }
        }
    }

    public void markDirty() {
        // Only sets the flag; the gradient colours change the next time buildPainters runs.
        reversed = true;
    }

    public void paintDirect(Graphics2D g) {
        Shape clip;
        if ((clip=g.getClip()) == null ||
                clip.intersects(0, 0, getWidth(), getHeight())) {
            AppContext.paintHelper.applyRenderingHints(g);

            if (active && opaque) {
                // Bypasses the buffer and rebuilds the painters on every call.
                buildPainters();
                paintContent(g);
            }
        }
    }

    /**
     * Clears the reversed flag, rebuilds the painters and repaints.
     */
    public void refresh() {
        // Clears the flag first, so the rebuilt vertical gradient uses the normal colour order.
        reversed = false;
        buildPainters();
        if (cached) {
            rebuildImage = true;
        }
        repaint();
    }

    public void onData(Object payload) {}

    public void onBoundsSet(Rectangle bounds) {}

    public void onBoundsChanged(Rectangle bounds) {}

    public void onStateChange(boolean hasPoint, boolean hasTopLevel) {}

    /**
     * Registers the listener for both mouse and mouse-motion events.
     */
    public void addListener(MouseInputListener mli) {
        addMouseListener(mli);
        addMouseMotionListener(mli);
    }

    /**
     * Inserts the specified component at the given index; falls back to index 0
     * if the index is rejected.
     */
    public void insertInto(ComponentSizer container, ElementView component, int index) {
        if (index < 0) {
            // Container.add with -1 appends at the end.
            container.addTo(this, index);
            add(component, index);
        } else {
            try {
                // The container is updated only after add succeeds. On an out-of-range index, both
                // are inserted at 0 instead.
                add(component, index);
                container.addTo(this, index);
            } catch (IllegalArgumentException iae) {
                add(component, 0);
                container.addTo(this, 0);
            }
        }

        validate();
        repaint();
    }

    /**
     * Re-inserts a child component at the given index.
     */
    public void moveInto(ElementView component, int newIndex) {
        remove(component);
        // The component's owner must be set.
        component.owner.removeFrom(this);
        insertInto(component.owner, component, newIndex);

        validate();

        if ((component.model.hasProperty(UPDATE_ON_MOVE) && component.model.getBoolean(UPDATE_ON_MOVE)) ||
                component.model.hasProperty(MOVE_HANDLER)) {
            // Updates this panel's model, not the moved component's.
            AppContext.arrangeActions.clearLinks(model, false);
        }
    }

    /**
     * Stub allowing subclasses to receive notification of added object.
     */
    public void onChildAdded(int indexAddr, int indexZorder, Component comp) {
    }

    /**
     * Forwards to onChildAdded().
     */
    public void notifyChildAdded(int indexAddr, int indexZorder, Component comp) {
        onChildAdded(indexAddr, indexZorder, comp);
    }

    /**
     * Frees the resources allocated to this object and optionally the associated model.
     */
    public void release(boolean removeModel) {
        if (removeModel) {
            // Without removeModel the model is kept, and only the caches and links are dropped.
            model = null;
        }
        owner = null;
        state = null;

        if (imageCache != null) {
            imageCache.release();
            imageCache = null;
        }
        if (buffer != null) {
            buffer.flush();
            buffer = null;
        }
        if (backImage != null) {
            backImage.flush();
            backImage = null;
        }
    }

    /**
     * Returns the text cursor when cursorType is 1, else the default cursor.
     */
    public final Cursor currentCursor() {
        if (cursorType == 1) {
            return Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
        } else {
            return Cursor.getDefaultCursor();
        }
    }

    /**
     * Retrieves active cursor.
     */
    public byte getCursorType() {
        return cursorType;
    }

    /**
     * Sets border.
     */
    public void setBorderStyle(byte borderStyle) {
        if (this.borderStyle != borderStyle) {
            this.borderStyle = borderStyle;
            // The owner is refreshed only when the style actually changes.
            if (owner != null) {
                owner.refresh();
            }
        }
    }

    /**
     * Builds background and foreground painters.
     */
    public final void buildPainters() {
        // Painters are built only when FILL_TYPE is present, and the background image is read only
        // inside this branch. A fill type other than 1 or 2 keeps the previous background.
        if (model.hasProperty(FILL_TYPE)) { // colors
            byte cs;
            if ((cs = model.getByte(FILL_TYPE)) == 1) {
                background = new SolidFill(model.getColor(FILL_COLOR));
            } else if (cs == 2) {
                Color firstColor = model.getColor(GRADIENT_START),
                        secondColor = model.getColor(GRADIENT_END);
                byte ps;
                // 0 is a horizontal gradient across the width. 1 is vertical down the height,
                // optionally swapped. Any other direction goes to GradientImage.
                if ((ps = model.getByte(GRADIENT_DIRECTION)) == 0) {
                    background = new GradientFill(bounds.x, bounds.y,
                            firstColor, bounds.x + bounds.width, bounds.y, secondColor);
                } else if (ps == 1) {
                    // Swap colors in reverse condition
                    if (reversed) {
                        Color swap = firstColor;
                        firstColor = secondColor;
                        secondColor = swap;
                    }
                    background = new GradientFill(bounds.x, bounds.y,
                            firstColor, bounds.x, bounds.y + bounds.height, secondColor);
                } else {
                    background = new GradientImage(ps,
                            firstColor, secondColor, bounds.width, bounds.height, this);
                }
            }

            String labelImage;
            if (model.hasProperty(BACKGROUND_IMAGE) &&
                    !(labelImage = model.getString(BACKGROUND_IMAGE)).equals("")) {
                labelPainter = new ImageBackground(bounds, this, labelImage);
            }
        }
    }

    /**
     * Paints either a solid or a gradient background.
     */
    public final void paintBackground(Graphics2D g) {

        if (background != null) {
            background.paint(g, bounds);
        }
    }

    /**
     * Paints the background image, if any.
     */
    public final void paintLabel(Graphics2D g) {
        if (labelPainter != null) {
            labelPainter.paint(g, bounds);
        }
    }

    /**
     * Draws the border framing this container.
     */
    public final void paintBevel(Graphics2D g, int width, int height) {
        BorderSpec bs;
        // Styles 1 and 2 draw a two-pixel bevel, outer ring then inner ring. Any other style value
        // draws nothing.
        switch ((bs = model.getStyle(BORDER)).style) {
            case 1:
                g.setColor(bs.text);
                // Subtracts 1 to reach the last pixel row and column.
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 0, width - 1, height - 1);

                g.setColor(bs.face);
                g.drawLine(0, 0, width - 2, 0);
                g.drawLine(0, 0, 0, height - 2);

                g.setColor(bs.highlight);
                g.drawLine(1, 1, 1, height - 2);
                g.drawLine(1, 1, width - 2, 1);

                g.setColor(bs.shadow);
                g.drawLine(width - 2, 1, width - 2, height - 2);
                g.drawLine(1, height - 2, width - 2, height - 2);
                break;
            case 2:
                g.setColor(bs.pressedHighlight);
                g.drawLine(0, height - 1, width - 1, height - 1);
                g.drawLine(width - 1, 0, width - 1, height - 1);

                g.setColor(bs.pressedShadow);
                g.drawLine(0, 0, width - 2, 0);
                g.drawLine(0, 0, 0, height - 2);

                g.setColor(bs.border);
                g.drawLine(1, 1, 1, height - 2);
                g.drawLine(1, 1, width - 2, 1);

                g.setColor(bs.pressedFace);
                g.drawLine(width - 2, 1, width - 2, height - 2);
                g.drawLine(1, height - 2, width - 2, height - 2);
                break;
            case 3:
                g.setColor(bs.disabledFace);
                g.drawRect(0, 0, width - 1, height - 1);

                g.drawRect(1, 1, width - 3, height - 3);

                g.setColor(bs.disabledText);
                g.drawRect(0, 0, width - 2, height - 2);
                break;
            case 4:
                g.setColor(bs.focus);
                if (bs.lineWidth > 0) { // top
                    // Edges of zero width are skipped; corners are covered by two edges.
                    g.fillRect(0, 0, width, bs.lineWidth);
                }

                if (bs.gap > 0) { // left
                    g.fillRect(0, 0, bs.gap, height);
                }

                if (bs.offset > 0) { // bottom
                    g.fillRect(0, height - bs.offset, width, bs.offset);
                }

                if (bs.depth > 0) { // right
                    g.fillRect(width - bs.depth, 0, bs.depth, height);
                }
                break;
        }
    }

    /**
     * Current size.
     */
    public Dimension currentSize() {
        return getSize();
    }
}
