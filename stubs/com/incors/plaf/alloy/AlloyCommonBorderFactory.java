/* Stand-in for the Alloy look and feel (a commercial library no registry serves): a thin line border in the theme's dark shadow colour. */
package com.incors.plaf.alloy;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class AlloyCommonBorderFactory {
    public static Border createSmallButtonBorder() {
        return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("controlDkShadow")),
                BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
}
