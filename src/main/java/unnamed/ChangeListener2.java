package unnamed;

/**
 * Callback for a SliderSpinner; the adjusting and commit flags are passed as given.
 */
public interface ChangeListener2 {
	public void notifyChange(SliderSpinner source, boolean adjusting, boolean commit);
}
