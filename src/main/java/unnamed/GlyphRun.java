/*
 * One drawable piece of a text line. A run is either a single tab or space cell that draws no
 * characters, or a span of cells drawn with one format as a single GlyphVector. The GlyphVector is
 * built on the first paint that passes the clip test. Either kind can add an underline at a fixed
 * offset below the baseline.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.GlyphVector;

public final class GlyphRun {
	
	private int x;
	private int y;
	
	private boolean underlined;
	private int underlineY;
	private int underlineStartX;
	private int underlineEndX;
	
	private char[] chars;
	private CharCell glyph;
	private GlyphVector vector;
	
	private Rectangle bounds;
	
	/**
	 * Whitespace run. chars stays empty, so paint draws only the underline, and only when the
	 * cell's selectable flag is set.
	 */
	public GlyphRun(GlyphRunLayout owner, CharCell glyph) {
		this.glyph = glyph;
		this.chars = new char[0];
		
		x = glyph.x;
		y = glyph.baseline;
		
		this.underlined = glyph.selectable;
		
		if (underlined) {
			underlineStartX = glyph.x;
			underlineY = glyph.baseline + glyph.bottomMargin + 1;
			underlineEndX = glyph.x + glyph.width;
		}
		
		bounds = new Rectangle(glyph.x, glyph.baseline, glyph.width, glyph.tabStop);
	}
	
	/**
	 * Takes the first character of each cell's text from startIndex up to, but not including,
	 * endIndex. Bounds start from the format cell's getBounds and are passed to each cell's
	 * unionBounds.
	 */
	public GlyphRun(GlyphRunLayout owner, int startIndex, int endIndex, CharCell glyph) {
		this.glyph = glyph;
		
		bounds = glyph.getBounds();
		
		int offset = 0;
		
		chars = new char[endIndex - startIndex];
		
		for (int i = startIndex; i < endIndex; i++) {
			chars[offset] = owner.glyphs.get(i).text.charAt(0);
			
			owner.glyphs.get(i).unionBounds(bounds);
			
			offset++;
		}
		
		x = glyph.x;
		y = glyph.baseline;
		
		underlined = glyph.selectable;
		
		if (underlined) {
			underlineStartX = glyph.x;
			underlineY = glyph.baseline + glyph.bottomMargin + 1;
			
			CharCell ch = owner.glyphs.get(endIndex - 1);
			
			// The underline ends at the right edge of the last cell in the span.
			underlineEndX = ch.x + ch.width;
		}
	}
	
	public final void paint(Graphics2D g, Shape clippingBounds) {
		// A null clip paints everything; otherwise the run is skipped when the clip misses its
		// bounds.
		if (clippingBounds == null || clippingBounds.intersects(bounds.x, bounds.y, bounds.width, bounds.height)) {
			// Built once, with the render context of the first visible paint, and reused
			// afterwards.
			if (vector == null && chars.length > 0) {
				vector = glyph.font.createGlyphVector(g.getFontRenderContext(), chars);
			}
			
			g.setColor(glyph.color);
			
			if (vector != null) {
				g.drawGlyphVector(vector, x, y);
			}
			
			if (underlined) {
				g.drawLine(underlineStartX, underlineY, underlineEndX, underlineY);
			}
		}
	}
	
}
