package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Application-wide mutable state shared through static fields, with no synchronization.
 */
public final class Globals
{

	public static int sequence = 0;

	public static PageLoader mainFrame;

	public static Vector pending = new Vector();

	public static Hashtable cache;

	public static ApplicationPanel current = null;

	public static int currentIndex = -1;

	public static boolean changed = false;

	public static Vector history = new Vector();

	public static AboutPopupMenu lastState;

	public static SelectedItem selectedItem = null;

	public static ViewPanel selectedTool = null;

	// ARGB 0xFFD7D7D7
	public static int lightColor = -2631721;

	// ARGB 0xFFD2D2D2
	public static int darkColor = -2960686;

	public static boolean enabled = true;

	/**
	 * True while PageLoader loads a page; page switches and animations wait for it.
	 */
	public static boolean dirty = false;

}
