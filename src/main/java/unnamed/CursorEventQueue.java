package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The application's event queue: Escape, pressed anywhere while a tool mode is on, returns to
 * mode 0 and the default cursor instead of reaching a component. In pipette mode (2) a press on
 * the page canvas picks the colour of the screen pixel under the pointer for the waiting target.
 */
public final class CursorEventQueue extends EventQueue {

    protected final void dispatchEvent(AWTEvent event) {
        if (event.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) event).getKeyCode() == KeyEvent.VK_ESCAPE
                && HelpSetup.state != 0 && AppContext.viewModeController != null) {
            AppContext.viewModeController.setMode((byte) 0);
            return;
        }
        if (event.getID() == MouseEvent.MOUSE_PRESSED && HelpSetup.state == 2 && AppResources.colorPickTarget != null
                && AppResources.canvasScrollPane != null && event.getSource() instanceof Component
                && SwingUtilities.isDescendingFrom(SwingUtilities.getDeepestComponentAt((Component) event.getSource(),
                        ((MouseEvent) event).getX(), ((MouseEvent) event).getY()), AppResources.canvasScrollPane)) {
            MouseEvent press = (MouseEvent) event;
            AppResources.colorPickTarget.pickColor(AppContext.IconLoader.pixelColorAt(press.getPoint(), press.getComponent()));
            AppContext.viewModeController.setMode((byte) 0);
            return;
        }
        super.dispatchEvent(event);
    }
}
