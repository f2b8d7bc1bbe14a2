/*
 * Panel with a titled border showing the fit-width, fit-height and fit-size toolbar buttons side
 * by side.
 */
package unnamed;

import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class TitledButtonPanel extends JPanel
{
    public TitledButtonPanel()
    {
        super(new GridBagLayout());

        this.setBorder(BorderFactory.createTitledBorder(ArrangeNames.names[2]));

        // Replaces the GridBagLayout passed to super: one row of three cells with 10-pixel
        // horizontal gaps.
        this.setLayout(new GridLayout(1, 3, 10, 1));

                this.add(AppContext.ToolbarIcons.fitWidth.createButton());
                this.add(AppContext.ToolbarIcons.fitHeight.createButton());
                this.add(AppContext.ToolbarIcons.fitSize.createButton());

    }
}
