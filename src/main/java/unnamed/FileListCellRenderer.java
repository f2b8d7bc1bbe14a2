/*
 * Renders each File in a list as its system display name and icon, acting as its own Icon so the
 * system icon is indented by ten pixels per depth level, with depth taken from the DepthSource for
 * the row. The icon and depth fields are overwritten on each render call and read when the label
 * paints, so painting must follow the render call for that same row.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.filechooser.FileSystemView;

public final class FileListCellRenderer extends DefaultListCellRenderer implements Icon {
	private FileSystemView fileSystemView;
	private DepthSource depthSource;
	private Icon icon = null;
	private int depth = 0;

	public FileListCellRenderer(FileSystemView argFileSystemView, DepthSource argSource) {
		fileSystemView = argFileSystemView;
		depthSource = argSource;
	}

	public final Component getListCellRendererComponent(JList argList, Object argValue, int argIndex, boolean argSelected, boolean argHasFocus) {
		super.getListCellRendererComponent(argList, argValue, argIndex, argSelected, argHasFocus);
		// A null entry shows no text and no icon.
		if (argValue == null) {
			setText("");
			setIcon(null);
		} else {
			File file = (File) argValue;
			setText(fileSystemView.getSystemDisplayName(file));
			icon = fileSystemView.getSystemIcon(file);
			depth = depthSource.getDepth(argIndex);
			setIcon(this);
		}
		return this;
	}

	public final void paintIcon(Component argComponent, Graphics argG, int argX, int argY) {
		if (argComponent.getComponentOrientation().isLeftToRight()) {
			// Only left-to-right lists draw the indent. Example: depth 2 with a 16 pixel icon
			// reports width 36 and draws the icon at x plus 20. Right-to-left lists draw the icon
			// unshifted but still report the wider width.
			icon.paintIcon(argComponent, argG, argX + depth * 10, argY);
		} else {
			icon.paintIcon(argComponent, argG, argX, argY);
		}
	}

	public final int getIconWidth() {
		return icon.getIconWidth() + depth * 10;
	}

	public final int getIconHeight() {
		return icon.getIconHeight();
	}
}
