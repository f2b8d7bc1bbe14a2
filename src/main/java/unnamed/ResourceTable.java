/*
 * Static lookup tables shared by index, plus byte classifiers. The four initialised arrays each
 * hold 25 entries, so one index picks matching entries in all of them; an empty string marks an
 * index with no file name. The other arrays have no initializer and stay null until assigned.
 */
package unnamed;

import java.awt.Cursor;

import javax.swing.ImageIcon;

public final class ResourceTable {
	/**
	 * Null until assigned; indexed like the other tables.
	 */
	public static DraggableToolAction tools[];

	public static ImageIcon icons[];

	public static Cursor cursors[];

	public static String labels[];

	// .xpg file names, by index
	public static String xpgFiles[] = {
		"", "container.xpg", "scrollpane.xpg", "text.xpg", "animator.xpg",
		"", "webcam.xpg", "button.xpg", "formular.xpg", "formular.xpg",
		"formular.xpg", "formular.xpg", "formular.xpg", "formular.xpg",
		"", "", "template.xpg", "formular.xpg", "",
		"ole.xpg", "", "", "", "", ""
	};

	// .exe file names, by index
	public static String exeFiles[] = {
		"", "container.exe", "scrollpane.exe", "text.exe", "animator.exe",
		"", "webcam.exe", "button.exe", "formular.exe", "formular.exe",
		"formular.exe", "formular.exe", "formular.exe", "formular.exe",
		"", "", "template.exe", "formular.exe", "",
		"ole.exe", "", "", "", "", ""
	};

	// .mov file names, by index
	public static String movFiles[] = {
		"", "container.mov", "scrollpane.mov", "text.mov", "animator.mov",
		"", "webcam.mov", "button.mov", "formular.mov", "formular.mov",
		"formular.mov", "formular.mov", "formular.mov", "formular.mov",
		"", "", "template.mov", "formular.mov", "",
		"ole.mov", "", "", "", "", ""
	};

	// version strings, by index; unset entries are null
	public static String macVersions[] = {
		null, "10.1", "10.4", "10.3", "10.6",
		"9", "10.7", "10.5", "11.2.3", "11.2.4",
		"11.2.5", "11.2.6", "11.2.7", "11.2.8",
		"10.6", "10.5", "10.9", "11", null,
		"10.8", null, null, null, null, null
	};

	/**
	 * True for byte values 8 through 13 inclusive; for example, 32 returns false.
	 */
	public static final boolean isWhitespaceChar (byte value) {
		if (value == 8 || value == 9 || value == 12 || value == 13 || value == 10 || value == 11)
			return true;
		return false;
	}

	/**
	 * Extends isWhitespaceChar by also accepting 17, so 17 and 8 to 13 give true.
	 */
	public static final boolean isSpecialChar (byte value) {
		if (value == 17 || isWhitespaceChar(value))
			return true;
		return false;
	}

}
