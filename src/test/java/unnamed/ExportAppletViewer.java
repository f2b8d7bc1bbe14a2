package unnamed;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does the browser's part for a built site, which no browser here can: loads the applet app.html
 * names (Start.class) from the site's xengine.jar and runs it in a frame, with the site's folder
 * as its code base and app.html's parameters.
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
        ClassLoader archive = new URLClassLoader(new URL[] { new URL(codeBase, "xengine.jar") }, ExportAppletViewer.class.getClassLoader());
        final Applet applet = (Applet) archive.loadClass("Start").getDeclaredConstructor().newInstance();
        // the param tags a browser sees, not those a script writes for an old browser
        final Hashtable parameters = new Hashtable();
        String page = new String(Files.readAllBytes(new File(folder, "app.html").toPath()), "ISO-8859-1");
        Matcher param = Pattern.compile("<param name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page.replaceAll("(?s)<script.*?</script>", ""));
        while (param.find()) parameters.put(param.group(1), param.group(2));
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
                return (String) parameters.get(name);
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
