package unnamed;

/**
 * Texts of the font panel (section "fontpanel"): font, size and colour labels, then the tooltips
 * of bold, italic, underline and the four alignments. ImageLoader fills it.
 */
public final class FontPanelNames {

    public static String[] names;
}
