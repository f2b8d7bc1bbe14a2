/*
 * Draws a header element: background, label, bevel and the first checked option's text on the
 * left, with an arrow button at the right edge. onBoundsSet derives the height, baseline and
 * button size from the model's font and insets. bind calls it, and paintContent and updateBounds
 * reuse its results, so it must have run before either. The button is painted through a clipped
 * child graphics, and addListener gives it the same mouse listeners as the header.
 */
package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.event.MouseInputListener;

public final class PanelHeader extends ElementView {
    private MouseInputListener mouseListener;
    private FontMetrics fontMetrics;
    private int buttonSize;
    private int baseline;
    private int[] insets;
    private ArrowButton arrowButton;

    public PanelHeader(ComponentModel model) {
        super(model);
        baseline = 0;
        setLayout(null);
        // The arrow button is created only in bind, so bind must already have run for this add to
        // get a component.
        add(arrowButton);
        DropHandler.create(this, this);
    }

    @Override
    public final void bind(ComponentModel model) {

        super.bind(model);

        // The button is created once and kept when the header is rebound to another model.
        if (arrowButton == null) {
            
            arrowButton = new ArrowButton(this.model);
            arrowButton.addMouseListener(mouseListener);
            arrowButton.addMouseMotionListener(mouseListener);
        }

        Rectangle boundsrectangle = this.model.getBounds();
        onBoundsSet(boundsrectangle);
        // onBoundsSet has replaced the rectangle's height with the font-derived one, and that
        // height is stored back in the model.
        this.model.setIntProperty(code8, boundsrectangle.height);

        if (arrowButton != null) {
            arrowButton.model = model;
        }
    }

    @Override
    public final void resetState() {
        super.resetState();
        arrowButton.refresh();
    }

    @Override
    public final void addListener(MouseInputListener mouselistener) {
        
        arrowButton.addMouseListener(mouselistener);
        arrowButton.addMouseMotionListener(mouselistener);
        addMouseListener(mouselistener);
        addMouseMotionListener(mouselistener);
    }

    @Override
    public final void onBoundsSet(Rectangle rectangle) {
        // Inset index 0 is used as top, 1 as left, 2 as bottom and 3 as right. For font height 15,
        // max descent 3, insets {2,4,2,4} and width 100: baseline 14, button size 17, height 21,
        // button at (79,2).
        insets = model.getInsets();
        fontMetrics = getFontMetrics(model.getFont());
        baseline = (fontMetrics.getHeight() - fontMetrics.getMaxDescent()) + insets[0];
        buttonSize = fontMetrics.getHeight() + 2;
        rectangle.height = buttonSize + insets[0] + insets[2];
        arrowButton.setBounds(rectangle.width - buttonSize - insets[3], insets[0], buttonSize, buttonSize);
    }

    @Override
    public final void paintContent(Graphics2D g2d) {
        
        paintBackground(g2d);
        paintLabel(g2d);
        paintBevel(g2d, getWidth(), getHeight());
        CheckedOptionList checkedoptionlist;
        String s;
        
        if ((s = (checkedoptionlist = model.getRef(code79)).getFirstChecked()) != null) {

            g2d.setFont(model.getFont());
            g2d.setColor(model.getColor(code36));
            // Text starts 2 pixels inside the left inset, on the baseline from onBoundsSet;
            // nothing is drawn when no option is checked.
            g2d.drawString(s, insets[1] + 2, baseline);
        }
    }

    @Override
    public final void paintDirect(Graphics2D g2d) {
        super.paintDirect(g2d);
        Rectangle rectangle = arrowButton.getBounds();
        // The child graphics is moved to the button's corner and clipped to its size, so the
        // button paints in its own coordinates. It is disposed afterwards.
        Graphics2D g2da = (Graphics2D) g2d.create(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        arrowButton.paintTo((Graphics) g2da);
        arrowButton.redraw();
        g2da.dispose();
    }

    @Override
    public final void updateBounds() {
        // Content bounds run from the left inset to just before the button: a model width of 100
        // with left and right insets of 4 and a button of 17 gives width 75.
        int i = insets[1] + insets[3] + buttonSize;
        bounds.setBounds(insets[1], insets[0], model.getInt(code7) - i, getHeight());
    }

    @Override
    public final void onChildAdded(int x, int y, Component component) {
        // Shows the shared context menu at (x, y) over the given component, or over this header
        // when the component is null.
        ContextMenu.getInstance().show(component == null ? this : component, x, y);
    }
    
    @Override
    public final void release(boolean flag) {
        super.release(flag);
        arrowButton.disposeCache();
    }
}
