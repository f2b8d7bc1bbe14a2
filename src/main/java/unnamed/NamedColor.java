/*
 * Pairs a display name with a Color, in two public mutable fields.
 */
package unnamed;

import java.awt.Color;

public final class NamedColor
{
  public String name;
  public Color color;

  public NamedColor(String str, Color c)
  {
    name = str;
    color = c;
  }
}
