package unnamed;

import java.awt.Color;

/**
 * Receives the colour the user picks with the pipette (tool mode 2); the receiver registers as
 * AppResources.colorPickTarget before switching to that mode.
 */
public interface ColorPickTarget {
    public void pickColor(Color color);
}
