package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * The work area on the left and the dock section container on the right; the side can be
 * collapsed, and its width (sideWidth) is kept while the window is resized.
 */
public final class CollapsibleSplitPane extends JSplitPane implements PropertyChangeListener {
    public boolean expanded = false;
    public int sideWidth = 200;
    private SectionContainer side;
    private boolean adjusting = false;

    public CollapsibleSplitPane(Component main, SectionContainer side) {
        super(HORIZONTAL_SPLIT, true, main, side);
        this.side = side;
        setBorder(null);
        setResizeWeight(1.0);
        side.setVisible(false);
        addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY, this);
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        side.setVisible(expanded);
        updateBounds();
    }

    public final void setSideWidth(int width) {
        sideWidth = width;
        updateBounds();
    }

    /**
     * Puts the divider sideWidth pixels from the right edge while expanded.
     */
    public final void updateBounds() {
        if (expanded && getWidth() > 0) {
            adjusting = true;
            setDividerLocation(Math.max(0, getWidth() - getDividerSize() - sideWidth));
            adjusting = false;
        }
    }

    /**
     * The side's sections follow its size.
     */
    public final void doLayout() {
        super.doLayout();
        side.layoutSections();
    }

    /**
     * A divider moved by the user sets the new side width.
     */
    public final void propertyChange(PropertyChangeEvent event) {
        if (!adjusting && expanded && getWidth() > 0)
            sideWidth = Math.max(0, getWidth() - getDividerSize() - getDividerLocation());
    }
}
