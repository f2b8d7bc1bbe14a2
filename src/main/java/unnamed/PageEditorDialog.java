/*
 * Non-modal dialog that edits the text of a ComponentModel on a working copy and writes the result
 * back only when the user accepts. open keeps one instance on the main window and hands each node
 * to edit. edit builds a fresh EditorPanel over the copy and disables the owner frame. close
 * either applies or discards the copy, and in both cases it re-enables the owner. TextStylePanel2
 * is both the copy's text listener and its target, and saveNode lays out the copy's text again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class PageEditorDialog extends JDialog
                                    implements ActionListener,
                                               ConstantTable {

    /**
     * A single dialog serves every open call; it is created on first use with
     * AppResources.mainWindow as its owner.
     */
    private static PageEditorDialog instance;

    private TextStylePanel2 headerPanel;
    private JScrollPane scrollPane;
    private ButtonPanel2 buttonBar;
    private EditorPanel editor;
    private ComponentModel node;
    private Frame owner;

    public static final void open(final ComponentModel node) {
        if (instance == null) {
            instance = new PageEditorDialog(AppResources.mainWindow);
        }
        instance.edit(node);
    }

    public static final void refreshUI() {
        if (instance != null) {
            SwingUtilities.updateComponentTreeUI(instance);
        }
    }

    private PageEditorDialog(Frame owner) {
        super(owner, Strings.values[9], false);
        this.owner = owner;

        headerPanel = new TextStylePanel2(this);
        scrollPane = new JScrollPane();
        buttonBar = new ButtonPanel2(Strings.values[11], Strings.values[12], this, false);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(headerPanel, BorderLayout.NORTH);
        content.add(scrollPane, BorderLayout.CENTER);
        content.add(buttonBar, BorderLayout.SOUTH);

        setContentPane(content);
        pack();
        // The packed width is used for both dimensions, so the dialog opens square.
        setSize(getWidth(), getWidth());
        setLocationRelativeTo(owner);
        // Closing from the window frame goes through close(false), which re-enables the owner
        // frame instead of leaving it disabled.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            public final PageEditorDialog dialog = PageEditorDialog.this;

            public final void windowClosing(WindowEvent e) {
                dialog.close(false);
            }
        });
    }

    public final void edit(ComponentModel node) {
        this.node = node;
        headerPanel.setHeightSelected(false);
        headerPanel.setHeightEnabled(node.getInt(code29) == 1);

        ComponentModel copy = node.copy();
        // code4 and code5 are zeroed on the copy only. close copies back just the code83 text and
        // the size, so the node keeps its own values for these.
        copy.setIntProperty(code4, 0);
        copy.setIntProperty(code5, 0);
        copy.getDocument(code83).listener = headerPanel;
        // In this editor a mouse release does nothing, and the preferred size follows the model
        // size so the scroll pane tracks it. Only mode 1 is accepted, and blue lines are drawn
        // along the bottom and right edges of the model size.
        editor = new EditorPanel(copy) {

            public final void mouseReleased(MouseEvent e) {
            }

            public final Dimension getPreferredSize() {
                if (model != null) {
                    return model.getSize();
                } else {
                    return super.getPreferredSize();
                }
            }

            public final void setMode(byte mode) {
                if (mode == 1) {
                    super.setMode(mode);
                }
            }

            public final void paint(Graphics g) {
                super.paint(g);
                g.setColor(Color.blue);
                Dimension size = model.getSize();
                g.drawLine(0, size.height - 1, size.width, size.height - 1);
                g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
            }
        };
        copy.view = editor;
        editor.setMode((byte) 1);
        scrollPane.setViewportView(editor);
        // The bounds are synced and the text is laid out after the view is attached, so the editor
        // has its real size before the scroll pane revalidates.
        copy.syncViewBounds();
        AppContext.textLayouter.layout(copy.getDocument(code83));
        scrollPane.revalidate();
        headerPanel.setTarget(copy);

        // The owner frame stays disabled while editing, and both paths through close re-enable it.
        owner.setEnabled(false);
        super.show();
        editor.requestFocus();
    }

    public final void close(boolean apply) {
        if (apply) {
            // The edited text is copied against the original node and installed through
            // setPropertyAndNotify. The node then takes the editor's size, the new text is laid
            // out, and detach is called last.
            TextModel tb = editor.model.getDocument(code83).copy(node);
            node.setPropertyAndNotify(code83, tb);
            node.setSize(editor.model.getSize());
            AppContext.textLayouter.layout(tb);
            node.detach();
        }
        // This runs whether or not changes were applied: it releases the editor and clears the
        // header panel's target.
        editor.release(true);
        headerPanel.setTarget(null);
        owner.setEnabled(true);
        setVisible(false);
    }

    public final void saveNode() {
        TextModel tb = editor.model.getDocument(code83);
        // The dirty flag follows the header panel's height checkbox before the text is laid out
        // again.
        tb.dirty = headerPanel.isHeightSelected();
        AppContext.textLayouter.layout(tb);
    }

    public final void actionPerformed(ActionEvent e) {
        // Any command other than "OK" discards the edit.
        close(e.getActionCommand().equals("OK"));
    }

    public final void scrollToEditor() {
        scrollPane.getViewport().scrollRectToVisible(editor.overlay.getBounds());
    }
}
