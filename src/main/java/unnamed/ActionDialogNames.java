package unnamed;

/**
 * Texts of the action dialogs, filled by ImageLoader from the "#start action dialog" section.
 */
public final class ActionDialogNames {
   public static String[] names;
}
