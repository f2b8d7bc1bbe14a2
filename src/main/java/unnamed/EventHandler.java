package unnamed;

/**
 * Implementations receive the ColorChooserPanel whose colour the user changed.
 */
public interface EventHandler {
    public void handle(ColorChooserPanel button);
}
