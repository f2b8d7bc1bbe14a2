/*
 * Check-box menu item UI that leaves its item non-opaque, passes its margin through
 * PaintUtil.indentInsets, and draws PaintUtil's marker while the item is armed.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

/**
 * non-opaque CheckBoxMenuItemUI
 */public final class OpaqueCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI {
    public static final ComponentUI createUI(JComponent c) {return new OpaqueCheckBoxMenuItemUI();}

    public final void installUI(JComponent c) {
        super.installUI(c);
        menuItem.setOpaque(false);
        Insets margin = menuItem.getMargin();
        PaintUtil.indentInsets(margin);
        menuItem.setMargin(margin);
    }

    public final void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        // The marker is painted after super.paint, so it lies on top.
        if(menuItem.isArmed()) {
            PaintUtil.paintMarker(g, c);
        }
    }
}
