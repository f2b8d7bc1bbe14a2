package unnamed;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * non-opaque MenuItemUI, the plain-item twin of OpaqueCheckBoxMenuItemUI
 */
public final class OpaqueMenuItemUI extends BasicMenuItemUI {
    public static final ComponentUI createUI(JComponent c) {return new OpaqueMenuItemUI();}

    public final void installUI(JComponent c) {
        super.installUI(c);
        menuItem.setOpaque(false);
        Insets margin = menuItem.getMargin();
        PaintUtil.indentInsets(margin);
        menuItem.setMargin(margin);
    }

    public final void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        if(menuItem.isArmed()) {
            PaintUtil.paintMarker(g, c);
        }
    }
}
