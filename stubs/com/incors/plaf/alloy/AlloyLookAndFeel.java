/* Stand-in for the Alloy look and feel (a commercial library no registry serves): a Metal look and feel with the given theme. */
package com.incors.plaf.alloy;

import java.awt.Window;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {
    private static final Properties properties = new Properties();

    public AlloyLookAndFeel(AlloyTheme theme) {
        setCurrentTheme(theme);
    }

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public static String getProperty(String key) {
        return properties.getProperty(key);
    }

    public static void updateAllUIs() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            SwingUtilities.updateComponentTreeUI(windows[i]);
        }
    }

    public String getName() {
        return "Alloy";
    }

    public String getID() {
        return "Alloy";
    }
}
