package unnamed;

/**
 * Something a waiting dialog can stop: ProgressDialog calls cancel when the user presses its
 * cancel button.
 */
public interface EventSource
{
  public void cancel();
}
