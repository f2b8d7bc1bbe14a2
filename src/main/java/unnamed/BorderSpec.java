/*
 * Holds the colors and integer metrics for one border appearance, with separate colors for the
 * normal, pressed, disabled and focus states. The no-argument constructor fills grey defaults, and
 * the long constructor takes every value as given. copy() builds an independent instance with
 * fresh Color objects. equals and hashCode work over the same sixteen fields (style, eleven colors
 * and four metrics), so they stay consistent with each other.
 */
package unnamed;

import java.awt.Color;
import java.util.Objects;

public final class BorderSpec {
	
	public byte style;
	public Color highlight;
	public Color shadow;
	public Color face;
	public Color text;
	public Color border;
	
	public Color pressedFace;
	public Color pressedShadow;
	public Color pressedHighlight;
	
	public Color disabledText;
	public Color disabledFace;
	public Color focus;
	
	public int lineWidth;
	public int gap;
	public int offset;
	public int depth;
	

	/**
	 * The pressed colors get the same values as the normal face, shadow and highlight, so a
	 * default border shows no color change when pressed; style starts at 0 and every metric at 1.
	 */
	public BorderSpec() {
		this.style = 0;
		this.highlight = new Color(255, 255, 255);
		this.shadow = new Color(130, 130, 130);
		this.face = new Color(210, 210, 210);
		this.text = new Color(0, 0, 0);
		this.border = new Color(0, 0, 0);
		
		this.pressedFace = new Color(210, 210, 210);
		this.pressedShadow = new Color(130, 130, 130);
		this.pressedHighlight = new Color(255, 255, 255);
		
		this.disabledText = new Color(64, 64, 64);
		this.disabledFace = new Color(192, 192, 192);
		this.focus = new Color(0, 0, 0);
		
		this.lineWidth = 1;
		this.gap = 1;
		this.offset = 1;
		this.depth = 1;
	}
	
	/**
	 * Stores the arguments without checks; a null color passed here later makes copy() and equals
	 * throw NullPointerException when they dereference it.
	 */
	public BorderSpec(byte n, 
			Color highlight, Color shadow, Color face, Color text, Color border,
			Color pressedFace, Color pressedShadow, Color pressedHighlight,
			Color disabledText, Color disabledFace, Color focus,
			int lineWidth, int gap, int offset, int depth) {
		this.style = n;
		this.highlight = highlight;
		this.shadow = shadow;
		this.face = face;
		this.text = text;
		this.border = border;
		this.pressedFace = pressedFace;
		this.pressedShadow = pressedShadow;
		this.pressedHighlight = pressedHighlight;
		this.disabledText = disabledText;
		this.disabledFace = disabledFace;
		this.focus = focus;
		this.lineWidth = lineWidth;
		this.gap = gap;
		this.offset = offset;
		this.depth = depth;
	}

	/**
	 * Each color is rebuilt from getRGB() with hasalpha set to true, so the alpha channel survives
	 * and the copy shares no Color instance with this one; the defaults made by new BorderSpec()
	 * are all overwritten.
	 */
	public final BorderSpec copy() {
		BorderSpec spec = new BorderSpec();
		spec.style = this.style;
		spec.highlight = new Color(this.highlight.getRGB(), true);
		spec.shadow = new Color(this.shadow.getRGB(), true);
		spec.face = new Color(this.face.getRGB(), true);
		spec.text = new Color(this.text.getRGB(), true);
		spec.border = new Color(this.border.getRGB(), true);
		
		spec.pressedFace = new Color(this.pressedFace.getRGB(), true);
		spec.pressedShadow = new Color(this.pressedShadow.getRGB(), true);
		spec.pressedHighlight = new Color(this.pressedHighlight.getRGB(), true);
		
		spec.disabledText = new Color(this.disabledText.getRGB(), true);
		spec.disabledFace = new Color(this.disabledFace.getRGB(), true);
		spec.focus = new Color(this.focus.getRGB(), true);
		
		spec.lineWidth = this.lineWidth;
		spec.gap = this.gap;
		spec.offset = this.offset;
		spec.depth = this.depth;
		
		return spec;
	}

	/**
	 * Compares style, every color by Color.equals (the packed ARGB value) and the four metrics. It
	 * returns false at the first difference, or when o is not a BorderSpec, which includes null.
	 */
	public final boolean equals(Object o) {
		BorderSpec spec;
		
		if (o instanceof BorderSpec) {
			spec = (BorderSpec)o;
			if (spec.style != this.style) return false;
			if (!spec.highlight.equals(this.highlight)) return false;
			if (!spec.shadow.equals(this.shadow)) return false;
			if (!spec.face.equals(this.face)) return false;
			if (!spec.text.equals(this.text)) return false;
			if (!spec.border.equals(this.border)) return false;
			
			if (!spec.pressedFace.equals(this.pressedFace)) return false;
			if (!spec.pressedShadow.equals(this.pressedShadow)) return false;
			if (!spec.pressedHighlight.equals(this.pressedHighlight)) return false;
			
			if (!spec.disabledText.equals(this.disabledText)) return false;
			if (!spec.disabledFace.equals(this.disabledFace)) return false;
			if (!spec.focus.equals(this.focus)) return false;
			
			if (spec.lineWidth != this.lineWidth) return false;
			if (spec.gap != this.gap) return false;
			if (spec.offset != this.offset) return false;
			if (spec.depth != this.depth) return false;
		} else return false;
		return true;
	}

	/**
	 * Hashes the same sixteen fields that equals compares, so equal specs get equal hashes;
	 * autoboxing passes style and the ints in as Byte and Integer.
	 */
	public final int hashCode() {
		return Objects.hash(this.style, this.highlight, this.shadow, this.face, this.text, this.border,
				this.pressedFace, this.pressedShadow, this.pressedHighlight,
				this.disabledText, this.disabledFace, this.focus,
				this.lineWidth, this.gap, this.offset, this.depth);
	}
}
