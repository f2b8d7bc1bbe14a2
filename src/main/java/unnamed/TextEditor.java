/*
 * Provides one shared modal dialog for editing plain text, reached through getInstance and created
 * on first use. The show methods and the toolbar and menu entries for new, open and save all route
 * through setCurrentFile, which keeps the remembered file and the window title in step. Saving
 * writes to the remembered file and asks for a target only when none is remembered, so text opened
 * from a file is saved back to that file.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public final class TextEditor extends JDialog implements ActionListener {

    /**
     * Created lazily by getInstance; refreshUI does nothing until then.
     */
    private static TextEditor instance;
    private JEditorPane editor;
    private JButton newButton;
    private JButton openButton;
    private JButton saveButton;
    private JMenuItem newItem;
    private JMenuItem openItem;
    private JMenuItem saveItem;
    private JFileChooser fileChooser;
    /**
     * File that save writes to; null means the next save asks for a target.
     */
    private File currentFile = null;

    public static final TextEditor getInstance() {
        if (instance == null) {
            instance = new TextEditor();
        }
        return instance;
    }

    public static final void refreshUI() {
        if (instance != null) {
            SwingUtilities.updateComponentTreeUI(instance);
        }
    }

    private TextEditor() {
        // The dialog is modal, so each show call below blocks the caller until the dialog is
        // hidden.
        super(AppResources.mainWindow, "", true);
        newButton = new JButton(AppContext.IconLoader.loadIcon("new.gif"));
        newButton.setToolTipText(Strings.values[6]);
        newButton.setMargin(new Insets(1, 1, 1, 1));
        newButton.addActionListener(this);
        openButton = new JButton(AppContext.IconLoader.loadIcon("open.gif"));
        openButton.setToolTipText(Strings.values[7]);
        openButton.setMargin(new Insets(1, 1, 1, 1));
        openButton.addActionListener(this);
        saveButton = new JButton(AppContext.IconLoader.loadIcon("save.gif"));
        saveButton.setToolTipText(Strings.values[8]);
        saveButton.setMargin(new Insets(1, 1, 1, 1));
        saveButton.addActionListener(this);
        JToolBar jToolBar;
        jToolBar = new JToolBar();
        jToolBar.setFloatable(false);
        jToolBar.setRollover(true);
        jToolBar.add(newButton);
        jToolBar.add(openButton);
        jToolBar.add(saveButton);
        editor = new JEditorPane("text/plain", "");
        editor.setFont(editor.getFont().deriveFont(12.0F));
        JScrollPane jScrollPane;
        // 22 and 30 are the Swing constants for an always-visible vertical scroll bar and a
        // horizontal scroll bar shown only when needed.
        jScrollPane = new JScrollPane(editor, 22, 30);
        fileChooser = FileChooserFactory.createChooser();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jToolBar, "North");
        getContentPane().add(jScrollPane, "Center");
        setSize(500, 400);
        // Centered on the screen rather than on the main window.
        setLocationRelativeTo(null);
        // The menu items repeat the three toolbar buttons and share the same listener, which tells
        // them apart by their source.
        newItem = new JMenuItem(Strings.values[6], AppContext.IconLoader.loadIcon("new.gif"));
        newItem.setMargin(new Insets(1, 0, 1, 0));
        newItem.addActionListener(this);
        openItem = new JMenuItem(Strings.values[7], AppContext.IconLoader.loadIcon("open.gif"));
        openItem.setMargin(new Insets(1, 0, 1, 0));
        openItem.addActionListener(this);
        saveItem = new JMenuItem(Strings.values[8], AppContext.IconLoader.loadIcon("save.gif"));
        saveItem.setMargin(new Insets(1, 0, 1, 0));
        saveItem.addActionListener(this);
        JMenu jMenu;
        jMenu = new JMenu(Strings.values[5]);
        jMenu.add(newItem);
        jMenu.add(openItem);
        jMenu.add(saveItem);
        JMenuBar jMenuBar;
        jMenuBar = new JMenuBar();
        jMenuBar.add(jMenu);
        setJMenuBar(jMenuBar);
    }

    public final void showNew() {
        // Forgetting the file first makes a later save ask for a target.
        setCurrentFile(null);
        editor.setText("");
        show();
    }

    public final void showText(String text) {
        setCurrentFile(null);
        editor.setText(text);
        show();
    }

    public final void openFile(File file) {
        try {
            try (FileReader reader = new FileReader(file)) {
                // read replaces the editor's whole content with the file's text.
                editor.read(reader, null);
            }
            // On an IOException the remembered file, title and visibility stay unchanged, and
            // nothing is reported.
            setCurrentFile(file);
            show();
        } catch (IOException ioException) {
            // Empty catch block
        }
    }

    public final void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(newButton) || ae.getSource().equals(newItem)) {
            setCurrentFile(null);
            editor.setText("");
            // Focus returns to the text so typing can start at once.
            editor.requestFocus();
        } else if (ae.getSource().equals(openButton) || ae.getSource().equals(openItem)) {
            int i;
            i = fileChooser.showOpenDialog(this);
            // 0 is JFileChooser.APPROVE_OPTION; cancelling or an error leaves the editor as it
            // was.
            if (i == 0) {
                File file;
                file = fileChooser.getSelectedFile();
                // Choices that do not exist are ignored. A read failure is only printed, and the
                // remembered file stays the same.
                if (file != null && file.exists()) {
                    try (FileReader reader = new FileReader(file)) {
                        editor.read(reader, null);
                        setCurrentFile(file);
                    } catch (IOException ioException) {
                        IOException ioException0 = ioException;
                        ioException.printStackTrace();
                    }
                }
            }
        } else if (ae.getSource().equals(saveButton) || ae.getSource().equals(saveItem)) {
            // Save asks where to write only when no file is remembered.
            if (currentFile == null) {
                int i;
                i = fileChooser.showSaveDialog(this);
                if (i == 0) {
                    File file;
                    file = fileChooser.getSelectedFile();
                    if (file != null) {
                        // Overwriting an existing file needs OK in the confirmation. Declining
                        // leaves currentFile null, so nothing is written.
                        if (file.exists()) {
                            if (JOptionPane.showConfirmDialog(this, DemoDialogs.messages[3].replace("#", file.getName()), DemoDialogs.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
                                currentFile = file;
                            }
                        } else {
                            currentFile = file;
                        }
                    }
                }
            }
            if (currentFile != null) {
                try {
                    try (FileWriter writer = new FileWriter(currentFile)) {
                        editor.write(writer);
                    }
                    // Called again only to refresh the title for a newly chosen target.
                    setCurrentFile(currentFile);
                } catch (IOException ioException) {
                    IOException ioException0 = ioException;
                    ioException.printStackTrace();
                    // A failed write is shown to the user with the exception message, under the
                    // dialog's own title.
                    JOptionPane.showMessageDialog(this, ioException.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    private void setCurrentFile(File file) {
        currentFile = file;
        // The title is the base text followed by the file name or, when there is no file, a fixed
        // placeholder.
        setTitle(Strings.values[0] + " - " + (file == null ? StringTable14.values[1] : file.getName()));
    }
}
