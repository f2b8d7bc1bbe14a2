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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Program;

public class EditingJobsTest {

    @Before
    public void openNewProject() throws Exception {
        Program.start();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.newAction.actionPerformed(null);
            }
        });
        press(showingDialog(), LabelTable2.labels[2]);
        waitIdle();
        assertNotNull(DocumentManager.getCurrentDocument());
    }

    @After
    public void closeProject() throws Exception {
        final Project project = DocumentManager.getCurrentDocument();
        if (project == null)
            return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                project.confirmClose(true, true);
            }
        });
        press(showingDialog(), javax.swing.UIManager.getString("OptionPane.noButtonText"));
        waitIdle();
    }

    @Test(timeout = 60000)
    public void probe() throws Exception {
        Project project = DocumentManager.getCurrentDocument();
        assertNotNull(project.currentPage);
        System.out.println("page " + project.currentPage + " host " + DocumentManager.host);
    }

    static Dialog showingDialog() throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof Dialog && ((Dialog) windows[j]).isModal() && windows[j].isShowing())
                    return (Dialog) windows[j];
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog showed");
    }

    static void press(Container c, final String text) throws Exception {
        final AbstractButton b = findButton(c, text);
        if (b == null)
            throw new IllegalStateException("no button " + text);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    static AbstractButton findButton(Container c, String text) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText()))
                return (AbstractButton) cs[i];
            if (cs[i] instanceof Container) {
                AbstractButton b = findButton((Container) cs[i], text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    static void waitIdle() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }
}
