/*
 * Static helpers that show modal message boxes. The public messages and titles arrays hold texts
 * that callers pick by index, for example index 22 in DraggableToolAction.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

public final class DemoDialogs {

    public static String[] messages;

    public static String[] titles;

    public final static void showDemoMessageOnMain() {

        // Uses the shared main window as the parent so that the fixed demo notice is centred over
        // it.
        showDemoMessage(AppResources.mainWindow);
    }

    public final static void showDemoMessage(Component parent) {

        JOptionPane.showMessageDialog(parent, "Diese Funktion ist nur in der Vollversion verfügbar.", "Demoversion", JOptionPane.INFORMATION_MESSAGE);
    }

    public final static void showAccessError(File file, Component parent) {

        // The full path goes into the message body, and only the bare file name becomes the dialog
        // title.
        JOptionPane.showMessageDialog(parent, new StringBuffer("Auf die Datei '").append(file.getPath()).append("' kann nicht zugegriffen werden.").toString(), file.getName(), JOptionPane.ERROR_MESSAGE);
    }
}
