/*
 * Toolbar action that shows the demo notice on the main window in trial builds, and otherwise
 * starts a PDF export.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class UpgradeAction extends ToolbarAction5 {
	
    public UpgradeAction(String str, Icon icon, String desc) {
        super(str, icon, desc);
    }
    
    public final void actionPerformed(ActionEvent e) {
    
    	if (AppConfig.isTrialBuild()) DemoDialogs.showDemoMessageOnMain();
    	else PdfExporter.getInstance().exportPdf();
    }
}
