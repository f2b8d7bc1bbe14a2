package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Help > about: shows the info box with the program picture and the memory in use.
 */
public final class AboutAction extends ToolbarAction5 {
    public AboutAction(String label, Icon icon, String toolTip) {
        super(label, icon, toolTip);
    }

    public final void actionPerformed(ActionEvent e) {
        MemoryMonitorDialog.getInstance().refreshMemory();
    }
}
