/*
 * A recorded key press or release, replayed through java.awt.Robot. It stores the key code and the
 * event id in order, and serializes them after a leading type tag of 1.
 */
package unnamed;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class RobotKeyEvent extends MacroStep {

    public int keyCode;

    public RobotKeyEvent(KeyEvent event) {

        keyCode = event.getKeyCode();
        order = event.getID();
    }

    /**
     * Reads order and then keyCode, as write does after its tag; the caller must already have read
     * that tag.
     */
    public RobotKeyEvent(DataInput dInput) throws IOException {

        order = dInput.readInt();
        keyCode = dInput.readInt();
    }

    public final void play(Robot robot) {

        try {
            // Ids other than KEY_PRESSED and KEY_RELEASED, such as KEY_TYPED, play nothing. Robot
            // exceptions, such as one for an invalid key code, are swallowed.
            switch (order) {
                case KeyEvent.KEY_PRESSED : robot.keyPress(keyCode); break;
                case KeyEvent.KEY_RELEASED : robot.keyRelease(keyCode); break;
            }
        }
        catch (Exception e) {}
    }

    public final void write(DataOutput dOutput) throws IOException {

        dOutput.writeInt(1);
        dOutput.writeInt(order);
        dOutput.writeInt(keyCode);
    }
}
