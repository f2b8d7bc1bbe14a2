/*
 * Lays out components left to right at their preferred sizes, wrapping to a new row when one would
 * pass the right inset, and reports a size that uses the same row count.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public final class WrapLayout implements LayoutManager {

	private int vgap;

	private int hgap;


	public WrapLayout(int vgap, int hgap) {
		this.vgap = vgap;
		this.hgap = hgap;
	}

	public final void addLayoutComponent(String name, Component comp) {
	}
	public final void removeLayoutComponent(Component comp) {
	}

	/**
	 * A component at the start of a row is always placed, even when it is too wide. Rows advance
	 * by vgap+hgap, not by component height. E.g. width 100, hgap 5, vgap 10 and three 40-wide
	 * components: x is 0 and then 45, and the third wraps to y 15.
	 */
	public final void layoutContainer(Container parent) {
		Component[] comps = parent.getComponents();
		Insets insets = parent.getInsets();

		int x = insets.left;
		int maxw = parent.getWidth() - insets.right;
		int y = insets.top;

		Dimension dim;
		for (int i = 0; i < comps.length; i++) {
			dim = comps[i].getPreferredSize();
			
			if (x > insets.left && (x + dim.width) > maxw) {
				x = insets.left;
				y += vgap + hgap;
			}

			comps[i].setBounds(x, y, dim.width, dim.height);
			x += dim.width + hgap;
		}
	}

	public final Dimension minimumLayoutSize(Container parent) {
		return computeSize(parent);
	}
	public final Dimension preferredLayoutSize(Container parent) {
		return computeSize(parent);
	}

	/**
	 * Width is the parent's current width; height is the top and bottom insets plus
	 * rowCount*(vgap+hgap), which gives 30 for the example above.
	 */
	private Dimension computeSize(Container parent) {
		Component[] comps = parent.getComponents();

		Insets i = parent.getInsets();       
		Dimension d = new Dimension(parent.getWidth(), i.top + i.bottom);

		int ypos = i.left;
		int maxw = d.width - i.right;

		int rowCount = 1;
		Dimension dim;

		for (int j = 0; j < comps.length; j++) {
			dim = comps[j].getPreferredSize();
			if (ypos > i.left && ypos + dim.width > maxw) {
				rowCount++;
				ypos = i.left;
			}
			ypos += dim.width + hgap;
		}

		d.height += rowCount * (vgap + hgap);
		return d;
	}
}
