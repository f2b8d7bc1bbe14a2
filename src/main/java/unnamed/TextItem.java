/*
 * Paints one fixed string for a MessageArea, measuring its width once from the owner's font
 * metrics.
 */
package unnamed;

import java.awt.Graphics;

public final class TextItem extends PaintItem {
	private String text;
	public final MessageArea owner;

	public TextItem(MessageArea owner, String text) {
		super(owner);
		
		this.owner = owner;
		this.text = text;
		
		width = MessageArea.fontMetricsOf(owner).stringWidth(this.text);
	}
	
	public final void paint(Graphics g, int originX, int originY) {
		// Adds the ascent so that originY is the text's top, not its baseline.
		g.drawString(text, originX, originY + MessageArea.ascentOf(owner));
	}

	public static final String getText(TextItem temp) {
		return temp.text;
	}
}
