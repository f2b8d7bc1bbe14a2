package main;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import unnamed.AppContext;
import unnamed.AppResources;
import unnamed.CursorEventQueue;
import unnamed.HelpSetup;
import unnamed.ImageLoader;
import unnamed.MainFrame;
import unnamed.Preferences;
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
        for (int i = 0; i < 600 && dialog == null && thread.isAlive(); i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof StartupDialog && windows[j].isShowing()) {
                    dialog = (StartupDialog) windows[j];
                } else if (windows[j] instanceof Dialog && ((Dialog) windows[j]).isModal() && windows[j].isShowing()) {
                    // the notes the startup dialog shows first (what's new, first aid)
                    close(windows[j]);
                }
            }
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        if (dialog == null) {
            throw new IllegalStateException("the startup dialog did not show");
        }
        close(dialog);
        thread.join(10000);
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
}
