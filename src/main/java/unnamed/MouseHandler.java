/*
 * Passes mouse and focus events from the canvas's listener target to numbered task slots of a
 * CanvasView. Each slot's handler starts only when that slot is enabled and has steps.
 * installListeners must be called before any events arrive, and it registers only the listener
 * groups whose slots have steps. Mouse callbacks skip any event object they have already handled
 * once. A right click falls back to showing Globals.lastState when task 3 cannot run.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Starts the target's tasks on mouse and focus events.
 */
public final class MouseHandler implements MouseListener, MouseMotionListener, FocusListener, Constants {
    private CanvasView target;
    /**
     * Records mouse events that have been handled once; the same event object arriving again is
     * removed from here and ignored.
     */
    private Vector pending;

    public MouseHandler(CanvasView c) {
        target = c;
        pending = new Vector();
    }

    public final void installListeners() {
        Container container = target.canvas.getListenerTarget();
        // Mouse and motion listeners are added together if any of slots 2 to 8 has a step; enabled
        // flags are checked only when an event arrives.
        if ((target.handlers[2] != null && target.handlers[2].steps.length > 0) ||
                (target.handlers[4] != null && target.handlers[4].steps.length > 0) ||
                (target.handlers[5] != null && target.handlers[5].steps.length > 0) ||
                (target.handlers[3] != null && target.handlers[3].steps.length > 0) ||
                (target.handlers[7] != null && target.handlers[7].steps.length > 0) ||
                (target.handlers[8] != null && target.handlers[8].steps.length > 0) ||
                (target.handlers[6] != null && target.handlers[6].steps.length > 0)) {
            container.addMouseListener(this);
            container.addMouseMotionListener(this);
        }

        // Slots 9 and 10 belong to focus gained and focus lost.
        if ((target.handlers[9] != null && target.handlers[9].steps.length > 0) ||
                (target.handlers[10] != null && target.handlers[10].steps.length > 0)) {
            container.addFocusListener(this);
        }
    }

    /**
     * Starts task 3 on a right click (or shows the popup menu), task 2 otherwise.
     */
    public final void mouseClicked(MouseEvent e) {
        // The first delivery of an event is recorded and handled; a second delivery of the same
        // object clears the entry and returns.
        if (pending.contains(e)) {
            pending.removeElement(e);
            return;
        } else {
            pending.addElement(e);
        }

        // This is an exact match, so a right click with Shift held (BUTTON3_MASK|SHIFT_MASK) fails
        // it and starts task 2 instead.
        if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
            if (target.enabled[3] &&
                    (target.handlers[3] != null && target.handlers[3].steps.length > 0)) {
                startTask(3);
            } else {
                // When task 3 is disabled or empty, Globals.lastState is added to the canvas and
                // shown at the click point.
                target.canvas.add(Globals.lastState);
                Globals.lastState.show(target.canvas, e.getX(), e.getY());
            }
        } else {
            // Left, middle and modified right clicks all start task 2; startTask does nothing if
            // slot 2 cannot run.
            startTask(2);
        }
    }

    /**
     * Starts task 4 when the left button is pressed.
     */
    public final void mousePressed(MouseEvent e) {
        if (pending.contains(e)) {
            pending.removeElement(e);
            return;
        } else {
            pending.addElement(e);
        }

        // Only a plain left press, with modifiers exactly BUTTON1_MASK, starts task 4; other
        // buttons or held keys do nothing.
        switch (e.getModifiers()) {
            case InputEvent.BUTTON1_MASK:
                startTask(4);
                break;
            default:
                break;
        }
    }

    public final void mouseReleased(MouseEvent e) {
        if (pending.contains(e)) {
            pending.removeElement(e);
            return;
        } else {
            pending.addElement(e);
        }

        // Uses the same exact match as a press, so only a plain left release starts task 5.
        switch (e.getModifiers()) {
            case InputEvent.BUTTON1_MASK:
                startTask(5);
                break;
            default:
                break;
        }
    }

    public final void mouseEntered(MouseEvent e) {
        if (pending.contains(e)) {
            pending.removeElement(e);
            return;
        } else {
            pending.addElement(e);
        }

        // Entering starts task 7 whatever the button state.
        startTask(7);
    }

    public final void mouseExited(MouseEvent e) {
        if (pending.contains(e)) {
            pending.removeElement(e);
            return;
        } else {
            pending.addElement(e);
        }

        startTask(8);
    }

    public final void mouseMoved(MouseEvent e) {
        if (pending.contains(e)) {
            pending.removeElement(e);
            return;
        } else {
            pending.addElement(e);
        }

        startTask(6);
    }

    /**
     * Drags start no task, even though the motion listener is registered.
     */
    public final void mouseDragged(MouseEvent e) {}

    /**
     * Starts task 9 when focus is gained.
     */
    public final void focusGained(FocusEvent e) {
        // Focus events are not checked for duplicates the way mouse events are.
        startTask(9);
    }

    /**
     * Starts task 10 when focus is lost.
     */
    public final void focusLost(FocusEvent e) {
        startTask(10);
    }

    /**
     * Starts task 1.
     */
    public final void onPrimaryAction() {
        // No listener leads here; slot 1 runs only when a caller invokes this.
        startTask(1);
    }

    /**
     * Starts the thread of the given task slot if it is enabled and has actions.
     */
    public final Thread startTask(int slot) {
        Thread thread = null;
        // Returns null when the slot is disabled or has no steps, so callers must allow for no
        // thread.
        if (target.enabled[slot] &&
                (target.handlers[slot] != null && target.handlers[slot].steps.length > 0)) {
            thread = target.handlers[slot].start2();
        }
        return thread;
    }
}
