package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * speichert die aktuelle Seite in eine Datei
 */public final class SaveFileAction extends ToolbarAction5 {
    public SaveFileAction(String reason, Icon i, String tooltip) {
        super(reason, i, tooltip);
    }

    public final void actionPerformed(ActionEvent e) {
        SiteTree document;
        // Nothing happens when no page is open or the chooser returns null.
        if((document = DocumentManager.getCurrentDocument().currentPage) != null) {
            File chooseSaveFile;
            if((chooseSaveFile = FileDialogs.getInstance().chooseSaveFile(AppResources.mainWindow)) != null) {
                boolean overwrite = true;
                // An existing file needs confirmation, with "#" in the message replaced by the
                // file name. Only OK_OPTION keeps overwrite true; any other answer, including
                // closing the dialog, stops the save.
                if(chooseSaveFile.exists()) {
                    int resp;
                    if((resp = JOptionPane.showConfirmDialog(AppResources.mainWindow, DemoDialogs.messages[3].replace("#", chooseSaveFile.getName()), DemoDialogs.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)) != JOptionPane.OK_OPTION) {
                        overwrite = false;
                    }
                }
                if(overwrite) {
                    AppContext.templateManager.writePage(document, chooseSaveFile, DocumentManager.getCurrentDocument());
                }
            }
        }
    }
}
