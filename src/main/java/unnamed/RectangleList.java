/*
 * Growable array of rectangles. Adding past capacity grows the array to half again its size plus
 * one, and clear drops the references while keeping the array.
 */
package unnamed;

import java.awt.Rectangle;

public final class RectangleList {
	
	private Rectangle[] rectangles;
	private int	  count;
	
	public RectangleList (int capacity) {
		
		this.rectangles = new Rectangle[capacity];
		this.count = 0;
	}
	

	public final Rectangle getRectangle(int i) {
		return this.rectangles[i];
	}

	
	public final void addRectangle(Rectangle r) {
		
		this.ensureCapacity(this.count + 1);
		this.rectangles[this.count++] = r;
	}

	
	public final void clear() {
		
		// Only the used slots are nulled, so the removed rectangles are no longer referenced from
		// the array.
		for (int i = 0; i < this.count; i++) {
			this.rectangles[i] = null;
		}
		
		this.count = 0;
	}

	
	private void ensureCapacity(int capacity) {
		
		int oldCapacity = this.rectangles.length;
		
		if (capacity > oldCapacity) {
			Rectangle[] rectangles = this.rectangles;
			// Example: a capacity of 4 grows to 7, and a capacity of 0 grows to 1.
			int newCapacity = (oldCapacity * 3) / 2 + 1;
			if (newCapacity < capacity) {
				newCapacity = capacity;
			}
			this.rectangles = new Rectangle[newCapacity];
			System.arraycopy(rectangles, 0, this.rectangles, 0, this.count);
		}
	}
}
