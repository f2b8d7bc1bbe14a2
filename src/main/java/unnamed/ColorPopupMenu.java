/*
 * Builds a popup of seven menu items for a ColorList and sends each click back to that list
 * through the single actionPerformed below. The first item, followed by a separator, calls the
 * owner's reset; each of the other six calls the owner's load with a fixed palette file name.
 * Because one instance listens to all items, actionPerformed tells them apart by comparing the
 * event source with the stored fields.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup for a ColorList: the first item lets the user open a list file and each other item loads
 * one named palette.
 */
public final class ColorPopupMenu extends JPopupMenu implements ActionListener {

	/**
	 * Items are kept as fields so actionPerformed can match the event source against each one.
	 */
	private JMenuItem openItem;
	private JMenuItem webItem;
	private JMenuItem rgbItem;
	private JMenuItem redItem;
	private JMenuItem greenItem;
	private JMenuItem blueItem;
	private JMenuItem grayItem;

	private ColorList owner;

	public ColorPopupMenu(ColorList owner) {
		// The popup label comes from names[0], and the item labels use names 3 through 9 in field
		// order.
		super(ColorMixerNames.names[0]);

		this.owner = owner;
		this.openItem = new JMenuItem(ColorMixerNames.names[3], AppContext.IconLoader.loadIcon("open.gif"));
		this.webItem = new JMenuItem(ColorMixerNames.names[4], AppContext.IconLoader.loadIcon("rgb.gif"));
		this.rgbItem = new JMenuItem(ColorMixerNames.names[5], AppContext.IconLoader.loadIcon("rgb.gif"));
		this.redItem = new JMenuItem(ColorMixerNames.names[6], AppContext.IconLoader.loadIcon("red.gif"));
		this.greenItem = new JMenuItem(ColorMixerNames.names[7], AppContext.IconLoader.loadIcon("green.gif"));
		this.blueItem = new JMenuItem(ColorMixerNames.names[8], AppContext.IconLoader.loadIcon("blue.gif"));
		this.grayItem = new JMenuItem(ColorMixerNames.names[9], AppContext.IconLoader.loadIcon("gray.gif"));

		openItem.addActionListener(this);
		webItem.addActionListener(this);
		rgbItem.addActionListener(this);
		redItem.addActionListener(this);
		greenItem.addActionListener(this);
		blueItem.addActionListener(this);
		grayItem.addActionListener(this);

		// Sets one pixel of top and bottom margin and no side margin on each item, which keeps the
		// list compact.
		openItem.setMargin(new Insets(1, 0, 1, 0));
		webItem.setMargin(new Insets(1, 0, 1, 0));
		rgbItem.setMargin(new Insets(1, 0, 1, 0));
		redItem.setMargin(new Insets(1, 0, 1, 0));
		greenItem.setMargin(new Insets(1, 0, 1, 0));
		blueItem.setMargin(new Insets(1, 0, 1, 0));
		grayItem.setMargin(new Insets(1, 0, 1, 0));

		add(openItem);
		addSeparator();
		// In the menu, rgbItem appears before webItem, which is the reverse of their label order
		// (names 5 and 4).
		add(rgbItem);
		add(webItem);
		add(redItem);
		add(greenItem);
		add(blueItem);
		add(grayItem);
	}

	public final void actionPerformed(ActionEvent e) {
		// The checks run in turn and return on the first match; a source that matches no item does
		// nothing.
		if (e.getSource().equals(openItem)) {
			owner.reset();
			return;
		}

		if (e.getSource().equals(webItem)) {
			owner.load("web.dfp");
			return;
		}

		if (e.getSource().equals(rgbItem)) {
			owner.load("rgb.dfp");
			return;
		}

		if (e.getSource().equals(redItem)) {
			owner.load("red.dfp");
			return;
		}

		if (e.getSource().equals(greenItem)) {
			owner.load("green.dfp");
			return;
		}

		if (e.getSource().equals(blueItem)) {
			owner.load("blue.dfp");
			return;
		}

		if (e.getSource().equals(grayItem)) {
			owner.load("gray.dfp");
			return;
		}
	}
}
