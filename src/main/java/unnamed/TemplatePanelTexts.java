package unnamed;

/**
 * Texts of the template panel, filled by ImageLoader from the "#start templatepanel" section.
 */
public final class TemplatePanelTexts {
   public static String[] values;
}
