/*
 * Static holder for a string array that starts out null.
 */
package unnamed;

public final class ResourceStrings {

    public static String[] strings;

    public ResourceStrings() {
	super();
    }

}
