/*
 * Menu item labelled with a file's path that keeps that File in a public field.
 */
package unnamed;

import java.io.File;

import javax.swing.JMenuItem;

public final class FileMenuItem extends JMenuItem {
	
	public File file;
	
	public FileMenuItem(File file) {
		
		super(file.getPath());
		this.file = file;
	}
}
