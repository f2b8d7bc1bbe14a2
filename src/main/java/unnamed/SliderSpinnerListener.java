package unnamed;

/**
 * Callback for a SliderSpinner; the adjusting and commit flags are passed as given.
 */
public interface SliderSpinnerListener {
	public void notifyChange(SliderSpinner source, boolean adjusting, boolean commit);
}
