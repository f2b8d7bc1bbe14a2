package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Program;

/**
 * The page editing jobs, each driven from the program's own palette, menus, mouse and keys on a
 * new empty project.
 */
public class EditingJobsTest {
    private ElementView page;

    @Before
    public void openNewProject() throws Exception {
        Program.start();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.newAction.actionPerformed(null);
            }
        });
        press(Program.waitForDialog(null), ProjectAssistTexts.labels[2]);
        waitIdle();
        page = DocumentManager.getCurrentDocument().currentPage.view;
    }

    @After
    public void closeProject() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                AppContext.viewModeController.setMode((byte) 0);
            }
        });
        final Project open = DocumentManager.getCurrentDocument();
        if (open == null)
            return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                open.confirmClose(true, true);
            }
        });
        press(Program.waitForDialog(null), UIManager.getString("OptionPane.noButtonText"));
        waitIdle();
    }

    @Test(timeout = 60000)
    public void paletteAndInsertMenuPlaceEveryKind() throws Exception {
        // A form field needs a form container on the page.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ResourceTable.tools[8].actionPerformed(null);
            }
        });
        Dialog refused = Program.waitForDialog(null);
        assertTrue(hasLabel(refused, DemoDialogs.messages[22].replaceAll("#", ResourceTable.labels[8])));
        press(refused, UIManager.getString("OptionPane.okButtonText"));
        assertEquals(0, HelpSetup.state);

        byte[] kinds = {1, 2, 3, 4, 6, 7, 16, 17};
        Class[] views = {ContextCanvas.class, ScrollContainer.class, EditorPanel.class, TabbedPanel.class,
            ImageLoaderPanel.class, HandleLayerPanel.class, ContextCanvas.class, ViewWrapper.class};
        ElementView form = null;
        for (int i = 0; i < kinds.length; i++) {
            ElementView placed = place(kinds[i], page, 20 + i * 60, 30, 50, 40);
            assertEquals(kinds[i], placed.model.getKind());
            assertSame(views[i], placed.getClass());
            assertSame(page, placed.getParent());
            assertEquals(new Rectangle(20 + i * 60, 30, 50, 40), placed.model.getBounds());
            assertTrue(placed.isShowing());
            form = placed;
        }
        // the animator starts with one picture tab
        TabbedPanel animator = (TabbedPanel) childAt(page, 20 + 3 * 60, 30);
        assertSame(ComboRenderer.class, animator.getTab(0).getClass());
        byte[] fields = {8, 9, 10, 11, 12, 13};
        Class[] fieldViews = {ListRenderer.class, TableRenderer.class, ListView.class, PanelHeader.class,
            ScrollRenderer.class, TreeExpandIcon.class};
        for (int i = 0; i < fields.length; i++) {
            ElementView placed = place(fields[i], form, 2, 2 + i * 6, 30, 5);
            assertEquals(fields[i], placed.model.getKind());
            assertSame(fieldViews[i], placed.getClass());
            assertSame(form, placed.getParent());
        }

        // The Insert menu holds the same palette actions.
        JMenu insert = AppResources.mainMenuBar.getMenu(3);
        final JMenuItem text = itemOf(insert, ResourceTable.tools[3]);
        onEdt(new Runnable() {
            public void run() {
                text.doClick();
            }
        });
        assertEquals(1, HelpSetup.state);
        assertEquals(3, DocumentManager.mode);
        assertEquals(3, drag(page, 100, 200, 80, 40).model.getKind());

        // A palette button dragged onto the page drops a 100 x 100 element there.
        drop(page, new Point(300, 250), ResourceTable.tools[7]);
        ElementView button = selected();
        assertEquals(7, button.model.getKind());
        assertEquals(new Rectangle(300, 250, 100, 100), button.model.getBounds());
    }

    @Test(timeout = 60000)
    public void droppedImageFilesBecomeAndSwitchImages() throws Exception {
        File folder = tempFolder();
        File red = picture(new File(folder, "red.jpg"), 40, 30, Color.red);
        File blue = picture(new File(folder, "blue.gif"), 20, 10, Color.blue);
        File text = new File(folder, "notes.txt");
        text.createNewFile();

        drop(page, new Point(50, 60), files(text));
        assertEquals(0, page.model.getOwner().size);

        drop(page, new Point(50, 60), files(red));
        ElementView image = selected();
        assertSame(ImageView.class, image.getClass());
        assertEquals(new Rectangle(50, 60, 40, 30), image.model.getBounds());
        assertEquals(red.getPath(), image.model.getString(ConstantTable.code84));

        drop(image, new Point(5, 5), files(blue));
        assertEquals(1, page.model.getOwner().size);
        assertEquals(blue.getPath(), image.model.getString(ConstantTable.code84));
        perform(AppContext.ToolbarIcons.undoAction);
        assertEquals(red.getPath(), image.model.getString(ConstantTable.code84));
        perform(AppContext.ToolbarIcons.redoAction);
        assertEquals(blue.getPath(), image.model.getString(ConstantTable.code84));

        // a tile dragged from the media catalogue
        CachedImage green = new CachedImage(picture(new File(folder, "green.jpg"), 16, 12, Color.green), page);
        green.loadImage();
        drop(page, new Point(200, 100), new DragItemPanel(green));
        ElementView second = selected();
        assertEquals(new Rectangle(200, 100, 16, 12), second.model.getBounds());
        assertEquals(green.file.getPath(), second.model.getString(ConstantTable.code84));
        drop(image, new Point(1, 1), new DragItemPanel(green));
        assertEquals(green.file.getPath(), image.model.getString(ConstantTable.code84));
        assertSame(green.original, ((ImageView) image).image);
        perform(AppContext.ToolbarIcons.undoAction);
        assertEquals(blue.getPath(), image.model.getString(ConstantTable.code84));

        // dropped text becomes a text element, dropped tab-separated text a table of cells
        drop(page, new Point(300, 200), new java.awt.datatransfer.StringSelection("Hallo"));
        ElementView typed = selected();
        assertSame(EditorPanel.class, typed.getClass());
        assertEquals("Hallo\n", AppContext.textLayouter.getText(typed.model.getDocument(ConstantTable.code83)));
        drop(page, new Point(300, 300), new java.awt.datatransfer.StringSelection("a\tb\nc\td\n"));
        ElementView table = childAt(page, 300, 300);
        assertEquals(new Dimension(100, 40), table.model.getBounds().getSize());
        assertEquals(4, table.model.getOwner().size);
        assertSame(DragResizePanel.class, table.model.getOwner().get(0).view.getClass());
    }

    @Test(timeout = 60000)
    public void mouseAndKeysSelectMoveAndResize() throws Exception {
        final ElementView box = place((byte) 1, page, 100, 100, 80, 60);
        final ElementView other = place((byte) 3, page, 300, 100, 80, 60);
        assertSame(other, selected());

        // a press selects, a drag moves the element
        onEdt(new Runnable() {
            public void run() {
                mouse(box, MouseEvent.MOUSE_PRESSED, 10, 10, 0);
                mouse(box, MouseEvent.MOUSE_DRAGGED, 20, 15, 0);
                mouse(box, MouseEvent.MOUSE_DRAGGED, 30, 25, 0);
                mouse(box, MouseEvent.MOUSE_RELEASED, 30, 25, 0);
            }
        });
        assertSame(box, selected());
        assertEquals(new Rectangle(120, 115, 80, 60), box.model.getBounds());
        assertEquals(new Point(120, 115), box.getLocation());

        // the south-east handle resizes
        final ResizeHandle corner = handle(box, 7);
        onEdt(new Runnable() {
            public void run() {
                mouse(corner, MouseEvent.MOUSE_PRESSED, 3, 3, 0);
                mouse(corner, MouseEvent.MOUSE_DRAGGED, 13, 23, 0);
                mouse(corner, MouseEvent.MOUSE_RELEASED, 13, 23, 0);
            }
        });
        assertEquals(new Rectangle(120, 115, 90, 80), box.model.getBounds());

        key(box, KeyEvent.VK_RIGHT, 0);
        key(box, KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK);
        assertEquals(new Point(121, 125), box.model.getBounds().getLocation());
        key(box, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(0, box.model.getBounds().x);

        // shift adds to the selection
        shiftClick(other);
        assertEquals(2, DocumentManager.host.getNodeCount());

        // a band dragged on the empty page selects what lies inside
        ElementView third = place((byte) 7, page, 450, 300, 40, 20);
        onEdt(new Runnable() {
            public void run() {
                mouse(page, MouseEvent.MOUSE_PRESSED, 250, 50, 0);
                mouse(page, MouseEvent.MOUSE_DRAGGED, 400, 150, 0);
                mouse(page, MouseEvent.MOUSE_DRAGGED, 550, 350, 0);
                mouse(page, MouseEvent.MOUSE_RELEASED, 550, 350, 0);
            }
        });
        ComponentModel[] band = DocumentManager.host.getElements();
        assertFalse(Arrays.asList(band).contains(box.model));
        assertTrue(Arrays.asList(band).contains(other.model));
        assertTrue(Arrays.asList(band).contains(third.model));
    }

    @Test(timeout = 60000)
    public void toolModesSetTheCursorAndEscapeEndsThem() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                ResourceTable.tools[3].actionPerformed(null);
            }
        });
        assertEquals(1, AppContext.viewModeController.getMode());
        assertSame(Cursors.getCursor((byte) 3), AppResources.canvasScrollPane.getCursor());
        onEdt(new Runnable() {
            public void run() {
                mouse(page, MouseEvent.MOUSE_ENTERED, 5, 5, 0);
            }
        });
        assertSame(Cursors.getCursor((byte) 3), page.getCursor());

        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new KeyEvent(page, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        waitIdle();
        assertEquals(0, AppContext.viewModeController.getMode());
        assertSame(Cursors.defaultCursor, AppResources.canvasScrollPane.getCursor());

        // the select tool, the first palette button, also ends a mode
        final AbstractButton first = (AbstractButton) AppResources.toolbox.getComponent(0);
        assertSame(AppContext.ToolbarIcons.selectToolAction, first.getAction());
        onEdt(new Runnable() {
            public void run() {
                AppContext.viewModeController.setMode((byte) 2);
            }
        });
        assertSame(Cursors.getPipetteCursor(), AppResources.canvasScrollPane.getCursor());
        onEdt(new Runnable() {
            public void run() {
                first.doClick();
            }
        });
        assertEquals(0, AppContext.viewModeController.getMode());

        // format copy: the property panel's design button, then a click on the model element
        final ElementView a = place((byte) 1, page, 10, 10, 40, 40);
        final ElementView b = place((byte) 1, page, 100, 10, 40, 40);
        onEdt(new Runnable() {
            public void run() {
                AppResources.selectionPanel.propertyChanged(ConstantTable.code12, Color.orange, false, true);
            }
        });
        Object before = a.model.getProperty(ConstantTable.code12);
        clickAt(a, 5, 5);
        click(tipped(AppResources.selectionPanel, Messages.messages[1]));
        assertEquals(3, AppContext.viewModeController.getMode());
        assertSame(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR), AppResources.canvasScrollPane.getCursor());
        clickAt(b, 5, 5);
        assertEquals(0, AppContext.viewModeController.getMode());
        assertEquals(Color.orange, a.model.getProperty(ConstantTable.code12));
        perform(AppContext.ToolbarIcons.undoAction);
        assertEquals(before, a.model.getProperty(ConstantTable.code12));
    }

    @Test(timeout = 60000)
    public void viewMenuGridGuidesAndRulers() throws Exception {
        JMenu view = AppResources.mainMenuBar.getMenu(2);
        EditActions actions = AppContext.ToolbarIcons;
        final Component canvas = AppResources.canvasScrollPane.getViewport().getView();
        int dot = UIManager.getColor("_selection").getRGB();
        assertFalse(pixel(canvas, 20, 20) == dot);
        click(itemOf(view, actions.showGrid));
        assertTrue(actions.showGrid.selected);
        assertEquals(dot, pixel(canvas, 20, 20));
        assertEquals(dot, pixel(canvas, 30, 30));

        // the "px" spinner sets the grid size
        final javax.swing.JSpinner size = spinner(view.getPopupMenu());
        onEdt(new Runnable() {
            public void run() {
                size.setValue(new Integer(20));
            }
        });
        assertEquals(20, AppResources.defaultSize);
        assertFalse(pixel(canvas, 30, 30) == dot);
        assertEquals(dot, pixel(canvas, 40, 40));

        // moves snap to the grid
        click(itemOf(view, actions.snapToGrid));
        final ElementView box = place((byte) 1, page, 100, 100, 60, 40);
        moveByMouse(box, 7, 13);
        assertEquals(new Point(100, 120), box.model.getBounds().getLocation());
        click(itemOf(view, actions.snapToGrid));
        click(itemOf(view, actions.showGrid));
        onEdt(new Runnable() {
            public void run() {
                size.setValue(new Integer(10));
            }
        });

        // a release on the top ruler adds a vertical guide, which moves snap to
        final Component ruler = AppResources.canvasScrollPane.getColumnHeader().getView();
        onEdt(new Runnable() {
            public void run() {
                mouse(ruler, MouseEvent.MOUSE_PRESSED, 150, 10, 0);
                mouse(ruler, MouseEvent.MOUSE_RELEASED, 150, 10, 0);
            }
        });
        assertTrue(AppResources.canvasScrollPane.hasGuides());
        moveByMouse(box, 48, 0);
        assertEquals(new Point(150, 120), box.model.getBounds().getLocation());

        // "delete all guides" in the corner's menu
        final Component corner = AppResources.canvasScrollPane.getCorner(javax.swing.ScrollPaneConstants.UPPER_LEFT_CORNER);
        onEdt(new Runnable() {
            public void run() {
                mouse(corner, MouseEvent.MOUSE_PRESSED, 5, 5, 0);
            }
        });
        assertTrue(PopupMenuPanel.getPopupMenu((PopupMenuPanel) corner).isVisible());
        click(Program.findButton(PopupMenuPanel.getPopupMenu((PopupMenuPanel) corner), StringTable14.values[0]));
        hide(PopupMenuPanel.getPopupMenu((PopupMenuPanel) corner));
        assertFalse(AppResources.canvasScrollPane.hasGuides());

        // rulers and status bar come and go
        assertTrue(ruler.isShowing());
        click(itemOf(view, actions.showRulers));
        assertFalse(ruler.isVisible());
        click(itemOf(view, actions.showRulers));
        assertTrue(ruler.isVisible());
        boolean bar = AppResources.statusPanel.isVisible();
        click(itemOf(view, actions.showStatusBar));
        assertEquals(!bar, AppResources.statusPanel.isVisible());
        click(itemOf(view, actions.showStatusBar));
        assertEquals(bar, AppResources.statusPanel.isVisible());
    }

    @Test(timeout = 60000)
    public void arrangePanelMenuAndDuplicate() throws Exception {
        final ElementView a = place((byte) 1, page, 10, 10, 40, 40);
        final ElementView b = place((byte) 1, page, 100, 200, 40, 40);
        final ElementView c = place((byte) 1, page, 300, 60, 40, 40);

        // the arrange panel, shown from View > panels: align the active element to the parent's
        // bottom right
        PropertiesPanel panel = AppResources.propertiesPanel;
        assertSame(panel, OptionGroups.groups[5]);
        final OptionCheckBox show = optionBox(AppResources.mainMenuBar.getMenu(2), (byte) 5);
        boolean shown = show.isSelected();
        if (!shown)
            click(show);
        assertTrue(panel.isShowing());
        click(buttonOf(panel, AppContext.ToolbarIcons.alignBottomRight));
        assertEquals(new Point(560, 360), c.model.getBounds().getLocation());
        assertEquals(new Point(560, 360), c.getLocation());
        perform(AppContext.ToolbarIcons.undoAction);
        assertEquals(new Point(300, 60), c.model.getBounds().getLocation());

        // three siblings, clicked with Shift, are distributed horizontally
        clickAt(a, 5, 5);
        shiftClick(b);
        shiftClick(c);
        assertEquals(3, DocumentManager.host.getNodeCount());
        AbstractButton divide = (AbstractButton) findComponent(panel, HorizontalAllotPanel.class).getComponent(0);
        assertTrue(divide.isEnabled());
        click(divide);
        assertEquals(155, b.model.getBounds().x);

        // z-order from the arrange menu: a, the oldest, goes to the front
        JMenu arrange = AppResources.mainMenuBar.getMenu(4);
        clickAt(page, 590, 390);
        clickAt(a, 5, 5);
        assertSame(a, selected());
        assertEquals(2, a.model.getInt(ConstantTable.code6));
        click(itemOf(arrange, AppContext.ToolbarIcons.bringToFrontAction));
        assertEquals(0, a.model.getInt(ConstantTable.code6));
        assertTrue(page.getComponentZOrder(a) < page.getComponentZOrder(c));
        click(itemOf(arrange, AppContext.ToolbarIcons.sendBackwardAction));
        assertEquals(1, a.model.getInt(ConstantTable.code6));
        click(itemOf(arrange, AppContext.ToolbarIcons.sendToBackAction));
        assertEquals(2, a.model.getInt(ConstantTable.code6));
        click(itemOf(arrange, AppContext.ToolbarIcons.bringForwardAction));
        assertEquals(1, a.model.getInt(ConstantTable.code6));
        perform(AppContext.ToolbarIcons.undoAction);
        assertEquals(2, a.model.getInt(ConstantTable.code6));

        // Ctrl+D duplicates the selection
        key(a, KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK);
        assertEquals(4, page.model.getOwner().size);
        ElementView copy = selected();
        assertTrue(copy != a);
        assertEquals(a.model.getBounds().getSize(), copy.model.getBounds().getSize());
        if (!shown) {
            click(show);
            assertFalse(panel.isShowing());
        }
    }

    @Test(timeout = 60000)
    public void clipboardKeysMenusAndContextMenu() throws Exception {
        final ElementView box = place((byte) 1, page, 50, 50, 60, 40);
        place((byte) 3, page, 200, 50, 60, 40);
        EditActions actions = AppContext.ToolbarIcons;

        // Ctrl+C, then Ctrl+V and a click where the copy goes
        clickAt(box, 5, 5);
        key(box, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        assertEquals(1, AppContext.clipboard.selection.size);
        key(box, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals(4, AppContext.viewModeController.getMode());
        assertSame(Cursors.getPasteCursor(), AppResources.canvasScrollPane.getCursor());
        clickAt(page, 300, 250);
        assertEquals(0, AppContext.viewModeController.getMode());
        assertEquals(3, page.model.getOwner().size);
        ElementView pasted = childAt(page, 300, 250);
        assertEquals(new Rectangle(300, 250, 60, 40), pasted.model.getBounds());
        assertSame(page, pasted.getParent());

        // the page cannot be cut; Ctrl+X takes the copy off the page, Edit > paste brings it back
        assertSame(page, selected());
        assertFalse(actions.cutAction.isEnabled());
        key(page, KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK);
        assertEquals(3, page.model.getOwner().size);
        clickAt(pasted, 5, 5);
        assertSame(pasted, selected());
        key(pasted, KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK);
        assertEquals(2, page.model.getOwner().size);
        assertFalse(pasted.isShowing());
        click(itemOf(AppResources.mainMenuBar.getMenu(1), actions.pasteAction));
        clickAt(page, 400, 300);
        assertEquals(3, page.model.getOwner().size);
        assertEquals(new Dimension(60, 40), childAt(page, 400, 300).model.getBounds().getSize());

        // the page selected, Ctrl+Shift+A selects everything on it
        clickAt(page, 590, 390);
        assertSame(page, selected());
        key(page, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        assertEquals(3, DocumentManager.host.getNodeCount());
        // Edit > delete removes them, undo brings them back
        click(itemOf(AppResources.mainMenuBar.getMenu(1), actions.deleteAction));
        assertEquals(0, page.model.getOwner().size);
        perform(actions.undoAction);
        assertEquals(3, page.model.getOwner().size);
        assertTrue(childAt(page, 50, 50).isShowing());

        // a right press on a container opens its context menu; its cut item cuts it
        final ElementView first = page.model.getOwner().get(0).view;
        rightPress(first);
        javax.swing.JPopupMenu menu = ElementContextMenu.getMenu(first.model);
        assertTrue(menu.isVisible());
        click(buttonOf(menu, actions.cutAction));
        hide(menu);
        assertEquals(2, page.model.getOwner().size);
        assertEquals(first.model.getBounds().getSize(), AppContext.clipboard.selection.get(0).getBounds().getSize());
    }

    @Test(timeout = 60000)
    public void undoAndRedoEveryEditKind() throws Exception {
        EditActions actions = AppContext.ToolbarIcons;
        JMenu edit = AppResources.mainMenuBar.getMenu(1);
        assertFalse(actions.undoAction.isEnabled());

        // insert: Ctrl+Z takes it away, Ctrl+Y puts it back
        final ElementView box = place((byte) 1, page, 100, 100, 60, 40);
        assertTrue(actions.undoAction.isEnabled());
        key(box, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
        assertEquals(0, page.model.getOwner().size);
        assertFalse(box.isShowing());
        assertTrue(actions.redoAction.isEnabled());
        key(page, KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
        assertEquals(1, page.model.getOwner().size);
        final ElementView again = page.model.getOwner().get(0).view;
        assertTrue(again.isShowing());
        assertEquals(new Rectangle(100, 100, 60, 40), again.model.getBounds());

        // move, from the Edit menu
        clickAt(again, 5, 5);
        moveByMouse(again, 30, 20);
        assertEquals(new Point(130, 120), again.model.getBounds().getLocation());
        click(itemOf(edit, actions.undoAction));
        assertEquals(new Point(100, 100), again.model.getBounds().getLocation());
        assertEquals(new Point(100, 100), again.getLocation());
        click(itemOf(edit, actions.redoAction));
        assertEquals(new Point(130, 120), again.getLocation());

        // resize
        final ResizeHandle corner = handle(again, 7);
        onEdt(new Runnable() {
            public void run() {
                mouse(corner, MouseEvent.MOUSE_PRESSED, 3, 3, 0);
                mouse(corner, MouseEvent.MOUSE_DRAGGED, 23, 13, 0);
                mouse(corner, MouseEvent.MOUSE_RELEASED, 23, 13, 0);
            }
        });
        assertEquals(new Dimension(80, 50), again.getSize());
        perform(actions.undoAction);
        assertEquals(new Dimension(60, 40), again.getSize());
        assertEquals(new Dimension(60, 40), again.model.getBounds().getSize());
        perform(actions.redoAction);
        assertEquals(new Dimension(80, 50), again.getSize());

        // a property set through the property panel
        final Object colour = ConstantTable.code12;
        Object before = again.model.getProperty(colour);
        onEdt(new Runnable() {
            public void run() {
                AppResources.selectionPanel.propertyChanged(colour, Color.orange, false, true);
            }
        });
        assertEquals(Color.orange, again.model.getProperty(colour));
        perform(actions.undoAction);
        assertEquals(before, again.model.getProperty(colour));
        perform(actions.redoAction);
        assertEquals(Color.orange, again.model.getProperty(colour));

        // the inner size of a scroll pane fits its contents, from its context menu
        final ScrollContainer scroll = (ScrollContainer) place((byte) 2, page, 300, 100, 100, 60);
        int width = scroll.model.getInt(ConstantTable.code9);
        final Container inside = ScrollContainer.getViewport(scroll);
        onEdt(new Runnable() {
            public void run() {
                ResourceTable.tools[3].actionPerformed(null);
            }
        });
        assertSame(scroll, drag(inside, 60, 10, 80, 70).getParent().getParent().getParent());
        rightPress(scroll);
        assertTrue(ImageContextMenu.getInstance(scroll).isVisible());
        click(Program.findButton(ImageContextMenu.getInstance(scroll), StringHolder.names[19]));
        hide(ImageContextMenu.getInstance(scroll));
        assertEquals(140, scroll.model.getInt(ConstantTable.code9));
        assertEquals(80, scroll.model.getInt(ConstantTable.code10));
        perform(actions.undoAction);
        assertEquals(width, scroll.model.getInt(ConstantTable.code9));

        // delete, with the Delete key
        clickAt(again, 5, 5);
        key(again, KeyEvent.VK_DELETE, 0);
        assertFalse(again.isShowing());
        perform(actions.undoAction);
        assertEquals(2, page.model.getOwner().size);
        perform(actions.redoAction);
        assertEquals(1, page.model.getOwner().size);
    }

    // ---------------------------------------------------------------- helpers

    static AbstractButton tipped(Container c, String tip) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof AbstractButton && tip.equals(((AbstractButton) cs[i]).getToolTipText()))
                return (AbstractButton) cs[i];
            if (cs[i] instanceof Container && tipped((Container) cs[i], tip) != null)
                return tipped((Container) cs[i], tip);
        }
        return null;
    }

    static ElementView childAt(ElementView parent, int x, int y) {
        ComponentModelList children = parent.model.getOwner();
        for (int i = 0; i < children.size; i++)
            if (children.get(i).getBounds().getLocation().equals(new Point(x, y)))
                return children.get(i).view;
        throw new IllegalStateException("nothing at " + x + "," + y);
    }

    static void hide(final javax.swing.JPopupMenu menu) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                menu.setVisible(false);
            }
        });
    }

    static void rightPress(final Component c) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3));
            }
        });
    }

    static void shiftClick(final Component c) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                mouse(c, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.SHIFT_DOWN_MASK);
                mouse(c, MouseEvent.MOUSE_RELEASED, 5, 5, InputEvent.SHIFT_DOWN_MASK);
                mouse(c, MouseEvent.MOUSE_CLICKED, 5, 5, InputEvent.SHIFT_DOWN_MASK);
            }
        });
    }

    static void perform(final javax.swing.Action action) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
    }

    static void clickAt(final Component c, final int x, final int y) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                mouse(c, MouseEvent.MOUSE_ENTERED, x, y, 0);
                mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 0);
                mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 0);
                mouse(c, MouseEvent.MOUSE_CLICKED, x, y, 0);
            }
        });
    }

    static OptionCheckBox optionBox(JMenu menu, byte option) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) instanceof OptionCheckBox && ((OptionCheckBox) menu.getItem(i)).option == option)
                return (OptionCheckBox) menu.getItem(i);
            if (menu.getItem(i) instanceof JMenu && optionBox((JMenu) menu.getItem(i), option) != null)
                return optionBox((JMenu) menu.getItem(i), option);
        }
        return null;
    }

    static AbstractButton buttonOf(Container c, Object action) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof AbstractButton && ((AbstractButton) cs[i]).getAction() == action)
                return (AbstractButton) cs[i];
            if (cs[i] instanceof Container && buttonOf((Container) cs[i], action) != null)
                return buttonOf((Container) cs[i], action);
        }
        return null;
    }

    static Container findComponent(Container c, Class type) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i]))
                return (Container) cs[i];
            if (cs[i] instanceof Container && findComponent((Container) cs[i], type) != null)
                return findComponent((Container) cs[i], type);
        }
        return null;
    }

    static void moveByMouse(final ElementView view, final int dx, final int dy) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                mouse(view, MouseEvent.MOUSE_PRESSED, 5, 5, 0);
                mouse(view, MouseEvent.MOUSE_DRAGGED, 5 + dx / 2, 5 + dy / 2, 0);
                mouse(view, MouseEvent.MOUSE_DRAGGED, 5 + dx, 5 + dy, 0);
                mouse(view, MouseEvent.MOUSE_RELEASED, 5 + dx, 5 + dy, 0);
            }
        });
    }

    static void click(final AbstractButton button) throws Exception {
        assertNotNull(button);
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    static int pixel(final Component c, final int x, final int y) throws Exception {
        final int[] rgb = new int[1];
        onEdt(new Runnable() {
            public void run() {
                BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                c.paint(g);
                g.dispose();
                rgb[0] = image.getRGB(x, y);
            }
        });
        return rgb[0];
    }

    static javax.swing.JSpinner spinner(Container c) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof javax.swing.JSpinner)
                return (javax.swing.JSpinner) cs[i];
            if (cs[i] instanceof Container && spinner((Container) cs[i]) != null)
                return spinner((Container) cs[i]);
        }
        return null;
    }

    /** Clicks the palette button of a kind and drags out a box on the target view. */
    static ElementView place(final byte kind, final ElementView target, int x, int y, int w, int h) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                ResourceTable.tools[kind].actionPerformed(null);
            }
        });
        return drag(target, x, y, w, h);
    }

    static ElementView drag(final Component target, final int x, final int y, final int w, final int h) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                mouse(target, MouseEvent.MOUSE_ENTERED, x, y, 0);
                mouse(target, MouseEvent.MOUSE_PRESSED, x, y, 0);
                mouse(target, MouseEvent.MOUSE_DRAGGED, x + w / 2, y + h / 2, 0);
                mouse(target, MouseEvent.MOUSE_DRAGGED, x + w, y + h, 0);
                mouse(target, MouseEvent.MOUSE_RELEASED, x + w, y + h, 0);
            }
        });
        return selected();
    }

    static ElementView selected() throws Exception {
        waitIdle();
        ComponentModel[] models = DocumentManager.host.getElements();
        return models.length == 1 ? models[0].view : null;
    }

    static ResizeHandle handle(ElementView view, int index) {
        Component[] cs = view.getParent().getComponents();
        for (int i = 0; i < cs.length; i++)
            if (cs[i] instanceof ResizeHandle && cs[i].isVisible() && ((ResizeHandle) cs[i]).handleIndex == index)
                return (ResizeHandle) cs[i];
        throw new IllegalStateException("no handle " + index);
    }

    static void mouse(Component c, int id, int x, int y, int mods) {
        if (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED)
            mods |= InputEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static void key(final Component c, final int code, final int mods) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mods, code, KeyEvent.CHAR_UNDEFINED));
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), mods, code, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    /** Drops a transfer on a view through its drop target, as a drag and drop would end. */
    static void drop(final ElementView target, final Point at, final Transferable data) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                DropTarget dropTarget = target.getDropTarget();
                dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(), at, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
                    public Point getLocation() {
                        return new Point(at);
                    }
                    public DataFlavor[] getCurrentDataFlavors() {
                        return data.getTransferDataFlavors();
                    }
                    public List getCurrentDataFlavorsAsList() {
                        return Arrays.asList(getCurrentDataFlavors());
                    }
                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return getCurrentDataFlavorsAsList().contains(flavor);
                    }
                    public Transferable getTransferable() {
                        return data;
                    }
                    public void acceptDrop(int action) {
                    }
                    public void rejectDrop() {
                    }
                    public void dropComplete(boolean success) {
                    }
                });
            }
        });
        waitIdle();
    }

    static Transferable files(final File file) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                return Arrays.asList(new File[] {file});
            }
        };
    }

    static File tempFolder() throws Exception {
        File folder = File.createTempFile("editing", "");
        folder.delete();
        folder.mkdir();
        folder.deleteOnExit();
        return folder;
    }

    static File picture(File file, int w, int h, Color color) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        String name = file.getName();
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        file.deleteOnExit();
        return file;
    }

    static JMenuItem itemOf(JMenu menu, Object action) {
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i) != null && menu.getItem(i).getAction() == action)
                return menu.getItem(i);
        throw new IllegalStateException("no menu item for " + action);
    }

    static boolean hasLabel(Container c, String text) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof JLabel && text.equals(((JLabel) cs[i]).getText()))
                return true;
            if (cs[i] instanceof Container && hasLabel((Container) cs[i], text))
                return true;
        }
        return false;
    }

    static void press(Container c, final String text) throws Exception {
        Program.press(c, text);
        waitIdle();
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        waitIdle();
    }

    static void waitIdle() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }
}
