/*
 * Holds one mutable string in a public field.
 */
package unnamed;

public final class NamedText
{
  public String text;

  public NamedText(String text)
  {
    this.text = text;
  }
}
