package unnamed;

import java.awt.GraphicsEnvironment;

/**
 * The font families installed on this system, looked up once at start-up. The font pickers of the
 * style bars list them.
 */
public final class FontRegistry {
    private String[] families;

    public FontRegistry() {
        families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }

    public final String[] getFamilies() {
        return families;
    }
}
