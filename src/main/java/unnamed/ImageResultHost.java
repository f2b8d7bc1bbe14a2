package unnamed;

import java.awt.image.BufferedImage;

/**
 * A modal image filter dialog of the image editor: it is shown with the image to work on, and
 * once it returns it tells whether the user accepted and gives the filtered image.
 */
public interface ImageResultHost
{
  public void setSourceImage(BufferedImage image, int width, int height);

  public boolean isAccepted();

  public BufferedImage getResult();
}
