/*
 * Contract for writing a BufferedImage to a file, with an availability check.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

public interface ImageExporter {

	public boolean isAvailable();

	public void write(BufferedImage image, File fileToWrite);
}
