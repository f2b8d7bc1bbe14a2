package unnamed;

import com.incors.plaf.alloy.AlloyProgressBarUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Delegates to the Alloy progress bar UI without changing its behaviour.
 */
public final class ProgressBarUI
    extends AlloyProgressBarUI
{

    /**
     * Returns a UI delegate object for the given component.
     * @param c The control that will use the returned UI delegate.
     * @return A UI delegate appropriate for the component.
     */
    public static final ComponentUI createUI(final JComponent c)
    {
        // A new delegate is created for each component rather than shared.
        return new ProgressBarUI();
    }

	public final void installUI(final JComponent c)
    {
        super.installUI(c);
	}

    public final void paint(final Graphics g, final JComponent c)
    {
        super.paint(g, c);
	}

}
