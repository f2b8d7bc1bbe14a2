package unnamed;

import java.awt.Rectangle;

/**
 * A script frame of the project: its bounds, its layer, the script or page it shows and whether it
 * is shown.
 */
public final class ObjectLayout {
  public Rectangle bounds;
  public int layer;
  public String url;
  public boolean enabled;

  public ObjectLayout(Rectangle bounds, int layer, String url, boolean enabled) {
    this.bounds = bounds;
    this.layer = layer;
    this.url = url;
    this.enabled = enabled;
  }
}
