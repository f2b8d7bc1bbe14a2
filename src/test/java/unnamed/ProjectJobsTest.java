package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import main.Program;

public class ProjectJobsTest {

    @Test(timeout = 60000)
    public void newEmptyProjectOpensOnePage() throws Exception {
        Program.start();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.newAction.actionPerformed(null);
            }
        });
        Dialog chooser = waitForDialog(null);
        press(chooser, LabelTable2.labels[2]);
        Thread.sleep(2000);
        Project project = DocumentManager.getCurrentDocument();
        assertNotNull(project);
        assertEquals(1, project.countPages());
        assertNotNull(project.currentPage);
    }

    static Dialog waitForDialog(Class type) throws Exception {
        for (int i = 0; i < 300; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof Dialog && windows[j].isShowing() && (type == null || type.isInstance(windows[j]))) {
                    return (Dialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog");
    }

    static void press(final Container container, final String text) throws Exception {
        final AbstractButton button = find(container, text);
        assertNotNull(text, button);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    static AbstractButton find(Container container, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton found = find((Container) children[i], text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
