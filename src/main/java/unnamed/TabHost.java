package unnamed;

import java.awt.Dimension;

/**
 * A place that holds dock panels (ViewComponent) in a TabBar: a section of the SectionContainer or
 * a floating ActiveTab window.
 */
public interface TabHost {
    public void attach(ViewComponent view);

    public void detach(ViewComponent view);

    /** Called by the TabBar when its last tab was removed. */
    public void onAllTabsRemoved();

    public Dimension getSize();
}
