/*
 * Builds a titled panel of six alignment buttons, each made from a toolbar icon and placed in a
 * GridBagLayout as a cross. The top-edge button sits above a row of left, both centring and right
 * buttons, with the bottom-edge button below. This panel only places the buttons; their actions
 * come with each icon's createButton.
 */
package unnamed;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class InfoPanel extends JPanel {
	
	public InfoPanel() {
		super(new GridBagLayout());
		
		setBorder(BorderFactory.createTitledBorder(ArrangeNames.names[3]));
		setLayout(new GridBagLayout());
		
		// The shared constraints holder is reset before every add. The top and bottom buttons
		// start at column 2 and span two columns, so they sit over the middle pair of row 2.
		AppResources.defaultHolder.set(2, 1, 2, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.ToolbarIcons.alignTopEdges.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.ToolbarIcons.alignLeftEdges.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.ToolbarIcons.centerVertically.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(3, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.ToolbarIcons.centerHorizontally.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(4, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.ToolbarIcons.alignRightEdges.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 3, 2, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.ToolbarIcons.alignBottomEdges.createButton(), AppResources.defaultHolder);
	}
}
