package unnamed;

/**
 * A rectangle that the eight drag handles resize, one edge at a time, by the distance dragged from
 * the press point.
 */
public interface ResizeTarget {

	public void resizeTop(int diff);

	public void resizeBottom(int diff);

	public void resizeLeft(int diff);

	public void resizeRight(int diff);
}
