package unnamed;

import java.awt.AlphaComposite;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Lightweight container of the page player that paints its own content, then its children, then
 * an overlay. Content of an element whose opacity (NUM_19) is below 255 is rendered once into an
 * image and drawn translucent until refresh asks for it again.
 */
public class CachedPaintContainer extends Container implements Constants {
    public CanvasView context;
    /**
     * When false, the container's own content is not painted; children and the overlay are.
     */
    public boolean enabled = true;
    public boolean opaque = true;
    /**
     * When false, translucent content is painted directly, without the cached image.
     */
    public boolean doubleBuffered = true;

    private BufferedImage cache;
    private boolean dirty = true;

    public CachedPaintContainer(CanvasView context) {
        this.context = context;
        setLayout(null);
    }

    public void paint(Graphics g) {
        if (enabled && opaque) {
            int opacity = context.hasAttr(NUM_19) ? context.getInt(NUM_19) : 255;
            if (opacity < 255 && doubleBuffered) {
                int width = Math.max(1, getWidth());
                int height = Math.max(1, getHeight());
                if (dirty || cache == null || cache.getWidth() != width || cache.getHeight() != height) {
                    dirty = false;
                    cache = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                    Graphics cacheGraphics = cache.createGraphics();
                    paintContent(cacheGraphics);
                    cacheGraphics.dispose();
                }
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, opacity) / 255f));
                g2.drawImage(cache, 0, 0, this);
                g2.dispose();
            } else {
                paintContent(g);
            }
        }
        super.paint(g);
        paintOverlay(g);
    }

    /**
     * Paints without clearing first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * The cached image is rendered again at the next paint.
     */
    public void refresh() {
        dirty = true;
        repaint();
    }

    public void paintContent(Graphics g) {
    }

    public void paintOverlay(Graphics g) {
    }

    public void applyBounds(Rectangle bounds) {
        setBounds(bounds);
    }
}
