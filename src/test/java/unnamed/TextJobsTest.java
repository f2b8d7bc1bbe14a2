package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Program;

public class TextJobsTest implements ConstantTable {

    @Before
    public void openNewProject() throws Exception {
        Program.start();
        Program.newProject();
    }

    @After
    public void closeProjects() throws Exception {
        PropertiesJobsTest.closeAll();
        PropertiesJobsTest.removeTempFolders();
    }

    @Test(timeout = 60000)
    public void typingEditsTheText() throws Exception {
        final ElementView view = PropertiesJobsTest.place((byte) 3, PropertiesJobsTest.page(), 20, 20, 200, 80);
        assertEquals(1, view.cursorType);
        type(view, "Hallo Welt");
        assertEquals("Hallo Welt", text(view));
        key(view, KeyEvent.VK_HOME, 0);
        type(view, "X");
        assertEquals("XHallo Welt", text(view));
        key(view, KeyEvent.VK_END, 0);
        key(view, KeyEvent.VK_BACK_SPACE, 0);
        assertEquals("XHallo Wel", text(view));
        key(view, KeyEvent.VK_HOME, 0);
        key(view, KeyEvent.VK_DELETE, 0);
        assertEquals("Hallo Wel", text(view));
        assertEquals(1, DocumentManager.host.getNodeCount());
        key(view, KeyEvent.VK_RIGHT, 0);
        key(view, KeyEvent.VK_ENTER, 0);
        key(view, KeyEvent.VK_TAB, 0);
        assertEquals("H\n\tallo Wel", text(view));
        key(view, KeyEvent.VK_UP, 0);
        type(view, "A");
        assertEquals("HA\n\tallo Wel", text(view));
        key(view, KeyEvent.VK_DOWN, 0);
        key(view, KeyEvent.VK_HOME, 0);
        type(view, "B");
        assertEquals("HA\nB\tallo Wel", text(view));

        // select all, copy, and paste at the end; cut a selection made with Shift
        key(view, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
        key(view, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        key(view, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
        key(view, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals("HA\nB\tallo WelHA\nB\tallo Wel", text(view));
        key(view, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
        key(view, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
        key(view, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
        key(view, KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK);
        assertEquals("\nB\tallo WelHA\nB\tallo Wel", text(view));
        assertEquals(1, DocumentManager.host.getNodeCount());
    }

    @Test(timeout = 60000)
    public void styleBarFormatsTheTextAndItIsSaved() throws Exception {
        final ElementView view = PropertiesJobsTest.place((byte) 3, PropertiesJobsTest.page(), 20, 20, 200, 80);
        String name = view.model.getString(code3);
        type(view, "fett normal");
        key(view, KeyEvent.VK_HOME, 0);
        for (int i = 0; i < 4; i++) key(view, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
        PropertiesJobsTest.click(AppResources.mainWindow, FontPanelNames.names[3]);
        final TextModel text = view.model.getDocument(code83);
        assertTrue(text.glyphs.get(0).font.isBold());
        assertTrue(text.glyphs.get(3).font.isBold());
        assertTrue(!text.glyphs.get(5).font.isBold());

        // the font box lists the installed families; the chosen one goes to the selection
        final String family = AppContext.fontRegistry.getFamilies()[0].equals(text.glyphs.get(0).font.getName())
            ? AppContext.fontRegistry.getFamilies()[1] : AppContext.fontRegistry.getFamilies()[0];
        Program.onEdt(new Callable() {
            public Object call() {
                FontPicker fonts = (FontPicker) Program.find(AppResources.mainWindow, FontPicker.class);
                fonts.setFont(new java.awt.Font(family, java.awt.Font.PLAIN, 12));
                return null;
            }
        });
        assertEquals(family, text.glyphs.get(0).font.getName());
        assertTrue(!family.equals(text.glyphs.get(5).font.getName()));

        // a link on the word "normal": right-click in the selection, the menu's link item
        key(view, KeyEvent.VK_END, 0);
        for (int i = 0; i < 6; i++) key(view, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
        final CharCell inside = text.glyphs.get(7);
        Program.onEdt(new Callable() {
            public Object call() {
                int x = inside.x + 1, y = inside.baseline - 2;
                view.dispatchEvent(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, java.awt.event.MouseEvent.BUTTON3));
                view.dispatchEvent(new java.awt.event.MouseEvent(view, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, true, java.awt.event.MouseEvent.BUTTON3));
                return null;
            }
        });
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
                Program.findButton((java.awt.Container) path[0].getComponent(), StringHolder.names[7]).doClick();
            }
        });
        final ActionEditorDialog editor = (ActionEditorDialog) Program.waitForDialog(ActionEditorDialog.class);
        Program.onEdt(new Callable() {
            public Object call() {
                ((javax.swing.JComboBox) Program.find(editor, javax.swing.JComboBox.class)).setSelectedIndex(2);
                java.util.List fields = PropertiesJobsTest.all(editor, javax.swing.JTextField.class);
                for (int i = 0; i < fields.size(); i++) {
                    javax.swing.JTextField field = (javax.swing.JTextField) fields.get(i);
                    if (field.isShowing() && field.getText().equals("http://")) { field.setText("http://example.org/"); break; }
                }
                return null;
            }
        });
        Program.press(editor, Messages.messages[7]);
        PropertiesJobsTest.waitIdle();
        assertEquals("http://example.org/", text.glyphs.get(5).style.url);
        assertEquals("http://example.org/", text.glyphs.get(10).style.url);
        assertEquals(0, text.glyphs.get(4).style.linkType);

        java.io.File file = new java.io.File(PropertiesJobsTest.tempFolder(), "text.xpg");
        PropertiesJobsTest.saveAs(file);
        PropertiesJobsTest.closeAll();
        PropertiesJobsTest.open(file);
        ComponentModel reopened = PropertiesJobsTest.element(name);
        TextModel again = reopened.getDocument(code83);
        assertEquals("fett normal", again.toString());
        assertTrue(again.glyphs.get(3).font.isBold());
        assertTrue(!again.glyphs.get(5).font.isBold());
        assertEquals("http://example.org/", again.glyphs.get(6).style.url);
        assertEquals(0, again.glyphs.get(2).style.linkType);
    }

    static String text(ElementView view) {
        return view.model.getDocument(code83).toString();
    }

    static void type(final Component c, final String text) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() {
                for (int i = 0; i < text.length(); i++) {
                    char ch = text.charAt(i);
                    int code = KeyEvent.getExtendedKeyCodeForChar(ch);
                    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch));
                    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
                    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, ch));
                }
                return null;
            }
        });
    }

    static void key(final Component c, final int code, final int modifiers) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() {
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
                return null;
            }
        });
    }
}
