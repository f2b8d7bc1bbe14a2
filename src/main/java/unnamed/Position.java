/*
 * Left and top coordinates, plus a gap that starts at zero.
 */
package unnamed;

public final class Position
{
  public int left;
  public int top;
  public int gap = 0;
  
  public Position(int left, int top)
  {
    this.left = left;
    this.top = top;
  }
}
