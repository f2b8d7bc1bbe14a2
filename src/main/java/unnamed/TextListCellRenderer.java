/*
 * List cell renderer that keeps the default styling but shows an FtpProfile's label field as the
 * text; other values render as usual.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class TextListCellRenderer extends DefaultListCellRenderer {

    public final Component getListCellRendererComponent(JList src, Object value, int index, boolean isSelected,
	    boolean cellHasFocus) {
	super.getListCellRendererComponent(src, value, index, isSelected, cellHasFocus);

	if (value instanceof FtpProfile) {
	    setText(((FtpProfile) value).label);
	}

	return this;
    }

}
