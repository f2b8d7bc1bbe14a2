package unnamed;

/**
 * The two dialog switcher labels, filled by ImageLoader from the "#start dia switcher" section.
 */
public final class SceneSwitcherTexts {
   public static String[] strings;
}
