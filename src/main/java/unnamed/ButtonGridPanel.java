package unnamed;

import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Titled panel holding the nine alignment buttons.
 */
public final class ButtonGridPanel extends JPanel {
   public ButtonGridPanel() {
      super(new GridBagLayout());
      setBorder(BorderFactory.createTitledBorder(ArrangeNames.names[2]));

      // Buttons fill the 3x3 grid row by row
      ImageButton buttons[] = new ImageButton[9];
      buttons[0] = AppContext.ToolbarIcons.topLeft.createButton();
      buttons[1] = AppContext.ToolbarIcons.top.createButton();
      buttons[2] = AppContext.ToolbarIcons.topRight.createButton();
      buttons[3] = AppContext.ToolbarIcons.left.createButton();
      buttons[4] = AppContext.ToolbarIcons.center.createButton();
      buttons[5] = AppContext.ToolbarIcons.right.createButton();
      buttons[6] = AppContext.ToolbarIcons.bottomLeft.createButton();
      buttons[7] = AppContext.ToolbarIcons.bottom.createButton();
      buttons[8] = AppContext.ToolbarIcons.bottomRight.createButton();

      // The GridBagLayout set in the constructor is replaced here, so add order alone decides
      // where each button lands; index 4 is the centre.
      setLayout(new GridLayout(3, 3, 1, 1));
      for (int i = 0; i < buttons.length; i++) add(buttons[i]);
   }
}
