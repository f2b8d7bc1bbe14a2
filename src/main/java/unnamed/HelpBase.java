package unnamed;

/**
 * Adds nothing to AbsoluteContainer beyond a public no-argument constructor.
 */
public class HelpBase extends AbsoluteContainer {

    public HelpBase() {
    }
}
