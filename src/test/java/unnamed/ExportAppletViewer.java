package unnamed;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

/**
 * Does the browser's part for a built site, which no browser here can: loads the applet app.html
 * names (Start.class) and runs it in a frame, with the site's folder as its code base.
 * Usage: ExportAppletViewer FOLDER
 */
public final class ExportAppletViewer {

    public static void main(String[] args) throws Exception {
        open(new File(args[0])).addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    public static Frame open(File folder) throws Exception {
        final URL codeBase = folder.getAbsoluteFile().toURI().toURL();
        final Applet applet = (Applet) Class.forName("Start").getDeclaredConstructor().newInstance();
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return codeBase;
            }

            public URL getCodeBase() {
                return codeBase;
            }

            public String getParameter(String name) {
                return null;
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
        Frame frame = new Frame(folder.getName());
        frame.add(applet);
        frame.setSize(800, 600);
        applet.init();
        frame.setVisible(true);
        applet.start();
        return frame;
    }
}
