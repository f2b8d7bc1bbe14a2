/* Stand-in for the Windows tray icon library (native): a Swing popup shown at the tray icon's popup trigger. */
package com.jeans.trayicon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class SwingTrayPopup extends JPopupMenu {
    public void setTrayIcon(WindowsTrayIcon trayIcon) {
        trayIcon.icon.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    setLocation(e.getX(), e.getY());
                    setInvoker(SwingTrayPopup.this);
                    setVisible(true);
                }
            }
        });
    }
}
