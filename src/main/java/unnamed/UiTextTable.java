package unnamed;

/**
 * The Class UiTextTable.
 */
public final class UiTextTable {
    
    /** The labels. */
    public static String labels[];

}
