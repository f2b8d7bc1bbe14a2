package unnamed;

import com.incors.plaf.alloy.AlloyLabelUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI Delegate for the themed label.
 *
 */

public final class ThemedLabelUI extends AlloyLabelUI
{
	/**
	 * One delegate serves every label because createUI ignores its argument. It must therefore
	 * hold no per-component state.
	 */
	private static final ThemedLabelUI INSTANCE = new ThemedLabelUI();

	public static final ComponentUI createUI(JComponent component)
	{
		return ThemedLabelUI.INSTANCE;
	}

	/**
	 * Paints the themed label.
	 */

	public final void paint(Graphics graphics, JComponent component)
	{
		super.paint(graphics, component);
	}
}
