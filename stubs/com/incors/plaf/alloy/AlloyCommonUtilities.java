/* Stand-in for the Alloy look and feel (a commercial library no registry serves): a 3D background is a plain background here. */
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.JComponent;

public class AlloyCommonUtilities {
    public static void set3DBackground(JComponent component, Color color) {
        component.setBackground(color);
    }
}
