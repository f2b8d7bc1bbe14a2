package unnamed;

/**
 * The Class MessageTextTable.
 */
public final class MessageTextTable {
    
    /** The message texts. */
    public static String messageTexts[];

}
