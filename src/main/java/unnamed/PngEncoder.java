package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes one image to a stream in PNG format, keeping its alpha channel. The stream is left open.
 */
public final class PngEncoder
{
  private BufferedImage image;
  private OutputStream stream;

  public PngEncoder(BufferedImage image, OutputStream stream)
  {
    this.image = image;
    this.stream = stream;
  }

  public final void encode() throws IOException
  {
    ImageIO.write(image, "png", stream);
  }
}
