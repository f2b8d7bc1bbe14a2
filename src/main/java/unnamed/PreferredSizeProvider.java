/*
 * Declares one method for types that report a preferred size as a Dimension.
 */
package unnamed;

import java.awt.Dimension;

public interface PreferredSizeProvider {
    Dimension getPreferredSize();
}
