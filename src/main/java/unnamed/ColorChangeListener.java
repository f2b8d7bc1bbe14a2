/*
 * Callback receiving a changed color plus the object that produced it.
 */
package unnamed;

import java.awt.Color;

public abstract interface ColorChangeListener
{
	public abstract void onColorChanged(Color color, Object source);
}
