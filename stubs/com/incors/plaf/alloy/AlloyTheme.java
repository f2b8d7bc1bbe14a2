/* Stand-in for the Alloy look and feel (a commercial library no registry serves): a Metal theme of eight colours and a font theme. */
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

import com.incors.plaf.alloy.themes.CustomFontTheme;

public class AlloyTheme extends DefaultMetalTheme {
    private final ColorUIResource contrast, standard, arrow, frame, desktop, selection, rollover, highlight;
    private final CustomFontTheme fonts;

    public AlloyTheme(Color contrast, Color standard, Color arrow, Color frame, Color desktop,
            Color selection, Color rollover, Color highlight, CustomFontTheme fonts) {
        this.contrast = new ColorUIResource(contrast);
        this.standard = new ColorUIResource(standard);
        this.arrow = new ColorUIResource(arrow);
        this.frame = new ColorUIResource(frame);
        this.desktop = new ColorUIResource(desktop);
        this.selection = new ColorUIResource(selection);
        this.rollover = new ColorUIResource(rollover);
        this.highlight = new ColorUIResource(highlight);
        this.fonts = fonts;
    }

    public String getName() { return "Alloy"; }
    protected ColorUIResource getPrimary1() { return contrast; }
    protected ColorUIResource getPrimary2() { return rollover; }
    protected ColorUIResource getPrimary3() { return selection; }
    protected ColorUIResource getSecondary1() { return arrow; }
    protected ColorUIResource getSecondary2() { return frame; }
    protected ColorUIResource getSecondary3() { return standard; }
    public ColorUIResource getDesktopColor() { return desktop; }
    public ColorUIResource getTextHighlightColor() { return highlight; }
    public FontUIResource getControlTextFont() { return fonts.getControlFont(); }
    public FontUIResource getMenuTextFont() { return fonts.getControlFont(); }
    public FontUIResource getSystemTextFont() { return fonts.getControlFont(); }
    public FontUIResource getUserTextFont() { return fonts.getUserFont(); }
    public FontUIResource getWindowTitleFont() { return fonts.getControlFont(); }
    public FontUIResource getSubTextFont() { return fonts.getUserFont(); }
}
