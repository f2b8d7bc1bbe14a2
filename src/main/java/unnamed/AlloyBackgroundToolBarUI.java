/*
 * Paints an opaque component's background before the normal paint. A plain color fills the whole
 * area, while colors of types e and k take the branches below, steered by the static flag cf.n.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyToolBarUI;
import com.incors.plaf.e;
import com.incors.plaf.k;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

public final class AlloyBackgroundToolBarUI extends AlloyToolBarUI {
	
	public static final ComponentUI createUI(JComponent c) {
		return new AlloyBackgroundToolBarUI();
	}
	
	
	public final void update(Graphics g, JComponent c) {
		
		final boolean vp = com.incors.plaf.alloy.cf.n;
		
		if (c.isOpaque()) {
			
			Color b = c.getBackground();
			
			if (b != null) { 
			
				// An e color is swapped for pe.a() when the component is enabled and the flag is
				// clear, and for pe.b() in every other case.
				if (b instanceof e) {
					
					e pe = (e)b;
					
					if (c.isEnabled()) {
						b = pe.a();
						if (vp) {
							b = pe.b();
						}
					} else {
						b = pe.b();	
					}
				}
				
				if (b instanceof k) {
				
					if (c instanceof JToolBar && ((JToolBar)c).getOrientation() == SwingConstants.HORIZONTAL) {
						
						((k)b).b(g, 0, 0, c.getWidth(), c.getHeight());
						
						// With the flag clear, a horizontal toolbar stops after the b call and
						// paints its content without the fill below.
						if (!vp) {
							paint(g, c);
							return;
						}
					}
					
					((k)b).a(g, 0, 0, c.getWidth(), c.getHeight());
					
					if (vp) {
						g.setColor(b);
						g.fillRect(0, 0, c.getWidth(), c.getHeight());
					}
				
				} else {
					
					g.setColor(b);
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			}
		}
		
		paint(g, c);
	}
}
