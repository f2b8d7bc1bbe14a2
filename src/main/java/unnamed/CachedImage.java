package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * One image of the media catalogue: its file, the full-size image, a thumbnail scaled to fit a
 * square cell, and a short description. It is also what a catalogue tile hands over when it is
 * dragged onto a page.
 */
public final class CachedImage
{
  public File file;
  public String description = "";
  public BufferedImage original;
  public Image scaled;
  /**
   * Position of the thumbnail inside its cell.
   */
  public int offsetX;
  public int offsetY;
  /**
   * Size of the full image, -1 while it is not loaded or could not be read.
   */
  public int width = -1;
  public int height = -1;

  private Component observer;

  public CachedImage(File file, Component observer)
  {
    this.file = file;
    this.observer = observer;
  }

  /**
   * Reads the file again, waiting until it is fully loaded. A file that cannot be read leaves
   * original null and the size at -1.
   */
  public final void loadImage()
  {
    flushImages();

    Image source = observer.getToolkit().createImage(file.getPath());
    MediaTracker tracker = new MediaTracker(observer);
    tracker.addImage(source, 0);
    try
    {
      tracker.waitForID(0);
    }
    catch (InterruptedException e)
    {
    }

    width = source.getWidth(null);
    height = source.getHeight(null);

    if (width > 0 && height > 0)
    {
      // Copied into a translucent compatible image so any alpha in the source is kept.
      original = AppResources.mainWindow.graphicsConfig.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
      Graphics2D g = original.createGraphics();
      g.drawImage(source, 0, 0, null);
      g.dispose();

      description = new StringBuffer(String.valueOf(width)).append(" x ").append(height).toString();
    }
    else
    {
      width = -1;
      height = -1;
      description = "";
    }

    source.flush();
  }

  /**
   * Makes the thumbnail fit a cell of cellWidth pixels, centred in the part of the tile above its
   * name. Images smaller than that keep their size.
   */
  public final void scale(int cellWidth)
  {
    if (original == null || cellWidth <= 0)
      return;

    int cellHeight = Math.max(1, cellWidth - 12);
    double factor = Math.min(1.0d, Math.min((double) cellWidth / (double) width, (double) cellHeight / (double) height));
    int scaledWidth = Math.max(1, (int) Math.round(width * factor));
    int scaledHeight = Math.max(1, (int) Math.round(height * factor));

    if (scaled != null)
      scaled.flush();

    BufferedImage thumbnail = AppResources.mainWindow.graphicsConfig.createCompatibleImage(scaledWidth, scaledHeight, Transparency.TRANSLUCENT);
    Graphics2D g = thumbnail.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawImage(original, 0, 0, scaledWidth, scaledHeight, null);
    g.dispose();

    scaled = thumbnail;
    offsetX = (cellWidth - scaledWidth) / 2 + 3;
    offsetY = (cellHeight - scaledHeight) / 2 + 4;
  }

  /**
   * Releases both images; loadImage reads them again.
   */
  public final void flushImages()
  {
    if (original != null)
      original.flush();
    if (scaled != null)
      scaled.flush();

    original = null;
    scaled = null;
  }
}
