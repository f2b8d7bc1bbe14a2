/*
 * Builds a titled panel of nine alignment buttons laid out as a 3x3 grid, one button per alignment
 * position from top-left to bottom-right. Each button comes from the matching toolbar icon entry.
 */
package unnamed;

import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class ButtonGridPanel extends JPanel {
   public ButtonGridPanel() {
      super(new GridBagLayout());
      setBorder(BorderFactory.createTitledBorder(ArrangeNames.names[2]));

      // Buttons fill the 3x3 grid row by row
      ImageButton buttons[] = new ImageButton[9];
      // Array order is the grid order: indices 0-2 are the top row, 3-5 the middle row and 6-8 the
      // bottom row, so the center button sits at index 4.
      buttons[0] = AppContext.ToolbarIcons.alignTopLeft.createMenuButton();
      buttons[1] = AppContext.ToolbarIcons.alignTop.createMenuButton();
      buttons[2] = AppContext.ToolbarIcons.alignTopRight.createMenuButton();
      buttons[3] = AppContext.ToolbarIcons.alignLeft.createMenuButton();
      buttons[4] = AppContext.ToolbarIcons.alignCenter.createMenuButton();
      buttons[5] = AppContext.ToolbarIcons.alignRight.createMenuButton();
      buttons[6] = AppContext.ToolbarIcons.alignBottomLeft.createMenuButton();
      buttons[7] = AppContext.ToolbarIcons.alignBottom.createMenuButton();
      buttons[8] = AppContext.ToolbarIcons.alignBottomRight.createMenuButton();

      // Three rows and three columns with a 1-pixel gap; components added in array order fill each
      // row from left to right.
      setLayout(new GridLayout(3, 3, 1, 1));
      for (int i = 0; i < buttons.length; i++) add(buttons[i]);
   }
}
