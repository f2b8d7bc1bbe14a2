/*
 * Static holder for a string array that starts out null.
 */
package unnamed;

public final class MessageStrings {

    public static String[] strings;

    public MessageStrings() {
	super();
    }

}
