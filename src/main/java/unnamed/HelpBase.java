package unnamed;

/**
 * Adds nothing to BasePanel beyond a public no-argument constructor.
 */
public class HelpBase extends BasePanel {

    public HelpBase() {
    }
}
