/*
 * Paints only a one-pixel border, in the look-and-feel dark shadow colour, around the component's
 * full bounds.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

public final class ShadowFrame extends JComponent {
  
  public final void paintComponent(Graphics g) {
    g.setColor(UIManager.getColor("controlDkShadow")); //$NON-NLS-1$
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
