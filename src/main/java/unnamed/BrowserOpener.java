package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a document in the system's web browser. The path is an address such as "http://..." or
 * the path of a local file.
 */
public final class BrowserOpener {

	public static final void open(String path) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			throw new IOException("No browser can be started on this system");
		}
		URI uri;
		if (path.indexOf("://") > 0) {
			try {
				uri = new URI(path);
			} catch (URISyntaxException e) {
				throw new IOException(e.getMessage());
			}
		} else {
			uri = new File(path).toURI();
		}
		Desktop.getDesktop().browse(uri);
	}
}
