/* Stand-in for the Windows tray icon library (native): uses java.awt.SystemTray where the system has one. */
package com.jeans.trayicon;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;

public class WindowsTrayIcon {
    final TrayIcon icon;

    public WindowsTrayIcon(Image image, int width, int height) {
        icon = new TrayIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }

    public static void initTrayIcon(String appName) {
    }

    public static boolean supportsBalloonMessages() {
        return SystemTray.isSupported();
    }

    public static void cleanUp() {
        if (SystemTray.isSupported()) {
            TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
            for (int i = 0; i < icons.length; i++) {
                SystemTray.getSystemTray().remove(icons[i]);
            }
        }
    }

    public void setToolTipText(String text) {
        icon.setToolTip(text);
    }

    public void setVisible(boolean visible) {
        if (!SystemTray.isSupported()) {
            return;
        }
        if (!visible) {
            SystemTray.getSystemTray().remove(icon);
            return;
        }
        try {
            SystemTray.getSystemTray().add(icon);
        } catch (AWTException e) {
        }
    }

    public void showBalloon(String message, String title, int timeoutMillis, int iconType) {
        icon.displayMessage(title, message, TrayIcon.MessageType.values()[Math.min(Math.max(iconType, 0), 3)]);
    }
}
