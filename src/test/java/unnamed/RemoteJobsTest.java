package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import main.Program;
import main.Program.Condition;

/**
 * The remote session: this program as client records real input and sends it as MacroSteps, and
 * as server replays what a client sends. The test is the other end of each connection.
 */
public class RemoteJobsTest {

    /** Closes the project a test opened, and ends a session a failed test left. */
    @After
    public void endSessions() throws Exception {
        ConnectionDialog2.disconnect();
        ServerInfoDialog.stopServer();
        onEdt(new Runnable() {
            public void run() {
                ProgressDialog.close();
            }
        });
        final Project open = DocumentManager.getCurrentDocument();
        if (open != null) {
            Program.closeProject(open);
        }
    }

    /**
     * Connecting closes the open project first; OK waits for a host and a number; a port nobody
     * listens on gives the code's own message.
     */
    @Test(timeout = 60000)
    public void refusedConnectionIsReported() throws Exception {
        Program.start();
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        Program.newProject();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.remoteAction.actionPerformed(null);
            }
        });
        press(Program.waitForDialog(null), UIManager.getString("OptionPane.noButtonText"));
        Dialog dialog = Program.dialogWith(ConnectionDialog2.class);
        assertEquals(null, DocumentManager.getCurrentDocument());
        AbstractButton ok = button(dialog, Labels.strings[8]);
        Program.setText((JTextField) get(dialog, "hostField"), "localhost");
        Program.setText((JTextField) get(dialog, "portField"), "nine");
        assertFalse(ok.isEnabled());
        Program.setText((JTextField) get(dialog, "hostField"), "");
        Program.setText((JTextField) get(dialog, "portField"), String.valueOf(port));
        assertFalse(ok.isEnabled());
        Program.setText((JTextField) get(dialog, "hostField"), "localhost");
        assertTrue(ok.isEnabled());
        press(dialog, Labels.strings[8]);
        Dialog message = Program.dialogWith(JOptionPane.class);
        assertEquals(Labels.strings[12], ((JOptionPane) Program.find(message, JOptionPane.class)).getMessage());
        press(message, UIManager.getString("OptionPane.okButtonText"));
        assertFalse(ConnectionDialog2.isConnected());
        assertTrue(HelpSetup.isStandalone());
    }

    /**
     * A drag made with the real mouse while connected goes to the server as steps; replayed by the
     * serving program they move the element again as recorded.
     */
    @Test(timeout = 60000)
    public void recordedInputPlaysBackAtServer() throws Exception {
        Program.start();
        ServerSocket peer = new ServerSocket(0);
        peer.setSoTimeout(20000);
        connect(peer.getLocalPort());
        Socket fromClient = peer.accept();
        peer.close();
        final DataInputStream steps = new DataInputStream(new BufferedInputStream(fromClient.getInputStream()));
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ConnectionDialog2.isConnected() && strip().getParent() == AppResources.statusPanel;
            }
        });
        assertFalse(HelpSetup.isStandalone());

        // a new project with a box on its page
        Program.newProject();
        final ElementView page = DocumentManager.getCurrentDocument().currentPage.view;
        onEdt(new Runnable() {
            public void run() {
                ResourceTable.tools[1].actionPerformed(null);
                mouse(page, MouseEvent.MOUSE_PRESSED, 100, 100);
                mouse(page, MouseEvent.MOUSE_DRAGGED, 140, 130);
                mouse(page, MouseEvent.MOUSE_DRAGGED, 180, 160);
                mouse(page, MouseEvent.MOUSE_RELEASED, 180, 160);
            }
        });
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof LauncherFrame && windows[i].isShowing()) {
                Program.close(windows[i]);
            }
        }
        final ComponentModel box = DocumentManager.host.getElements()[0];
        final Rectangle placed = box.getBounds();
        // what was sent up to here, the placing included, is not part of the macro
        int sent = 0;
        while (!isRelease(MacroStep.read(steps))) {
            sent++;
        }
        sent++;

        // the real mouse drags the box by 40, 30
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        Point at = box.view.getLocationOnScreen();
        robot.mouseMove(at.x + 10, at.y + 10);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 5; i++) {
            robot.mouseMove(at.x + 10 + 8 * i, at.y + 10 + 6 * i);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        final Rectangle moved = new Rectangle(placed.x + 40, placed.y + 30, placed.width, placed.height);
        assertEquals(moved, box.getBounds());

        List macro = new ArrayList();
        MacroStep step;
        do {
            step = MacroStep.read(steps);
            macro.add(step);
        } while (!isRelease(step));
        final String count = String.valueOf(sent + macro.size());
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return count.equals(countLabel().getText());
            }
        });

        // its cancel button ends the session
        press(strip(), Labels.strings[14]);
        while (steps.read() != -1) {
        }
        fromClient.close();
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return !ConnectionDialog2.isConnected() && strip().getParent() == null;
            }
        });

        onEdt(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.undoAction.actionPerformed(null);
            }
        });
        assertEquals(placed, box.getBounds());

        // serve, and let the recorded steps come in
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.infoAction.actionPerformed(null);
            }
        });
        Dialog serve = Program.dialogWith(ServerInfoDialog.class);
        Program.setText((JTextField) get(serve, "portField"), String.valueOf(port));
        press(serve, Labels.strings[8]);
        final Window waiting = Program.dialogWith(ProgressDialog.class);
        assertFalse(HelpSetup.isStandalone());

        Socket toServer = new Socket("localhost", port);
        Program.waitFor(new Condition() {
            public boolean holds() {
                return !waiting.isShowing();
            }
        });
        DataOutputStream out = new DataOutputStream(toServer.getOutputStream());
        for (int i = 0; i < macro.size(); i++) {
            ((MacroStep) macro.get(i)).write(out);
        }
        out.flush();
        Program.waitFor(new Condition() {
            public boolean holds() {
                return moved.equals(box.getBounds());
            }
        });
        toServer.close();
        Program.waitFor(new Condition() {
            public boolean holds() {
                return HelpSetup.isStandalone();
            }
        });
    }

    static boolean isRelease(MacroStep step) {
        return step instanceof MouseEventRecord && step.order == MouseEvent.MOUSE_RELEASED;
    }

    static Dialog openConnectionDialog() throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.remoteAction.actionPerformed(null);
            }
        });
        return Program.dialogWith(ConnectionDialog2.class);
    }

    static void connect(int port) throws Exception {
        Dialog dialog = openConnectionDialog();
        Program.setText((JTextField) get(dialog, "hostField"), "localhost");
        Program.setText((JTextField) get(dialog, "portField"), String.valueOf(port));
        press(dialog, Labels.strings[8]);
    }

    static Container strip() throws Exception {
        return (Container) get(get(null, "instance"), "statusPanel");
    }

    static javax.swing.JLabel countLabel() throws Exception {
        return (javax.swing.JLabel) get(strip(), "countLabel");
    }

    static void mouse(Component c, int id, int x, int y) {
        int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static AbstractButton button(Container c, String text) {
        AbstractButton b = Program.findButton(c, text);
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        return b;
    }

    static void press(Container c, String text) throws Exception {
        final AbstractButton b = button(c, text);
        onEdt(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** A private field of the object, or a static one of ConnectionDialog2 when o is null. */
    static Object get(Object o, String name) throws Exception {
        return Program.field(o == null ? ConnectionDialog2.class : o.getClass(), o, name);
    }
}
