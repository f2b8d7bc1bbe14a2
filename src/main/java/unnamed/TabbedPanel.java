/*
 * Holds ComboRenderer tab views with absolute positioning and shows only the tab whose code53
 * value matches the model's code51 value. Tabs are found by that key, not by list position. addTab
 * and removeTab keep the list and the child components in step and rerun the visibility pass. A
 * bounds change copies the width and height into each tab's model, and context-menu requests go to
 * the selected tab.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.event.MouseInputListener;

public final class TabbedPanel extends ElementView {
    /**
     * Replaced by an empty list on each bind call, dropping references to earlier tabs.
     */
    private ArrayList tabs;
    private MouseInputListener mouseListener;

    public TabbedPanel(ComponentModel model) {
        super(model);
        this.active = false;
        setLayout(null);
    }

    public final void bind(ComponentModel model) {
        super.bind(model);
        this.tabs = new ArrayList();
    }

    /**
     * The stored listener is attached to tabs only as they are added, so tabs added earlier keep
     * whatever listener was set then.
     */
    public final void addListener(MouseInputListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    public final void setCursor(Cursor cursor) {
        super.setCursor(cursor);
        // Tabs are visited by list position.
        for (int i = 0; i < this.tabs.size(); i++) {
            ComboRenderer tab = (ComboRenderer) this.tabs.get(i);
            tab.setCursor(cursor);
        }
    }

    /**
     * Each tab's model receives the width under code7 and the height under code8, then syncs its
     * view bounds and is detached.
     */
    public final void onBoundsSet(Rectangle rectangle) {
        for (int i = 0; i < this.tabs.size(); i++) {
            ComboRenderer renderer = (ComboRenderer) this.tabs.get(i);
            renderer.model.setIntProperty(code7, rectangle.width);
            renderer.model.setIntProperty(code8, rectangle.height);
            renderer.model.syncViewBounds();
            renderer.model.detach();
        }
    }

    public final void onData(Object o) {
        if (o.equals(code51)) {
            updateVisibility();
        }
    }

    public final void updateVisibility() {
        // Exactly the tabs whose code53 equals this key become visible; if none match, all are
        // hidden.
        int key = this.model.getInt(code51);
        for (int i = 0; i < this.tabs.size(); i++) {
            ComboRenderer renderer = (ComboRenderer) this.tabs.get(i);
            renderer.setVisible(renderer.model.getInt(code53) == key);
        }
    }

    public final ComboRenderer getSelectedTab() {
        // The selected key is looked up by key via getTab.
        int i = this.model.getInt(code51);
        return getTab(i);
    }

    public final void addTab(ComboRenderer renderer) {
        // A renderer already in the list is ignored, so it is never added or listened to twice.
        if (this.tabs.contains(renderer)) {
            return;
        }
        this.tabs.add(renderer);
        add(renderer);
        renderer.addMouseListener(this.mouseListener);
        renderer.addMouseMotionListener(this.mouseListener);
        updateVisibility();
    }

    public final ComboRenderer removeTab(int key) {
        ComboRenderer removed = null;
        // Only the first tab with the matching key is taken from the list; the method returns null
        // when none matches.
        for (int i = 0; i < this.tabs.size(); i++) {
            ComboRenderer tab = (ComboRenderer) this.tabs.get(i);
            if (tab.model.getInt(code53) == key) {
                removed = (ComboRenderer) this.tabs.remove(i);
                break;
            }
        }
        remove(removed);
        updateVisibility();
        return removed;
    }

    public final ComboRenderer getTab(int i) {
        for (int i2 = 0; i2 < this.tabs.size(); i2++) {
            ComboRenderer tab = (ComboRenderer) this.tabs.get(i2);
            if (tab.model.getInt(code53) == i) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Shows the shared context menu at i, i2 relative to targetComponent, or relative to this
     * panel when that is null.
     */
    public final void onChildAdded(int i, int i2, Component targetComponent) {
        ContextMenu popupMenu = ContextMenu.getInstance();
        Component component = targetComponent;
        if (targetComponent == null) {
            component = this;
        }
        popupMenu.show(component, i, i2);
    }

    public final void paintDirect(Graphics2D graphics2D) {
    }

    /**
     * Forwards to the selected tab, and does nothing when no tab matches the selected key.
     */
    public final void notifyChildAdded(int i, int i2, Component targetComponent) {
        ComboRenderer tabbedContainer = getSelectedTab();
        Component component = targetComponent;
        if (tabbedContainer != null) {
            tabbedContainer.notifyChildAdded(i, i2, component);
        }
    }

}
