/*
 * Paints the fill, background image and frame described by a ComponentModel. Translucent content
 * goes through an offscreen image, which is filtered by the model's opacity and then copied to the
 * screen. refresh discards the painters and picks one of three modes from the opacity property:
 * hidden, cached or direct. paint and paintTo then build the painters lazily on their next call.
 * Subclasses draw through the paintContent and paintOverlay hooks, where paintFill, paintBorder
 * and paintFrame render the prepared painters and the border style.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

public class CachedPaintPanel extends BasePanel implements ConstantTable, SizedItem {
    // property keys, under the names this class gives them
    private static final Integer fillTypeKey = code11, fillColorKey = code12, gradientStartKey = code13,
            gradientEndKey = code14, gradientModeKey = code15, backgroundImageKey = code16, borderKey = code18,
            opacityKey = code19, overlayTypeKey = code20;

    public ComponentModel model;
    private boolean enabled = true;
    /**
     * False only for a fully transparent model with overlay type 0; the content is then skipped,
     * but the superclass paint and the overlay still run.
     */
    private boolean shown = true;
    private boolean cached = false;
    /**
     * Set by refresh in cached mode; the next paint or paintTo rebuilds the painters and
     * cacheImage, then clears it.
     */
    private boolean dirty = false;
    private boolean needsRefresh = false;
    /**
     * Created on the first image rebuild and reused; it receives the opacity as its threshold and
     * filters each rebuilt cacheImage.
     */
    private ImageFilter cacheRenderer;
    private BufferedImage cacheImage;
    /**
     * Reused on every cached paint, so reading the clip bounds needs no new rectangle.
     */
    private Rectangle clipRect;
    /**
     * The panel area passed to every painter, zero-sized at first. Only paint refreshes it, so
     * painters built by paintTo or redraw use the size from the last screen paint.
     */
    private Rectangle bounds;
    /**
     * Null after refresh until the painters are rebuilt, and it stays null when the fill type is
     * neither 1 nor 2.
     */
    private Paintable fillPainter;
    private Paintable borderPainter;

    public CachedPaintPanel(ComponentModel model) {
        this.model = model;
        this.clipRect = new Rectangle();
        this.bounds = new Rectangle();
    }

    /**
     * Paint rebuilds painters only when this method has set dirty or needsRefresh, so changes to
     * the model's fill or opacity take effect after a call here.
     */
    public final void refresh() {
        if (this.fillPainter != null) {
            this.fillPainter.reset();
            this.fillPainter = null;
        }

        if (this.borderPainter != null) {
            this.borderPainter.reset();
            this.borderPainter = null;
        }

        this.cached = false;
        this.needsRefresh = false;
        this.shown = true;
        this.dirty = false;
        if (this.enabled) {
            // translucent content is rendered through a cached image
            int opacity;
            // Opacity below 255 decides the mode. A value of 0 with overlay type 0 hides the
            // content, and any other value, such as 128, turns on caching. A missing property or a
            // value of 255 or more paints directly.
            if (this.model.hasProperty(opacityKey) && (opacity = this.model.getInt(opacityKey)) < 255) {
                if (opacity == 0 && this.model.getByte(overlayTypeKey) == 0) {
                    this.shown = false;
                } else {
                    this.cached = true;
                    this.dirty = true;
                }
            }

            if (!this.cached) {
                this.needsRefresh = true;
            }

        }
    }

    public final int getWidth2() {
        return this.getWidth();
    }

    public final int getHeight2() {
        return this.getHeight();
    }

    /**
     * Content is drawn only when the clip meets the panel, and a null clip counts as unclipped.
     * The superclass paint and paintOverlay run regardless and in that order, so the overlay lands
     * on top.
     */
    public final void paint(Graphics graphics) {
        Shape clip = graphics.getClip();
        Graphics2D g2 = (Graphics2D) graphics;
        if (clip == null || clip.intersects(0.0D, 0.0D, (double) this.getWidth(), (double) this.getHeight())) {
            AppContext.paintHelper.applyRenderingHints(g2);
            if (this.enabled && this.shown) {
                if (this.cached) {
                    Graphics2D cacheGraphics;
                    if (this.dirty) {
                        this.needsRefresh = false;
                        // Bounds are reset before the painters are built, so gradient end points
                        // and image sizes match the current panel size.
                        this.resetBounds();
                        this.createPainters(false);
                        this.dirty = false;
                        // 3 is Transparency.TRANSLUCENT, which gives the image an alpha channel at
                        // the panel's current size.
                        this.cacheImage = AppResources.mainWindow.graphicsConfig.createCompatibleImage(this.getWidth(), this.getHeight(), 3);
                        cacheGraphics = this.cacheImage.createGraphics();
                        AppContext.paintHelper.applyRenderingHints(cacheGraphics);
                        this.paintContent(cacheGraphics);
                        cacheGraphics.dispose();
                        if (this.cacheRenderer == null) {
                            this.cacheRenderer = new ImageFilter(this.model, this);
                        }

                        // The threshold is read from the model only on a rebuild, so a changed
                        // opacity shows once refresh marks the cache dirty again.
                        this.cacheRenderer.setThreshold(this.model.getInt(opacityKey));
                        this.cacheRenderer.filter(this.cacheImage);
                    }

                    // Preset to the whole panel because getClipBounds returns the passed rectangle
                    // unchanged when the graphics has no clip.
                    this.clipRect.setBounds(0, 0, this.getWidth(), this.getHeight());
                    this.clipRect = graphics.getClipBounds(this.clipRect);
                    // Source and destination use the same rectangle, so only the clipped region of
                    // the image is copied, pixel for pixel.
                    g2.drawImage(this.cacheImage, this.clipRect.x, this.clipRect.y, this.clipRect.x + this.clipRect.width, this.clipRect.y + this.clipRect.height,
                                   this.clipRect.x, this.clipRect.y, this.clipRect.x + this.clipRect.width, this.clipRect.y + this.clipRect.height, this);
                } else {
                    if (this.needsRefresh) {
                        this.needsRefresh = false;
                        this.resetBounds();
                        this.createPainters(false);
                    }

                    this.paintContent(g2);
                }
            }
        }

        super.paint(g2);
        this.paintOverlay(g2);
    }

    /**
     * Works like paint, with three differences: it does not reset bounds, it builds painters with
     * vertical gradients flipped, and it skips the superclass paint.
     */
    public final void paintTo(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        Shape clip;
        if ((clip = graphics.getClip()) == null || clip.intersects(0.0D, 0.0D, (double) this.getWidth(), (double) this.getHeight())) {
            AppContext.paintHelper.applyRenderingHints(g2);
            if (this.enabled && this.shown) {
                if (this.cached) {
                    Graphics2D cacheGraphics;
                    // Shares dirty with paint, so whichever of the two runs first after refresh
                    // builds the image that the other then reuses, flipped colours included.
                    if (this.dirty) {
                        this.needsRefresh = false;
                        this.createPainters(true);
                        this.dirty = false;
                        this.cacheImage = AppResources.mainWindow.graphicsConfig.createCompatibleImage(this.getWidth(), this.getHeight(), 3);
                        cacheGraphics = this.cacheImage.createGraphics();
                        AppContext.paintHelper.applyRenderingHints(cacheGraphics);
                        this.paintContent(cacheGraphics);
                        cacheGraphics.dispose();
                        if (this.cacheRenderer == null) {
                            this.cacheRenderer = new ImageFilter(this.model, this);
                        }

                        this.cacheRenderer.setThreshold(this.model.getInt(opacityKey));
                        this.cacheRenderer.filter(this.cacheImage);
                    }

                    this.clipRect.setBounds(0, 0, this.getWidth(), this.getHeight());
                    this.clipRect = graphics.getClipBounds(this.clipRect);
                    g2.drawImage(this.cacheImage, this.clipRect.x, this.clipRect.y, this.clipRect.x + this.clipRect.width, this.clipRect.y + this.clipRect.height, this.clipRect.x,
                                   this.clipRect.y, this.clipRect.x + this.clipRect.width, this.clipRect.y + this.clipRect.height, this);
                } else {
                    if (this.needsRefresh) {
                        this.needsRefresh = false;
                        this.createPainters(true);
                    }

                    this.paintContent(g2);
                }
            }
        }

        this.paintOverlay(g2);
    }

    /**
     * Rebuilds the painters and repaints without touching the mode flags; in cached mode the old
     * cacheImage is still drawn unless dirty is set.
     */
    public final void redraw() {
        this.createPainters(false);
        this.repaint();
    }

    public final void update(Graphics graphics) {
        if (this.isShowing()) {
            this.paint(graphics);
        }

    }

    /**
     * Hook for the main drawing. In cached mode it runs only when cacheImage is rebuilt, and its
     * output then passes through the opacity filter.
     */
    public void paintContent(Graphics2D g) {
    }

    public void paintOverlay(Graphics2D g) {
    }

    private void resetBounds() {
        this.bounds.setBounds(0, 0, this.getWidth(), this.getHeight());
    }

    /**
     * Does not set dirty, so a new image is built only after the next refresh.
     */
    public final void disposeCache() {
        if (this.cacheRenderer != null) {
            this.cacheRenderer.release();
            this.cacheRenderer = null;
        }

        if (this.cacheImage != null) {
            this.cacheImage.flush();
            this.cacheImage = null;
        }

    }

    /**
     * Fill type 1 gives a solid colour and 2 a gradient; for any other type fillPainter keeps its
     * current value, which is null right after refresh.
     */
    private void createPainters(boolean flipVertical) {
        byte fillType;
        if ((fillType = this.model.getByte(fillTypeKey)) == 1) {
            this.fillPainter = new SolidFill(this.model.getColor(fillColorKey));
        } else if (fillType == 2) {
            Color startColor = this.model.getColor(gradientStartKey);
            Color endColor = this.model.getColor(gradientEndKey);
            // mode 0 is horizontal, 1 vertical, any other is drawn by GradientImage
            byte gradientMode;
            // With bounds 0,0,200,100, mode 0 runs from (0,0) to (200,0) and mode 1 from (0,0) to
            // (0,100).
            if ((gradientMode = this.model.getByte(gradientModeKey)) == 0) {
                this.fillPainter = new GradientFill(this.bounds.x, this.bounds.y, startColor, this.bounds.x + this.bounds.width, this.bounds.y, endColor);
            } else if (gradientMode == 1) {
                if (flipVertical) {
                    Color swap = startColor;
                    startColor = endColor;
                    endColor = swap;
                }

                this.fillPainter = new GradientFill(this.bounds.x, this.bounds.y, startColor, this.bounds.x, this.bounds.y + this.bounds.height, endColor);
            } else {
                this.fillPainter = new GradientImage(gradientMode, startColor, endColor, this.bounds.width, this.bounds.height, this.model.view);
            }
        }

        String imageName;
        if (this.model.hasProperty(backgroundImageKey) && !(imageName = this.model.getString(backgroundImageKey)).equals("")) {
            this.borderPainter = new ImageBackground(this.bounds, this.model.view, imageName);
        }

    }

    public final void paintFill(Graphics2D g) {
        if (this.fillPainter != null) {
            this.fillPainter.paint(g, this.bounds);
        }

    }

    public final void paintBorder(Graphics2D g) {
        if (this.borderPainter != null) {
            this.borderPainter.paint(g, this.bounds);
        }

    }

    /**
     * Draws the frame for the model's border style inside width by height. Styles 1 and 2 draw two
     * nested one-pixel edges, the outer bottom and right first. Style 3 draws three rectangles,
     * style 4 draws filled bars, and any other style draws nothing.
     */
    public final void paintFrame(Graphics2D g, int width, int height) {
        BorderSpec border;
        switch ((border = this.model.getStyle(borderKey)).style) {
        case 1:
            g.setColor(border.text);
            g.drawLine(0, height - 1, width - 1, height - 1);
            g.drawLine(width - 1, 0, width - 1, height - 1);
            g.setColor(border.face);
            g.drawLine(0, 0, width - 2, 0);
            g.drawLine(0, 0, 0, height - 2);
            g.setColor(border.highlight);
            g.drawLine(1, 1, 1, height - 2);
            g.drawLine(1, 1, width - 2, 1);
            g.setColor(border.shadow);
            g.drawLine(width - 2, 1, width - 2, height - 2);
            g.drawLine(1, height - 2, width - 2, height - 2);
            return;
        case 2:
            g.setColor(border.pressedHighlight);
            g.drawLine(0, height - 1, width - 1, height - 1);
            g.drawLine(width - 1, 0, width - 1, height - 1);
            g.setColor(border.pressedShadow);
            g.drawLine(0, 0, width - 2, 0);
            g.drawLine(0, 0, 0, height - 2);
            g.setColor(border.border);
            g.drawLine(1, 1, 1, height - 2);
            g.drawLine(1, 1, width - 2, 1);
            g.setColor(border.pressedFace);
            g.drawLine(width - 2, 1, width - 2, height - 2);
            g.drawLine(1, height - 2, width - 2, height - 2);
            return;
        case 3:
            g.setColor(border.disabledFace);
            g.drawRect(0, 0, width - 1, height - 1);
            g.drawRect(1, 1, width - 3, height - 3);
            g.setColor(border.disabledText);
            g.drawRect(0, 0, width - 2, height - 2);
            return;
        // The top, left, bottom and right bars take lineWidth, gap, offset and depth as their
        // thickness; for example, width 100 with depth 3 fills x 97 to 99 along the right edge.
        case 4:
            g.setColor(border.focus);
            if (border.lineWidth > 0) {
                g.fillRect(0, 0, width, border.lineWidth);
            }

            if (border.gap > 0) {
                g.fillRect(0, 0, border.gap, height);
            }

            if (border.offset > 0) {
                g.fillRect(0, height - border.offset, width, border.offset);
            }

            if (border.depth > 0) {
                g.fillRect(width - border.depth, 0, border.depth, height);
            }
        default:
        }
    }
}
