/*
 * Imports a page archive into a project on its own thread. Each zip entry is routed by name:
 * "attachments" fills a map, ".template" entries become template trees, the ".page" entry is
 * copied under a name built from the project's next page index, and any other entry is copied into
 * the work directory through entryFile. Only after the whole archive is read does
 * project.importPages get the page file, templates, attachments and index. Any exception shows an
 * error dialog and imports nothing, and the progress dialog is dismissed in both cases.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

/*
	Imports a page archive into a project on a background thread.
*/
public final class ProjectImporter extends Thread {
	
	private File file;
	private Project project;
	public final ProjectLoader owner;
	
	public ProjectImporter(ProjectLoader owner, File file, Project document) {
		this.owner = owner;
		this.file = file;
		this.project = document;
	}

	public final void run() {
		AppResources.progressDialog.show4(file.getName(), ProgressTexts.names[9], "import.gif", true);
		
		ZipFile zF = null;
		boolean failed = false;
		Hashtable attachments = new Hashtable();
		ArrayList templates = new ArrayList();
		File pageFile = null;
		// The index is taken once, before reading, so the page file name and the later importPages
		// call agree; index 3 gives the file 0_3_3_-1.page.
		short pageIndex = project.nextPageIndex();
		
		try {
			zF = new ZipFile(file);
			// failed stays true while the zip is open, so the cleanup after the catch closes it if
			// reading throws; it is cleared only after a normal close.
			failed = true;
			DataInputStream dI;
			ZipEntry zE;
			Enumeration eN;
			
			eN = zF.entries();
			
			String name;
			while (eN.hasMoreElements()) {
				zE = (ZipEntry)eN.nextElement();
				name = zE.getName();
				dI = new DataInputStream(zF.getInputStream(zE));
				if (name.equals("attachments")) {
					owner.readAttachments(attachments, dI);
				}
				else if (name.endsWith(".template")) {
					templates.add(owner.readTemplate(dI));
				}
				else if (name.endsWith(".page")) {
					// Every .page entry is written to the same file name, so with several of them
					// the last one read is the one imported.
					pageFile = owner.copyStream(
						dI, new File(project.workDir, "0_" + pageIndex + "_" + pageIndex + "_-1.page")
					);
				}
				else {
					owner.copyStream(dI, entryFile(project.workDir, name));
				}
				dI.close();
			}
			zF.close();
			failed = false;
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(
				AppResources.progressDialog,
				DemoDialogs.messages[13].replace("#", file.getName()),
				DemoDialogs.titles[13],
				JOptionPane.ERROR_MESSAGE
			);
			e.printStackTrace();
			// Clearing pageFile keeps importPages from running on a partly read archive.
			pageFile = null;
		}
		
		try {
			if (zF != null && failed) zF.close();
		}
		catch (IOException iOE) {}
		
		if (pageFile != null) {
			project.importPages(pageFile, templates, attachments, pageIndex);
		}
		
		System.gc();
		
		AppResources.progressDialog.dismiss();

	}
	
	/**
	 * Resolves name under base and throws unless the canonical result is base itself or lies under
	 * base plus a separator. With base /w, the name sub/x gives /w/sub/x, while ../x resolves to
	 * /x and is rejected. The separator is appended so a sibling such as /w2 does not pass the
	 * prefix test against /w.
	 */
	private static File entryFile(File base, String name) throws IOException {
		File file = new File(base, name);
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new IOException("Invalid entry name: " + name);
		}
		return file;
	}
	
}
