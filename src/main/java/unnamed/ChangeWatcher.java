package unnamed;

/**
 * Change notification of a project: its listeners are told to update when the project changes.
 */
public interface ChangeWatcher {
  public interface Listener {
    public void update();
  }
}
