package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageSaverTest {

    @Test
    public void pastedImageIsSavedAsJpegInMedia() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 30);
        g.dispose();

        File file = ImageSaver.saveTemporaryImage(image);

        assertEquals("media", file.getParentFile().getName());
        assertTrue(file.getName().endsWith(".jpg"));
        BufferedImage read = ImageIO.read(file);
        assertEquals(40, read.getWidth());
        assertEquals(30, read.getHeight());
        assertTrue(new Color(read.getRGB(5, 5)).getRed() > 200);
        assertTrue(new Color(read.getRGB(35, 5)).getRed() < 60);
    }
}
