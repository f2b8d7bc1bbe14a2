/*
 * Builds a vertical, non-floating rollover tool bar. A select-tool button and a separator come
 * first, then one entry per byte of the primary key table: a negative byte adds a separator, and
 * any other byte adds the button that ResourceTable.tools builds at that index.
 */
package unnamed;

import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JToolBar;

public final class ActionToolBar extends JToolBar {
    private Hashtable buttonsByCode;

    public ActionToolBar() {
        super(VERTICAL);
        setRollover(true);
        setFloatable(false);

        buttonsByCode = new Hashtable();
        (add(AppContext.ToolbarIcons.selectToolAction)).setMargin(new Insets(1, 1, 1, 1));

        byte[] keys = AppConfig.getPrimaryKeyTable();
        addSeparator();

        // negative codes stand for separators
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] < 0) {
                addSeparator();
            }
            else {
                JButton button = ResourceTable.tools[keys[i]].createButton();
                add(button);
                // Keyed by the boxed code, so a code that appears twice in the table keeps only
                // its last button.
                buttonsByCode.put(new Byte(keys[i]), button);
            }
        }
        setVisible(AppContext.preferences.viewCpnPanel);
    }
}
