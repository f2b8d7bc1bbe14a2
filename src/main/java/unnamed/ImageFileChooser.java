/*
 * Lazily creates one shared open-file dialog whose only filter is built from one line read through
 * a section reader from AppContext.IconLoader. If that read fails, the error is printed and the
 * dialog is still created. chooseFile returns the approved file or null, and refreshUI updates the
 * dialog's look only once the dialog exists.
 */
package unnamed;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;

import javax.swing.JFileChooser;

public final class ImageFileChooser {

	private static ImageFileChooser instance;
	private JFileChooser fileChooser;
	private ImageFileFilter fileFilter;
	
	public static final ImageFileChooser getInstance() {
		if (instance == null) {
			instance = new ImageFileChooser();
		}
		return instance;
	}
	
	public static final void refreshUI() {
		if (instance != null) {
			instance.fileChooser.updateUI();
		}
	}
	
	private ImageFileChooser() {
		try {
			BufferedReader reader = AppContext.IconLoader.openSectionReader("#start chooser mcimage");
			fileFilter = new ImageFileFilter(reader.readLine());
			reader.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		fileChooser = FileChooserFactory.createChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(fileFilter);
	}
	
	public final File chooseFile(Component parent) {
		if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			return fileChooser.getSelectedFile();
		} else {
			return null;
		}
	}
}
