/*
 * Toolbar action, also bound to Alt+N, that starts a new project. It may first ask the open
 * document to close, then offers three ways to begin in an option dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

//nova akce
public final class NewFileAction extends ToolbarAction5 {

    //konstruktor
    public NewFileAction(String s, Icon icon, String s1) {
        super(s, icon, s1);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_DOWN_MASK));
    }

    public final void actionPerformed(ActionEvent ae) {
        confirmNew();
    }

    public final void confirmNew() {
        boolean flag = true;

        // The close check runs only outside the standard edition; if confirmClose returns false,
        // no dialog appears and nothing else happens.
        if (!AppConfig.isStandardEdition() && DocumentManager.getCurrentDocument() != null)
            flag = DocumentManager.getCurrentDocument().confirmClose(true, true);

        if (flag) {
            Object options[] = {ProjectAssistTexts.labels[2], ProjectAssistTexts.labels[3],
                             ProjectAssistTexts.labels[4]};
            // Option type 1 and message type 3 are YES_NO_CANCEL_OPTION and QUESTION_MESSAGE. The
            // result is the index of the chosen option, or -1 when the dialog is closed, which
            // matches no branch.
            int j = JOptionPane.showOptionDialog(AppResources.mainWindow, ProjectAssistTexts.labels[1], ProjectAssistTexts.labels[0],
                                                 1, 3, AppContext.IconLoader.loadIcon("new24.gif"),
                                                 options, options[0]);
            if (j == 0) {
                Project project = new Project();
                project.createPage();
                AppContext.viewModeController.setMode((byte)0);
                return;
            }
            if (j == 1) {
                PatternDialog.getInstance().loadPatterns();
                return;
            }
            if (j == 2)
                new ProjectAssistant().start();
        }
    }
}
