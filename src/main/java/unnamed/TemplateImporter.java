/*
 * Runs on its own thread. It shows the progress dialog, has ProjectLoader.readTemplateArchive read
 * the archive into a layer tree while filling the attachments map, and then dismisses the dialog.
 * The tree and attachments are inserted into the project only when a tree came back; null means
 * reading failed or found no template.
 */
package unnamed;

import java.io.File;
import java.util.Hashtable;

/*
	Imports a template archive into a project on a background thread.
*/
public final class TemplateImporter extends Thread {
	
	private File file;
	private Project project;
	public final ProjectLoader owner;
	
	public TemplateImporter(ProjectLoader owner, File file, Project document) {
		this.owner = owner;
		this.file = file;
		this.project = document;
	}

	public final void run() {
		AppResources.progressDialog.show4(file.getName(), ProgressTexts.names[8], "importtemplate.gif", true);
		Hashtable attachments = new Hashtable();
		LayerTree tree = owner.readTemplateArchive(project, file, attachments);
		AppResources.progressDialog.dismiss();
		if (tree != null) {
			project.insertResource(tree, attachments);
		}
	}
}
