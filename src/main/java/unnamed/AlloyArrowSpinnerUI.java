/*
 * Replaces the Alloy spinner's increment and decrement buttons with fixed-size 15×7 arrow buttons.
 * Each factory method lets the superclass build its own button only to take that button's first
 * action listener and first mouse listener, which carry the spinning behaviour, and hands them to
 * createArrowButton.
 */
package unnamed;

import com.incors.plaf.alloy.AlloySpinnerUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

//alloy arrow spinneru UI
public final class AlloyArrowSpinnerUI extends AlloySpinnerUI {

    public final Component createPreviousButton() {
        JButton btnPrev = (JButton)super.createPreviousButton();

        // Direction 5 is SwingConstants.SOUTH, a downward arrow. Direction 1 in createNextButton
        // is NORTH. This throws ArrayIndexOutOfBoundsException if the superclass button has no
        // listeners.
        return createArrowButton(5, btnPrev.getActionListeners()[0], btnPrev.getMouseListeners()[0]);
    }

    public final Component createNextButton() {
        JButton btnNext = (JButton)super.createNextButton();

        return createArrowButton(1, btnNext.getActionListeners()[0], btnNext.getMouseListeners()[0]);
    }

    private Component createArrowButton(int direction, ActionListener listener, MouseListener mouseListener) {
        JButton button = new BasicArrowButton(direction) {

            private Dimension arrowSize = new Dimension(15, 7);

            public final Dimension getPreferredSize() {
                return arrowSize;
            }

            public final Dimension getMaximumSize() {
                return arrowSize;
            }

            public final Dimension getMinimumSize() {
                return arrowSize;
            }
        };

        button.addActionListener(listener);
        button.addMouseListener(mouseListener);

        Border border = UIManager.getBorder("Spinner.arrowButtonBorder");

        // Wrapping a UIResource border in a CompoundBorder makes the button's border no longer a
        // UIResource, so a later look-and-feel update does not swap it out.
        if (border instanceof UIResource)
            button.setBorder(new CompoundBorder(border, null));
        else
            button.setBorder(border);
        
        return button;
    }
}
