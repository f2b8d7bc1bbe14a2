package unnamed;

/**
 * Texts of the project tree panel, filled by ImageLoader from the "#start projectmanagement" section.
 */
public final class MenuText {
   public static String[] strings;
}
