package unnamed;

/**
 * The owner of an editor scroll bar: told to redraw its content after the bar's value changed.
 */
public interface ModelListener {
    public void refreshView();
}
