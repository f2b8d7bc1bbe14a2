/*
 * Component that draws a vertical line down its left edge in its background colour.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

public final class SeparatorLine extends Component {
	
	public SeparatorLine () {
	}
	
	@Override
	public final void paint (Graphics graphics) {
		graphics.setColor(this.getBackground());
		graphics.drawLine(0, 0, 0, this.getSize().height);
	}
 
}
