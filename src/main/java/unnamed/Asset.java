/*
 * Plain record of descriptive fields for one item, with a 3-by-3 grid of boolean flags, a date
 * taken from a Calendar, and its name as its string form.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;

/**
 * An asset.
 */
public final class Asset {
	
	public int type;
	
	public long timestamp;
	
	public String name;
	public String description;
	public String comment;
	
	public String author;
	public String version;
	
	private Calendar calendar;
	public Date date;
	
	private boolean[][] flags;
	
	public String title;
	public String label;
	
	public ImageIcon icon;
	
	/**
	 * Type defaults to 3, so isTypeOne and isTypeTwo both report false until type is changed.
	 */
	public Asset() {
		flags = new boolean[3][3];
		
		name = null;
		type = 3;
		timestamp = 0;
		label = null;
		title = null;
		
		author = null;
		version = null;
		
		calendar = null;
	}
	
	public Asset(String titleStr, String labelStr) {
		this();
		
		label = labelStr;
		title = titleStr;
	}
	
	public final boolean isTypeOne() {
		if (type == 1) {
			return true;
		}
		
		return false;
	}
	
	public final boolean isTypeTwo() {
		if (type == 2) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Title is kept equal to the new label; there is no separate title setter.
	 */
	public final void setLabel(String label) {
		this.label = label;
		title = this.label;
	}
	
	public final void setDate(Calendar c) {
		calendar = c;
		// The calendar must not be null. The date is read from it once here, so later changes to
		// the calendar don't move the date.
		date = new Date(calendar.getTimeInMillis());
	}
	
	public final void setFlag(int row, int column, boolean val) {
		// Row and column must each be 0 to 2, or the array access throws.
		flags[row][column] = val;
	}
	
	public final String toString() {
		// Returns null while name was never set.
		return name;
	}
	
}
