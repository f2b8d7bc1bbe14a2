package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.IOException;

/**
 * The text of a page element as the page player draws it: each glyph at the place the editor laid
 * it out, with its font, colour and link. useImage and imageFormat tell whether the element shows
 * the pre-rendered text image instead, and in which format (-2 for gif).
 */
public final class PageText
{
  public CanvasView owner;
  public boolean useImage = false;
  public byte imageFormat = -2;

  private char[] chars;
  private Color[] colors;
  private Font[] fonts;
  private PlayerLink[] links;
  private int[] xs;
  private int[] baselines;

  /**
   * Reads a font table, a link table, then the rows: an alignment byte and the glyphs, each with
   * char, colour, font index, selectable flag, link index, x and baseline; selectable glyphs carry
   * three more ints.
   */
  public PageText(CanvasView owner, DataInput in) throws IOException
  {
    this.owner = owner;
    int n = in.readInt();
    Font[] fontTable = new Font[n];
    for (int i=0; i < n; i++)
      fontTable[i] = new Font(in.readUTF(), in.readInt(), in.readInt());
    n = in.readInt();
    PlayerLink[] linkTable = new PlayerLink[n];
    for (int i=0; i < n; i++)
      linkTable[i] = new PlayerLink(owner, in);
    int capacity = 64;
    int count = 0;
    this.chars = new char[capacity];
    this.colors = new Color[capacity];
    this.fonts = new Font[capacity];
    this.links = new PlayerLink[capacity];
    this.xs = new int[capacity];
    this.baselines = new int[capacity];
    int rows = in.readInt();
    for (int r=0; r < rows; r++)
    {
      in.readByte();
      int m = in.readInt();
      for (int a=0; a < m; a++)
      {
        if (count == capacity)
        {
          capacity *= 2;
          this.grow(capacity);
        }
        this.chars[count] = in.readChar();
        this.colors[count] = new Color(in.readInt());
        this.fonts[count] = fontTable[in.readShort()];
        boolean selectable = in.readBoolean();
        short link = in.readShort();
        // Glyphs without a link refer to an empty one, of type 0.
        this.links[count] = ((link >= 0) && (link < linkTable.length) && (linkTable[link].type > 0)) ? linkTable[link] : null;
        this.xs[count] = in.readInt();
        this.baselines[count] = in.readInt();
        if (selectable)
        {
          in.readInt();
          in.readInt();
          in.readInt();
        }
        count++;
      }
    }
    this.grow(count);
  }

  private PageText()
  {
  }

  /**
   * An empty text for an element that has none.
   */
  public PageText(CanvasView owner)
  {
    this.owner = owner;
    this.chars = new char[0];
    this.colors = new Color[0];
    this.fonts = new Font[0];
    this.links = new PlayerLink[0];
    this.xs = new int[0];
    this.baselines = new int[0];
  }

  private void grow(int size)
  {
    char[] c = new char[size];
    Color[] co = new Color[size];
    Font[] f = new Font[size];
    PlayerLink[] l = new PlayerLink[size];
    int[] x = new int[size];
    int[] b = new int[size];
    int n = Math.min(size, this.chars.length);
    System.arraycopy(this.chars, 0, c, 0, n);
    System.arraycopy(this.colors, 0, co, 0, n);
    System.arraycopy(this.fonts, 0, f, 0, n);
    System.arraycopy(this.links, 0, l, 0, n);
    System.arraycopy(this.xs, 0, x, 0, n);
    System.arraycopy(this.baselines, 0, b, 0, n);
    this.chars = c;
    this.colors = co;
    this.fonts = f;
    this.links = l;
    this.xs = x;
    this.baselines = b;
  }

  /**
   * The same text for another element; its links belong to that element.
   */
  public final PageText copyFor(CanvasView newOwner)
  {
    PageText copy = new PageText();
    copy.owner = newOwner;
    copy.useImage = this.useImage;
    copy.imageFormat = this.imageFormat;
    copy.chars = this.chars;
    copy.colors = this.colors;
    copy.fonts = this.fonts;
    copy.xs = this.xs;
    copy.baselines = this.baselines;
    copy.links = new PlayerLink[this.links.length];
    for (int i=0; i < this.links.length; i++)
      copy.links[i] = (this.links[i] != null) ? this.links[i].copyFor(newOwner) : null;
    return copy;
  }

  /**
   * The owner's value for key; the text image is named after the owner's NUM_1 key.
   */
  public final RecordKey getItemName(Object key)
  {
    return this.owner.getKey(key);
  }

  public final void drawText(Graphics g)
  {
    for (int i=0; i < this.chars.length; i++)
    {
      if (Character.isWhitespace(this.chars[i]))
        continue;
      g.setFont(this.fonts[i]);
      g.setColor(this.colors[i]);
      g.drawString(String.valueOf(this.chars[i]), this.xs[i], this.baselines[i]);
    }
  }

  /**
   * The link of the glyph under x, y, or null.
   */
  public final PlayerLink linkAt(Component target, int x, int y)
  {
    for (int i=0; i < this.chars.length; i++)
    {
      if (this.links[i] == null)
        continue;
      FontMetrics metrics = target.getFontMetrics(this.fonts[i]);
      if ((x >= this.xs[i]) && (x < this.xs[i] + metrics.charWidth(this.chars[i]))
          && (y >= this.baselines[i] - metrics.getAscent()) && (y < this.baselines[i] + metrics.getDescent()))
        return this.links[i];
    }
    return null;
  }
}
