/*
 * Absolutely positioned opaque panel in the look-and-feel control colour, with a one-pixel
 * control-text line along its bottom and right edges.
 */
package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class BorderedPanel extends JPanel
{
  public BorderedPanel()
  {
    super(null);
    setOpaque(true);
    setBackground(UIManager.getColor("control"));
    setBorder(
      BorderFactory.createMatteBorder(0, 0, 1, 1, 
      UIManager.getColor("controlText")));
  }
}
