/*
 * Draws a blinking diagonal mark: showing the component starts a thread that flips an on/off flag
 * every 500 ms and repaints, and hiding it drops the thread reference and clears the flag, so
 * nothing is drawn.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public final class BlinkIndicator extends Component implements Runnable {
	private volatile boolean running = false;
	private volatile boolean blinkOn = true;
	private volatile Thread blinker = null;

	public BlinkIndicator() {
		super();

		setVisible(false);
	}

	public final void setVisible(boolean isVisible) {
		this.running = isVisible;
		if (isVisible == true) {
			// A thread left from an earlier hide exits on its next check because blinker no longer
			// names it, so starting a fresh one here is needed.
			if (this.blinker == null) {
				this.blinker = new Thread(this);
				this.blinker.start();
			}
		} else {
			this.blinker = null;
			this.blinkOn = false;
		}
		super.setVisible(isVisible);
	}

	/**
	 * Forces the mark on at once instead of waiting for the next flip, and does so only while
	 * blinking and currently off.
	 */
	public final void turnOn() {
		if (this.running == true && this.blinkOn == false) {
			this.blinkOn = true;
			getParent().repaint(
			                  0,
			                  getX(),
			                  getY(),
			                  getWidth(),
			                  getHeight());
		}
	}

	public final void run() {
		while (this.running == true && this.blinker == Thread.currentThread()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {}
			this.blinkOn = !this.blinkOn;
			repaint();
		}
		this.blinkOn = false;
	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		if (this.blinkOn == true) {
			graphics.setColor(this.blinkOn == true
			                  ? getBackground()
			                  : Color.white);
			graphics.setColor(getBackground());
			// Two adjacent diagonals from top right to bottom left form a two-pixel stroke in the
			// background color.
			graphics.drawLine(getWidth() - 1, 0, 1, getHeight() - 1);
			graphics.drawLine(getWidth() - 2, 0, 0, getHeight() - 1);
		}
	}
}
