package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * One character of a rich text (TextModel) with its own font, colour, underline flag and link.
 * The metric fields are filled by TextLayouter.measureLine and the position fields by the row
 * layout; their meanings follow those two classes.
 */
public final class CharCell
{
	public String text;
	public Color color;
	public Font font;
	public boolean selectable; // underlined
	public CxLink style;
	public GlyphRunLayout listener; // the row holding this cell

	public boolean isNewline;
	public boolean isTab;
	public boolean isSpace;

	public int x;
	public int y;
	public int width;
	public int height;
	public int baseline;
	public int descent;
	public int leftMargin;
	public int rightMargin;
	public int topMargin;
	public int bottomMargin;
	public int lineIndex;
	public float scale;

	public int lineNumber;
	public int columnIndex;
	public int wrapIndex;
	public int tabStop;
	public Rectangle bounds;

	/**
	 * A cell without a link: its link is an empty, disabled one, so every cell has one to show,
	 * save and copy onto the text.
	 */
	public CharCell(char ch, int rgb, Font font, boolean underline)
	{
		this(ch, rgb, font, underline, new CxLink());
	}

	public CharCell(char ch, int rgb, Font font, boolean underline, CxLink link)
	{
		text = String.valueOf(ch);
		color = new Color(rgb);
		this.font = font;
		selectable = underline;
		style = link;
		isNewline = ch == '\n';
		isTab = ch == '\t';
		isSpace = ch == ' ';
		bounds = new Rectangle();
	}

	/**
	 * Same font, colour, underline and link.
	 */
	public final boolean sameFormat(CharCell other)
	{
		return font.equals(other.font) && color.getRGB() == other.color.getRGB()
			&& selectable == other.selectable
			&& (style == null ? other.style == null : style.equals(other.style));
	}

	public final boolean isEmpty()
	{
		return isNewline || isTab || Character.isWhitespace(text.charAt(0));
	}

	public final void setColor(int rgb)
	{
		color = new Color(rgb);
	}

	public final void setFontName(String name)
	{
		font = new Font(name, font.getStyle(), font.getSize()).deriveFont(font.getSize2D());
	}

	public final void setFontSize(float size)
	{
		font = font.deriveFont(size);
	}

	public final void setBold(boolean bold)
	{
		font = font.deriveFont(bold ? font.getStyle() | Font.BOLD : font.getStyle() & ~Font.BOLD);
	}

	public final void setItalic(boolean italic)
	{
		font = font.deriveFont(italic ? font.getStyle() | Font.ITALIC : font.getStyle() & ~Font.ITALIC);
	}

	public final void setSelectable(boolean underline)
	{
		selectable = underline;
	}

	public final void setStyle(CxLink link)
	{
		style = link;
	}

	public final Rectangle getBounds()
	{
		return new Rectangle(x, y, width, height);
	}

	public final void unionBounds(Rectangle r)
	{
		r.add(getBounds());
	}

	/**
	 * Draws the character on its baseline, and the underline one pixel below the underline
	 * offset, as GlyphRun does for whole runs.
	 */
	public final void paintGlyph(Graphics2D g)
	{
		g.setColor(color);
		if (!isNewline && !isTab) {
			g.setFont(font);
			g.drawString(text, x, baseline);
		}
		if (selectable) {
			int lineY = baseline + bottomMargin + 1;
			g.drawLine(x, lineY, x + width, lineY);
		}
	}

	/**
	 * Puts the caret in front of this cell. On the same line it takes the ascent, descent and
	 * slant of the cell before it, the one whose style new input continues.
	 */
	public final void placeIn(Component caret, CharCell previous)
	{
		CharCell ref = (previous != null && previous != this && previous.lineNumber == lineNumber
			&& !previous.isNewline) ? previous : this;
		int h = Math.max(1, ref.leftMargin + ref.rightMargin);
		int slant = Math.round(Math.abs(ref.scale) * h);
		caret.setBounds(x - slant / 2, baseline - ref.leftMargin, slant + 2, h);
	}

	/**
	 * A copy with the same format, metrics and position; it belongs to no row yet.
	 */
	public final CharCell copy()
	{
		CharCell c = new CharCell(text.charAt(0), color.getRGB(), font, selectable,
			style == null ? null : style.copy());
		c.x = x; c.y = y; c.width = width; c.height = height;
		c.baseline = baseline; c.descent = descent;
		c.leftMargin = leftMargin; c.rightMargin = rightMargin;
		c.topMargin = topMargin; c.bottomMargin = bottomMargin;
		c.lineIndex = lineIndex; c.scale = scale;
		c.lineNumber = lineNumber; c.columnIndex = columnIndex;
		c.wrapIndex = wrapIndex; c.tabStop = tabStop;
		if (bounds != null) c.bounds = new Rectangle(bounds);
		return c;
	}

	/**
	 * Equal text, format and position.
	 */
	public final boolean equals(Object obj)
	{
		if (obj == this) return true;
		if (!(obj instanceof CharCell)) return false;
		CharCell other = (CharCell)obj;
		return text.equals(other.text) && sameFormat(other)
			&& x == other.x && y == other.y && lineNumber == other.lineNumber;
	}

	public final int hashCode()
	{
		return text.hashCode() ^ (x << 16) ^ y;
	}

	public final String toString()
	{
		return text;
	}
}
