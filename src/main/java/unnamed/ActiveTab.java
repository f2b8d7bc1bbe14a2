package unnamed;

import java.awt.BorderLayout;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A floating window of dock panels on the main window's layered pane; WorkspacePanel creates one
 * for each panel dropped outside the section container and saves its bounds and tabs.
 */
public final class ActiveTab extends JComponent implements TabHost {
    public TabBar component;

    public ActiveTab() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createRaisedBevelBorder());
        component = new TabBar(this);
        add(component, BorderLayout.CENTER);
    }

    public final void validate() {
        super.validate();
        component.layoutTabs();
    }

    public final void addToggle(ViewComponent view) {
        attach(view);
    }

    public final void attach(ViewComponent view) {
        view.model = this;
        component.addTab(view);
        component.validate();
    }

    public final void detach(ViewComponent view) {
        component.removeTab(view);
    }

    public final void onAllTabsRemoved() {
        AppResources.workspacePanel.removeWindow(this);
    }

    /**
     * Writes the bounds, then the tabs as TabBar.writeTabs does; WorkspacePanel.readState reads
     * them back in this order.
     */
    public final void save(DataOutput out) throws IOException {
        out.writeInt(getX());
        out.writeInt(getY());
        out.writeInt(getWidth());
        out.writeInt(getHeight());
        component.writeTabs(out);
    }
}
