/* Stand-in for the Alloy look and feel (a commercial library no registry serves): the first installed family of the given list, at the given sizes. */
package com.incors.plaf.alloy.themes;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import javax.swing.plaf.FontUIResource;

public class CustomFontTheme {
    private final FontUIResource controlFont, userFont;

    public CustomFontTheme(String[] families, int controlSize, int userSize) {
        List installed = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        String family = Font.SANS_SERIF;
        for (int i = families.length - 1; i >= 0; i--) {
            if (installed.contains(families[i])) {
                family = families[i];
            }
        }
        controlFont = new FontUIResource(family, Font.PLAIN, controlSize > 0 ? controlSize : 12);
        userFont = new FontUIResource(family, Font.PLAIN, userSize > 0 ? userSize : 12);
    }

    public FontUIResource getControlFont() { return controlFont; }
    public FontUIResource getUserFont() { return userFont; }
}
