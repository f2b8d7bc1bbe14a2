package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Keeps the picture of an ImageView scaled to the element's size, so painting only copies it.
 */
public final class ImageRenderer {
    private ImageView view;
    private Image scaled;

    public ImageRenderer(ImageView view) {
        this.view = view;
    }

    /**
     * Replaces the scaled copy by one of image at width x height and repaints the view. A size
     * below one pixel leaves nothing to paint.
     */
    public final void scale(BufferedImage image, int width, int height) {
        clear();
        if (width > 0 && height > 0) {
            BufferedImage copy = AppResources.mainWindow.graphicsConfig.createCompatibleImage(width, height,
                    image.getColorModel().getTransparency());
            Graphics2D g = copy.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, width, height, null);
            g.dispose();
            scaled = copy;
        }
        view.repaint();
    }

    public final void paint(Graphics2D g) {
        if (scaled != null) {
            g.drawImage(scaled, 0, 0, null);
        }
    }

    public final void clear() {
        if (scaled != null) {
            scaled.flush();
            scaled = null;
        }
    }
}
