/*
 * A contract for a component whose colour can be read, changed and reset.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;

public interface ColorableComponent {
    
    JComponent getComponent();
    Color getColor();
    
    // Farbänderung vornehmen
    void setColor(Color newColor);
    
    void reset();
}
