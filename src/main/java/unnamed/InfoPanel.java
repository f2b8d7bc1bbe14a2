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
		
		AppResources.defaultHolder.set(2, 1, 2, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.toolbarIcons.topItem.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.toolbarIcons.leftItem.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.toolbarIcons.middleLeftItem.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(3, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.toolbarIcons.middleRightItem.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(4, 2, 1, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.toolbarIcons.rightItem.createButton(), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 3, 2, 1, 0.0, 0.0, 10, 0, new Insets(1, 1, 1, 1), 0, 0);
		add(AppContext.toolbarIcons.bottomItem.createButton(), AppResources.defaultHolder);
	}
}
