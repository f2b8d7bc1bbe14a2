/*
 * Label that shows one of two loaded icons under a hand cursor, switching to the second while
 * setHovered(true) is in effect; the owner dialog argument is not used.
 */
package unnamed;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JLabel;

public final class IconButton extends JLabel {
    private Icon normalIcon;
    private Icon overIcon;

    public IconButton(StartupDialog owner, String iconName, String overIconName) {
        this.normalIcon = AppContext.IconLoader.loadIcon(iconName);
        this.overIcon = AppContext.IconLoader.loadIcon(overIconName);
        this.setOpaque(false);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.setIcon(this.normalIcon);
        // 0 and 3 are SwingConstants.CENTER and BOTTOM.
        this.setHorizontalTextPosition(0);
        this.setVerticalTextPosition(3);
    }

    public final void setHovered(boolean hovered) {
        this.setIcon(hovered ? this.overIcon : this.normalIcon);
    }
}
