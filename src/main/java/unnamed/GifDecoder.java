package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

/**
 * Reads the frames of an animated GIF file. Each frame is drawn over the ones before it, so every
 * frame is a full picture of the animation's size; getDelay gives its display time in
 * milliseconds.
 */
public final class GifDecoder {
  public int frameCount = 0;
  private Vector frames = new Vector();
  private Vector delays = new Vector();
  private int width = 0, height = 0;

  public final void read(String path) throws IOException {
    ImageInputStream stream = ImageIO.createImageInputStream(new File(path));
    ImageReader reader = null;
    try {
      Iterator readers = ImageIO.getImageReadersByFormatName("gif");
      if (!readers.hasNext()) throw new IOException("no GIF reader");
      reader = (ImageReader) readers.next();
      reader.setInput(stream, false);
      int count = reader.getNumImages(true);
      BufferedImage canvas = null;
      for (int i = 0; i < count; i++) {
        BufferedImage image = reader.read(i);
        Node frame = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
        int x = 0, y = 0, delay = 0;
        String disposal = "none";
        for (Node node = frame.getFirstChild(); node != null; node = node.getNextSibling()) {
          if (node.getNodeName().equals("ImageDescriptor")) {
            x = intAttribute(node, "imageLeftPosition");
            y = intAttribute(node, "imageTopPosition");
          } else if (node.getNodeName().equals("GraphicControlExtension")) {
            // the stored delay is in hundredths of a second
            delay = intAttribute(node, "delayTime") * 10;
            disposal = node.getAttributes().getNamedItem("disposalMethod").getNodeValue();
          }
        }
        if (canvas == null) {
          this.width = Math.max(screenWidth(reader), x + image.getWidth());
          this.height = Math.max(screenHeight(reader), y + image.getHeight());
          canvas = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
        }
        BufferedImage previous = copy(canvas);
        Graphics2D g = canvas.createGraphics();
        g.drawImage(image, x, y, null);
        g.dispose();
        this.frames.add(copy(canvas));
        this.delays.add(new Integer(delay));
        if (disposal.equals("restoreToBackgroundColor")) {
          g = canvas.createGraphics();
          g.setComposite(java.awt.AlphaComposite.Clear);
          g.fillRect(x, y, image.getWidth(), image.getHeight());
          g.dispose();
        } else if (disposal.equals("restoreToPrevious")) {
          canvas = previous;
        }
      }
      this.frameCount = this.frames.size();
    } finally {
      if (reader != null) reader.dispose();
      if (stream != null) stream.close();
    }
  }

  public final Dimension getFrameSize() {
    return new Dimension(this.width, this.height);
  }

  public final int getDelay(int index) {
    return ((Integer) this.delays.get(index)).intValue();
  }

  public final BufferedImage getFrame(int index) {
    return (BufferedImage) this.frames.get(index);
  }

  private static int intAttribute(Node node, String name) {
    Node attribute = node.getAttributes().getNamedItem(name);
    return attribute == null ? 0 : Integer.parseInt(attribute.getNodeValue());
  }

  private static int screenWidth(ImageReader reader) throws IOException {
    return screenValue(reader, "logicalScreenWidth");
  }

  private static int screenHeight(ImageReader reader) throws IOException {
    return screenValue(reader, "logicalScreenHeight");
  }

  private static int screenValue(ImageReader reader, String name) throws IOException {
    IIOMetadata metadata = reader.getStreamMetadata();
    if (metadata == null) return 0;
    Node root = metadata.getAsTree("javax_imageio_gif_stream_1.0");
    for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeName().equals("LogicalScreenDescriptor")) return intAttribute(node, name);
    }
    return 0;
  }

  private static BufferedImage copy(BufferedImage image) {
    BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = result.createGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();
    return result;
  }
}
