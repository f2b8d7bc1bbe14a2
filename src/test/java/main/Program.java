package main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import unnamed.AppContext;
import unnamed.AppResources;
import unnamed.CursorEventQueue;
import unnamed.DocumentManager;
import unnamed.HelpSetup;
import unnamed.ImageLoader;
import unnamed.MainFrame;
import unnamed.ProjectAssistTexts;
import unnamed.Preferences;
import unnamed.Project;
import unnamed.SplashWindow;
import unnamed.StartupDialog;
import unnamed.ThemeSettings;

/**
 * Starts the program once per test run behind the licence gate: Start.main's steps up to the
 * gate, then Start's own startMainWindow. The startup dialog it ends with is closed again.
 */
public final class Program {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        AppResources.themeSettings = new ThemeSettings();
        AppResources.themeSettings.installLookAndFeel();
        AppContext.IconLoader = new ImageLoader();
        unnamed.AppConfig.resetLocale();
        HelpSetup.initStore();
        AppContext.eventQueue = new CursorEventQueue();
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(AppContext.eventQueue);
        AppContext.preferences = new Preferences();
        AppResources.mainWindow = new MainFrame();
        AppResources.mainWindow.setEnabled(false);
        final SplashWindow splash = new SplashWindow(AppResources.mainWindow);
        splash.setVisible(true);

        final Method startMainWindow = Start.class.getDeclaredMethod("startMainWindow", String[].class, SplashWindow.class);
        startMainWindow.setAccessible(true);
        final Exception[] failure = new Exception[1];
        Thread thread = new Thread() {
            public void run() {
                try {
                    startMainWindow.invoke(null, new String[0], splash);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        };
        thread.start();
        StartupDialog dialog = null;
        Window note = null;
        for (int i = 0; i < 600 && dialog == null && thread.isAlive(); i++) {
            Thread.sleep(100);
            if (note != null) {
                // a modal dialog hidden before its show() began to wait waits on; hiding it again ends that
                close(note);
            }
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof StartupDialog && windows[j].isShowing()) {
                    dialog = (StartupDialog) windows[j];
                } else if (windows[j] instanceof Dialog && ((Dialog) windows[j]).isModal() && windows[j].isShowing()) {
                    // the notes the startup dialog shows first (what's new, first aid)
                    close(windows[j]);
                    note = windows[j];
                }
            }
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        if (dialog == null) {
            throw new IllegalStateException("the startup dialog did not show");
        }
        for (int i = 0; i < 100 && thread.isAlive(); i++) {
            close(dialog);
            thread.join(100);
        }
        started = true;
    }

    /** Closes a window on the event thread, as its own close button would. */
    public static void close(final Window window) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                window.setVisible(false);
            }
        });
    }

    /** Runs the code on the event thread and waits until it is done. */
    public static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /** Runs the code on the event thread and returns its result; what it throws is thrown here. */
    public static Object onEdt(final Callable callable) throws Exception {
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        final Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = callable.call();
                } catch (Exception e) {
                    failure[0] = e;
                } catch (Error e) {
                    error[0] = e;
                }
            }
        });
        if (failure[0] != null) throw failure[0];
        if (error[0] != null) throw error[0];
        return result[0];
    }

    /** A condition a test waits for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 20 seconds for the condition. */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.holds()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** A field of the type or its superclasses, private ones too; o is null for a static one. */
    public static Object field(Class type, Object o, String name) throws Exception {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The first component of the type in the container, depth first, or null. */
    public static Component find(Container container, Class type) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first button with the text in the container, depth first, or null. */
    public static AbstractButton findButton(Container container, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton found = findButton((Container) children[i], text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the button with the text on the event thread and waits for the click. */
    public static void press(Container container, String text) throws Exception {
        final AbstractButton button = findButton(container, text);
        assertNotNull(text + " in " + container, button);
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Whether shown is the message with its "#" filled in by the program's name. */
    public static boolean named(String message, Object shown) {
        return String.valueOf(shown).matches(java.util.regex.Pattern.quote(message).replace("#", "\\E.+\\Q"));
    }

    /** Sets the field's text on the event thread. */
    public static void setText(final JTextComponent field, final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                field.setText(text);
            }
        });
    }

    /** Waits for a showing modal dialog of the type (of any type for null). */
    public static Dialog waitForDialog(Class type) throws Exception {
        for (int i = 0; i < 300; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof Dialog && windows[j].isShowing() && ((Dialog) windows[j]).isModal()
                        && (type == null || type.isInstance(windows[j]))) {
                    return (Dialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog");
    }

    /** Waits for a showing dialog of the type, or one that holds a component of the type. */
    public static Dialog dialogWith(Class type) throws Exception {
        for (int i = 0; i < 300; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof Dialog && windows[j].isShowing()
                        && (type.isInstance(windows[j]) || find((Container) windows[j], type) != null)) {
                    return (Dialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog with " + type.getName());
    }

    /** Waits up to 30 seconds until the component is hidden. */
    public static void waitHidden(Component component) throws Exception {
        for (int i = 0; i < 300 && component.isShowing(); i++) {
            Thread.sleep(100);
        }
        assertFalse(component.isShowing());
    }

    /** A new empty project, as the new-project chooser makes it. */
    public static Project newProject() throws Exception {
        final Project old = DocumentManager.getCurrentDocument();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.newAction.actionPerformed(null);
            }
        });
        press(waitForDialog(null), ProjectAssistTexts.labels[2]);
        return waitForProject(old);
    }

    /** Waits for a loaded current project other than the old one. */
    public static Project waitForProject(Project old) throws Exception {
        for (int i = 0; i < 300; i++) {
            Project project = DocumentManager.getCurrentDocument();
            if (project != null && project != old && project.settings != null && !AppResources.progressDialog.isShowing()) {
                Thread.sleep(300);
                return project;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no project");
    }

    /** Closes the project, answering No to the question whether to save it. */
    public static void closeProject(final Project project) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                project.confirmClose(true, true);
            }
        });
        press(waitForDialog(null), UIManager.getString("OptionPane.noButtonText"));
        for (int i = 0; i < 100 && DocumentManager.getDocuments().contains(project); i++) Thread.sleep(100);
        assertFalse(DocumentManager.getDocuments().contains(project));
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
        file.delete();
    }
}
