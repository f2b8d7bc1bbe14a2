/*
 * Callback type with one method receiving an integer index.
 */
package unnamed;

public interface IndexHandler {
	public void handleIndex(int i);
}
