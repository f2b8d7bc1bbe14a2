/*
 * Interface exposing an `ImageExporter` source and mapping one File to another.
 */
package unnamed;

import java.io.File;

public interface FileLocator {
  ImageExporter getSource();

  File resolve(File file);
}
