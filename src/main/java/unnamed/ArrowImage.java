package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

/**
 * A translucent image of a filled arrow pointing left (direction 2) or right (direction 3), as the
 * tree shows at its edges while something is dragged over it.
 */
public final class ArrowImage extends BufferedImage {

  public ArrowImage(int width, int height, int direction) {
    super(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(UIManager.getColor("controlDkShadow"));
    int top = height / 4;
    int bottom = height - 1 - height / 4;
    int middle = height / 2;
    int near = width / 4;
    int far = width - 1 - width / 4;
    if (direction == 2) {
      g.fillPolygon(new int[] {far, far, near}, new int[] {top, bottom, middle}, 3);
    } else {
      g.fillPolygon(new int[] {near, near, far}, new int[] {top, bottom, middle}, 3);
    }
    g.dispose();
  }
}
