package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import unnamed.AppContext;
import unnamed.AppResources;
import unnamed.MessageStrings;
import unnamed.SplashWindow;
import unnamed.StringTable14;

public class StartTest {

    @Test(timeout = 60000)
    public void mainWindowStartsBehindTheGate() throws Exception {
        Program.start();
        assertTrue(AppResources.mainWindow.isShowing());
        assertTrue(AppResources.mainWindow.isEnabled());
        assertTrue(AppResources.mainMenuBar.isShowing());
        assertTrue(AppResources.mainMenuBar.getMenuCount() > 0);
        assertTrue(AppResources.toolbox.isShowing());
        assertTrue(AppResources.canvasScrollPane.isShowing());
        // the docked panels of the default layout and the status bar
        assertTrue(AppResources.selectionPanel.isShowing());
        assertTrue(AppResources.selectionPanel.getHeight() > 100);
        assertTrue(AppResources.templateBrowserPanel.isShowing());
        assertTrue(AppResources.statusPanel.isShowing());
        assertNotNull(AppContext.textLayouter);
    }

    @Test(timeout = 60000)
    public void unlicensedStartAsksAndCancelEndsTheProgram() throws Exception {
        Program.start();
        File folder = folder(false);
        try {
            Process start = start(folder, MessageStrings.strings[4], null);
            assertTrue(start.waitFor(45, TimeUnit.SECONDS));
            assertEquals(0, start.exitValue());
            List shown = shown(folder);
            assertEquals(MessageStrings.strings[0], shown.get(0));
            assertTrue(Program.named(MessageStrings.strings[31], shown.get(1)));
            assertEquals("Unregistrierte Version", shown.get(2));
            assertTrue(new File(folder, "home/.cxpg6spc.dat").exists());
        } finally {
            delete(folder);
        }
    }

    @Test(timeout = 120000)
    public void secondStartIsToldOneRunsUnlessSeveralAreAllowed() throws Exception {
        Program.start();
        File first = folder(false);
        File second = folder(false);
        File several = folder(true);
        Process running = null;
        try {
            running = start(first, MessageStrings.strings[4], "release");
            for (int i = 0; i < 450 && !new File(first, "shown.txt").exists(); i++) Thread.sleep(100);
            assertEquals(MessageStrings.strings[0], shown(first).get(0));

            Process again = start(second, UIManager.getString("OptionPane.okButtonText"), null);
            assertTrue(again.waitFor(45, TimeUnit.SECONDS));
            assertEquals(0, again.exitValue());
            // the program's name as the title, and before the message
            assertEquals(shown(second).get(0) + " " + StringTable14.values[9], shown(second).get(1));
            assertFalse(new File(second, "home/.cxpg6spc.dat").exists());

            // data/multi_instance: no probe, this start goes on to the licence prompt
            Process another = start(several, MessageStrings.strings[4], null);
            assertTrue(another.waitFor(45, TimeUnit.SECONDS));
            assertEquals(0, another.exitValue());
            assertEquals(MessageStrings.strings[0], shown(several).get(0));

            new File(first, "release").createNewFile();
            assertTrue(running.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, running.exitValue());
        } finally {
            if (running != null) running.destroyForcibly();
            delete(first);
            delete(second);
            delete(several);
        }
    }

    /**
     * Runs Start.main as a user meets it: the first question or message the program shows is
     * written to shown.txt (title, message, what the splash says) and answered with the button
     * named by the first argument; with a second argument the answer waits until that file exists.
     */
    public static final class User {
        public static void main(final String[] args) throws Exception {
            Thread user = new Thread() {
                public void run() {
                    try {
                        answer(args[0], args.length > 1 ? new File(args[1]) : null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            user.setDaemon(true);
            user.start();
            Start.main(new String[0]);
        }

        private static void answer(String button, File hold) throws Exception {
            JDialog dialog = null;
            JOptionPane pane = null;
            while (pane == null) {
                Thread.sleep(100);
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                        dialog = (JDialog) windows[i];
                        pane = (JOptionPane) find(dialog, JOptionPane.class, null);
                    }
                }
            }
            String splash = "";
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof SplashWindow && windows[i].isShowing()) {
                    Field field = SplashWindow.class.getDeclaredField("statusLabel");
                    field.setAccessible(true);
                    Object label = field.get(windows[i]);
                    Field text = label.getClass().getField("statusText");
                    text.setAccessible(true);
                    splash = (String) text.get(label);
                }
            }
            File shown = new File("shown.txt");
            PrintWriter out = new PrintWriter(new FileOutputStream(new File("shown.tmp")));
            out.println(dialog.getTitle());
            out.println(pane.getMessage());
            out.println(splash);
            out.close();
            new File("shown.tmp").renameTo(shown);
            while (hold != null && !hold.exists()) Thread.sleep(100);
            final AbstractButton press = (AbstractButton) find(pane, AbstractButton.class, button);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    press.doClick();
                }
            });
            // a modal dialog hidden before its show() began to wait waits on; hiding it again ends that
            while (true) {
                Thread.sleep(500);
                Program.close(dialog);
            }
        }

        private static Component find(Container container, Class type, String text) {
            Component[] children = container.getComponents();
            for (int i = 0; i < children.length; i++) {
                if (type.isInstance(children[i]) && (text == null || text.equals(((AbstractButton) children[i]).getText()))) {
                    return children[i];
                }
                if (children[i] instanceof Container) {
                    Component found = find((Container) children[i], type, text);
                    if (found != null) return found;
                }
            }
            return null;
        }
    }

    /** A working folder for a child start: the program's data/core.dat and an empty home. */
    private static File folder(boolean multiInstance) throws Exception {
        File folder = Files.createTempDirectory("start").toFile();
        new File(folder, "data").mkdirs();
        new File(folder, "home").mkdirs();
        Files.copy(new File("data", "core.dat").toPath(), new File(folder, "data/core.dat").toPath());
        if (multiInstance) new File(folder, "data/multi_instance").createNewFile();
        return folder;
    }

    /** Start.main in a child JVM with this test's java and class path, answered by User. */
    private static Process start(File folder, String button, String hold) throws Exception {
        List command = new ArrayList();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("--add-exports");
        command.add("java.desktop/sun.awt.shell=ALL-UNNAMED");
        command.add("-Duser.home=" + new File(folder, "home").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(User.class.getName());
        command.add(button);
        if (hold != null) command.add(hold);
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(folder);
        builder.redirectErrorStream(true);
        builder.redirectOutput(new File(folder, "console.log"));
        return builder.start();
    }

    private static List shown(File folder) throws Exception {
        List lines = new ArrayList();
        BufferedReader in = new BufferedReader(new FileReader(new File(folder, "shown.txt")));
        for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
        in.close();
        return lines;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
        file.delete();
    }
}
