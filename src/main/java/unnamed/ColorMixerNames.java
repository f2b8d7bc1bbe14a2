package unnamed;

/**
 * Colour list texts, filled by ImageLoader from the "#start colormixer" section.
 */
public final class ColorMixerNames {
   public static String[] names;
}
