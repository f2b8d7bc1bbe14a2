package unnamed;

/**
 * Implementations receive the ColorButton concerned. No other contract is defined.
 */
public interface EventHandler {
    public void handle(ColorButton button);
}
