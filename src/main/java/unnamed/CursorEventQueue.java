package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

/**
 * The application's event queue: Escape, pressed anywhere while a tool mode is on, returns to
 * mode 0 and the default cursor instead of reaching a component.
 */
public final class CursorEventQueue extends EventQueue {

    protected final void dispatchEvent(AWTEvent event) {
        if (event.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) event).getKeyCode() == KeyEvent.VK_ESCAPE
                && HelpSetup.state != 0 && AppContext.viewModeController != null) {
            AppContext.viewModeController.setMode((byte) 0);
            return;
        }
        super.dispatchEvent(event);
    }
}
