package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Program;

public class PropertiesJobsTest implements ConstantTable {

    @Before
    public void openNewProject() throws Exception {
        Program.start();
        Program.newProject();
    }

    @After
    public void closeProjects() throws Exception {
        closeAll();
        removeTempFolders();
    }

    @Test(timeout = 60000)
    public void propertyTableEditsTheElement() throws Exception {
        final ElementView text = place((byte) 3, page(), 20, 20, 180, 80);
        final ComponentModel model = text.model;
        String name = model.getString(code3);
        assertEquals(name, Program.onEdt(new Callable() {
            public Object call() { return ((CellValue) table().getValueAt(row(code3), 1)).data; }
        }));

        // slider and spinner: X
        final SliderCellEditor slider = (SliderCellEditor) edit(code4);
        Program.onEdt(new Callable() {
            public Object call() { ((JSpinner) Program.find(slider, JSpinner.class)).setValue(new Integer(50)); return null; }
        });
        assertEquals(50, model.getInt(code4));
        assertEquals(50, text.owner.bounds.x);

        // colour: the popup's swatch sliders, committed when the popup closes
        final PipetteColorEditor colour = (PipetteColorEditor) edit(code12);
        Program.onEdt(new Callable() {
            public Object call() {
                Component swatch = colour.getComponent(1);
                mouse(((Container) swatch).getComponent(0), MouseEvent.MOUSE_PRESSED, 2, 2);
                return null;
            }
        });
        final Container popup = (Container) waitFor(SwatchPanel.class);
        Program.onEdt(new Callable() {
            public Object call() {
                JScrollBar[] bars = (JScrollBar[]) all(popup, JScrollBar.class).toArray(new JScrollBar[0]);
                bars[0].setValue(255); bars[1].setValue(0); bars[2].setValue(0);
                Container menu = (Container) SwingUtilities.getAncestorOfClass(javax.swing.JPopupMenu.class, popup);
                Component close = ((Container) menu.getComponent(0)).getComponent(0);
                mouse(close, MouseEvent.MOUSE_PRESSED, 2, 2);
                return null;
            }
        });
        waitIdle();
        assertEquals(Color.red, model.getColor(code12));

        // boolean: bold
        final CellEditorPanel bold = (CellEditorPanel) edit(code33);
        Program.onEdt(new Callable() {
            public Object call() { ((JCheckBox) Program.find(bold, JCheckBox.class)).doClick(); return null; }
        });
        assertTrue(model.getBoolean(code33));

        // every change is undoable
        undo();
        assertFalse(model.getBoolean(code33));
        undo();
        assertEquals(Color.white, model.getColor(code12));
        undo();
        assertEquals(20, model.getInt(code4));
        redo();
        assertEquals(50, model.getInt(code4));

        File file = new File(tempFolder(), "props.xpg");
        saveAs(file);
        closeAll();
        open(file);
        ComponentModel reopened = element(name);
        assertEquals(50, reopened.getInt(code4));
        assertEquals(Color.white, reopened.getColor(code12));
    }

    @Test(timeout = 60000)
    public void toolbarOfThePropertyPanel() throws Exception {
        final ElementView first = place((byte) 3, page(), 20, 20, 100, 40);
        final ElementView second = place((byte) 3, page(), 20, 100, 100, 40);
        final SelectionPanel panel = AppResources.selectionPanel;

        // visible and lock act on the selection
        click(panel, Messages.messages[2]);
        assertFalse(second.model.visible);
        click(panel, Messages.messages[3]);
        assertTrue(second.model.enabled);

        // copy and paste the design through the menu of the preview label
        select(first);
        first.model.setProperty(code12, Color.blue);
        Program.onEdt(new Callable() {
            public Object call() {
                mouse(Program.find(panel, javax.swing.JLabel.class), MouseEvent.MOUSE_PRESSED, 5, 5);
                return null;
            }
        });
        pressItem(Messages.messages[69]);
        select(second);
        Program.onEdt(new Callable() {
            public Object call() {
                mouse(Program.find(panel, javax.swing.JLabel.class), MouseEvent.MOUSE_PRESSED, 5, 5);
                return null;
            }
        });
        pressItem(Messages.messages[70]);
        assertEquals(Color.blue, second.model.getColor(code12));

        // format transfer: the design button, then a click on the element to copy from
        first.model.setProperty(code36, Color.red);
        click(panel, Messages.messages[1]);
        assertEquals(3, HelpSetup.state);
        Program.onEdt(new Callable() {
            public Object call() { mouse(first, MouseEvent.MOUSE_PRESSED, 5, 5); return null; }
        });
        assertEquals(0, HelpSetup.state);
        assertEquals(Color.red, second.model.getColor(code36));

        // go to parent: a field in a form selects the form
        final ElementView form = place((byte) 17, page(), 200, 20, 300, 200);
        final ElementView field = place((byte) 8, form, 10, 10, 120, 20);
        click(panel, Messages.messages[0]);
        assertEquals(form.model, DocumentManager.host.getElements()[0]);

        // the form's PHP button lists the names its fields send
        click(panel, StringHolder.names[10]);
        final SymbolPickerDialog picker = (SymbolPickerDialog) waitFor(SymbolPickerDialog.class);
        assertEquals(field.model.getString(code3), Program.onEdt(new Callable() {
            public Object call() {
                javax.swing.JList list = (javax.swing.JList) Program.find(picker, javax.swing.JList.class);
                return ((javax.swing.JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false)).getText();
            }
        }));

        // the list outlives the page it was made on: closing the project and a new look keep it whole
        closeAll();
        Program.onEdt(new Callable() {
            public Object call() { SwingUtilities.updateComponentTreeUI(picker); return null; }
        });
        Program.press(picker, Messages.messages[9]);
        assertFalse(picker.isVisible());
    }

    @Test(timeout = 60000)
    public void layersOfAButtonAndSlidesOfAnAnimation() throws Exception {
        final SelectionPanel panel = AppResources.selectionPanel;
        final ElementView button = place((byte) 7, page(), 20, 20, 120, 40);
        final HandleLayerPanel layers = (HandleLayerPanel) button;
        assertEquals(null, layers.handles[1]);

        // the mouse-over layer is added and shown
        click(panel, IconTable.labels[1]);
        assertTrue(button.model.getBoolean(code60));
        assertEquals(1, button.model.getByte(code63));
        assertNotNull(layers.handles[1]);

        // the layer manager swaps the default and the mouse-over layer
        final ComponentModel normal = layers.handles[0].model;
        click(panel, Messages.messages[64]);
        final LayerManagerDialog manager = (LayerManagerDialog) waitFor(LayerManagerDialog.class);
        Program.onEdt(new Callable() {
            public Object call() {
                java.util.List buttons = all(manager, ImageButton.class);
                ((AbstractButton) buttons.get(0)).doClick();
                return null;
            }
        });
        assertEquals(normal, layers.handles[1].model);
        assertEquals(1, normal.getByte(code64));
        Program.close(manager);

        // removing the layer again can be undone
        click(panel, IconTable.labels[1]);
        assertFalse(button.model.getBoolean(code60));
        assertEquals(null, layers.handles[1].getParent());
        undo();
        assertTrue(button.model.getBoolean(code60));
        assertEquals(layers, layers.handles[1].getParent());

        // the slides of an animation: add one after the current, delete it, undo the deletion
        final ElementView animation = place((byte) 4, page(), 200, 20, 200, 150);
        int slides = animation.model.getInt(code52);
        click(panel, Messages.messages[52]);
        assertEquals(slides + 1, animation.model.getInt(code52));
        assertEquals(1, animation.model.getInt(code51));
        click(panel, Messages.messages[53]);
        assertEquals(slides, animation.model.getInt(code52));
        undo();
        assertEquals(slides + 1, animation.model.getInt(code52));
    }

    @Test(timeout = 60000)
    public void valuesTheEditorsCheck() throws Exception {
        final ElementView first = place((byte) 3, page(), 20, 20, 100, 40);
        final ElementView second = place((byte) 3, page(), 20, 100, 100, 40);
        String secondName = second.model.getString(code3);

        // every row opens an editor for its kind of value: text, form, list field, table cell
        checkEditors();
        // a name used on the page is refused with a message, an empty name is ignored
        typeInto(code3, first.model.getString(code3), true);
        Dialog message = Program.waitForDialog(null);
        Program.press(message, UIManager.getString("OptionPane.okButtonText"));
        assertEquals(secondName, second.model.getString(code3));
        typeInto(code3, "", false);
        assertEquals(secondName, second.model.getString(code3));
        typeInto(code3, "Neu", false);
        assertEquals("Neu", second.model.getString(code3));

        // a typed number beyond the range ends at its limit
        final SliderCellEditor slider = (SliderCellEditor) edit(code7);
        Program.onEdt(new Callable() {
            public Object call() { ((JSpinner) Program.find(slider, JSpinner.class)).setValue(new Integer(20000)); return null; }
        });
        assertEquals(10000, second.model.getInt(code7));

        // a form field's name must be an identifier: the program offers a cleaned name
        final ElementView form = place((byte) 17, page(), 200, 20, 300, 200);
        final ElementView field = place((byte) 8, form, 10, 10, 120, 20);
        typeInto(code3, "mein Feld", true);
        Program.press(Program.waitForDialog(null), UIManager.getString("OptionPane.okButtonText"));
        waitIdle();
        assertEquals("mein_Feld", field.model.getString(code3));

        checkEditors();
        place((byte) 10, form, 10, 60, 120, 60);
        assertTrue(row(code79) >= 0);
        checkEditors();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ResourceTable.tools[22].actionPerformed(null);
                mouse(page(), MouseEvent.MOUSE_PRESSED, 20, 250);
                mouse(page(), MouseEvent.MOUSE_DRAGGED, 220, 350);
                mouse(page(), MouseEvent.MOUSE_RELEASED, 220, 350);
            }
        });
        Program.press(Program.waitForDialog(SpinnerDialog2.class), ProjectAssistTexts.labels[54]);
        waitIdle();
        ElementView table = DocumentManager.host.getElements()[0].view;
        select((ElementView) Program.find(table, DragResizePanel.class));
        assertTrue(row(code99) >= 0);
        checkEditors();

        // the list of a form: its hidden fields, edited in the list dialog
        select(form);
        final ValueRow list = (ValueRow) edit(code102);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { mouse(list.getComponent(1), MouseEvent.MOUSE_PRESSED, 2, 2); }
        });
        final ListEditorDialog2 editor = (ListEditorDialog2) Program.waitForDialog(ListEditorDialog2.class);
        Program.onEdt(new Callable() {
            public Object call() {
                ((AbstractButton) ((Container) Program.find(editor, javax.swing.JToolBar.class)).getComponent(0)).doClick();
                JTable pairs = (JTable) Program.find(editor, JTable.class);
                pairs.setValueAt("kunde", 0, 0);
                pairs.setValueAt("42", 0, 1);
                return null;
            }
        });
        Program.press(editor, Messages.messages[7]);
        waitIdle();
        NameValueList hidden = (NameValueList) form.model.getProperty(code102);
        assertEquals("kunde", hidden.names.get(0));
        assertEquals("42", hidden.values.get(0));
    }

    @Test(timeout = 60000)
    public void actionsOfAnElementAndTheirLinks() throws Exception {
        final ElementView button = place((byte) 7, page(), 20, 20, 120, 40);
        String name = button.model.getString(code3);

        // the action button of the property panel opens the list of events with the click event chosen
        click(AppResources.selectionPanel, Messages.messages[4]);
        final ActionListDialog actions = (ActionListDialog) waitFor(ActionListDialog.class);
        final ScopeNode click = button.model.getSelection(code87).getSlot((byte) 4);
        assertEquals(click, Program.onEdt(new Callable() {
            public Object call() { return ((javax.swing.JList) Program.find(actions, javax.swing.JList.class)).getSelectedValue(); }
        }));

        // add a link action: the add menu, then the link editor with the address type
        addLink(actions, "http://example.org/");
        assertEquals(1, click.size());
        assertEquals(4, click.getItem(0).kind);
        assertEquals(2, click.getItem(0).link.linkType);
        assertEquals("http://example.org/", click.getItem(0).link.url);

        // a second link after it, moved in front of the first and deleted again
        addLink(actions, "http://zwei.example/");
        assertEquals(2, click.size());
        final JTable rows = (JTable) Program.find(actions, ResultTable.class);
        Program.onEdt(new Callable() {
            public Object call() { rows.setRowSelectionInterval(1, 1); return null; }
        });
        click(actions, ActionDialogNames.names[30]);
        assertEquals("http://zwei.example/", click.getItem(0).link.url);
        Program.onEdt(new Callable() {
            public Object call() { rows.setRowSelectionInterval(0, 0); return null; }
        });
        click(actions, ActionDialogNames.names[27]);
        assertEquals(1, click.size());
        assertEquals("http://example.org/", click.getItem(0).link.url);

        // a double click on the action edits its link: a popup window for it
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                java.awt.Rectangle cell = rows.getCellRect(0, 0, true);
                rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
            }
        });
        final ActionEditorDialog editor = (ActionEditorDialog) Program.waitForDialog(ActionEditorDialog.class);
        Program.onEdt(new Callable() {
            public Object call() {
                java.util.List fields = all(editor, javax.swing.JTextField.class);
                for (int i = 0; i < fields.size(); i++) {
                    javax.swing.JTextField field = (javax.swing.JTextField) fields.get(i);
                    if (field.isShowing() && field.getText().length() == 0) { field.setText("_blank"); break; }
                }
                return null;
            }
        });
        Program.press(editor, Messages.messages[7]);
        waitIdle();
        assertEquals("_blank", click.getItem(0).link.frame);
        assertEquals("http://example.org/", click.getItem(0).link.url);
        Program.close(actions);

        File file = new File(tempFolder(), "actions.xpg");
        saveAs(file);
        closeAll();
        open(file);
        ActionRecord saved = element(name).getSelection(code87).getSlot((byte) 4).getItem(0);
        assertEquals(2, saved.link.linkType);
        assertEquals("http://example.org/", saved.link.url);
        assertEquals("_blank", saved.link.frame);
    }

    @Test(timeout = 60000)
    public void projectPropertiesAreKeptInTheProject() throws Exception {
        final Project project = DocumentManager.getCurrentDocument();
        treeMenu(Project.class, MenuText.strings[9]);
        final ProjectDialog dialog = (ProjectDialog) Program.waitForDialog(ProjectDialog.class);
        Program.onEdt(new Callable() {
            public Object call() {
                fieldUnder(dialog, KeyNames.names[4]).setText("Meine Seite");
                javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) Program.find(dialog, javax.swing.JTabbedPane.class);
                tabs.setSelectedIndex(2);
                javax.swing.JComboBox pages = (javax.swing.JComboBox) Program.find((Container) tabs.getComponentAt(2), javax.swing.JComboBox.class);
                pages.setSelectedIndex(0);
                return null;
            }
        });
        Program.press(dialog, KeyNames.names[13]);
        assertEquals("Meine Seite", project.settings.title);
        int page = project.getFirstPage().getSelectedElement().slot;
        assertEquals(page, project.settings.columns);

        File file = new File(tempFolder(), "settings.xpg");
        saveAs(file);
        closeAll();
        Project reopened = open(file);
        assertEquals("Meine Seite", reopened.settings.title);
        assertEquals(page, reopened.settings.columns);
    }

    @Test(timeout = 60000)
    public void pageInfoListsSizesAndEmptyLinks() throws Exception {
        final ElementView button = place((byte) 7, page(), 20, 20, 120, 40);
        final ElementView text = place((byte) 3, page(), 20, 100, 120, 40);
        Program.onEdt(new Callable() {
            public Object call() {
                ScopeNode click = button.model.getSelection(code87).getSlot((byte) 4);
                ActionRecord record = new ActionRecord(click, 0, (byte) 4);
                record.link.linkType = 2;
                click.insertItem(0, record);
                return null;
            }
        });
        treeMenu(SiteTree.class, StringTable14.values[3]);
        final PageInfoDialog dialog = (PageInfoDialog) Program.waitForDialog(PageInfoDialog.class);
        java.util.List listed = (java.util.List) Program.onEdt(new Callable() {
            public Object call() {
                javax.swing.JList list = (javax.swing.JList) Program.find(dialog, javax.swing.JList.class);
                java.util.List items = new java.util.ArrayList();
                for (int i = 0; i < list.getModel().getSize(); i++) items.add(list.getModel().getElementAt(i));
                return items;
            }
        });
        assertTrue(listed.contains(button.model));
        assertFalse(listed.contains(text.model));
        // the size of the page written for the preview, in the dialog's foot
        String total = (String) Program.onEdt(new Callable() {
            public Object call() {
                java.util.List labels = all(dialog, javax.swing.JLabel.class);
                for (int i = 0; i < labels.size(); i++) {
                    String label = ((javax.swing.JLabel) labels.get(i)).getText();
                    if (label != null && label.startsWith(PrefNames.names[27])) return label;
                }
                return null;
            }
        });
        assertTrue(total, total.matches(".*[1-9].*"));
        Program.press(dialog, PrefNames.names[23]);

        // the list goes with the page: closing the project and a new look keep the dialog whole
        closeAll();
        Program.onEdt(new Callable() {
            public Object call() { SwingUtilities.updateComponentTreeUI(dialog); return null; }
        });
    }

    @Test(timeout = 60000)
    public void searchFindsElementsByNameAndText() throws Exception {
        final ElementView text = place((byte) 3, page(), 20, 20, 200, 80);
        TextJobsTest.type(text, "Hallo Welt");
        final ElementView button = place((byte) 7, page(), 20, 150, 120, 40);

        // Edit menu, find
        Program.onEdt(new Callable() {
            public Object call() {
                javax.swing.JMenu edit = AppResources.mainMenuBar.getMenu(1);
                for (int i = 0; i < edit.getItemCount(); i++)
                    if (edit.getItem(i) != null && edit.getItem(i).getAction() == AppContext.ToolbarIcons.findAction) edit.getItem(i).doClick();
                return null;
            }
        });
        final SearchDialog dialog = (SearchDialog) waitFor(SearchDialog.class);
        assertEquals(1, search(dialog, "welt").size());
        assertEquals(text.model, search(dialog, "WELT").get(0));
        assertEquals(button.model, search(dialog, button.model.getString(code3)).get(0));
        assertEquals(0, search(dialog, "nirgends").size());
        assertEquals(0, search(dialog, "").size());

        // a click on a result selects its element
        search(dialog, "welt");
        Program.onEdt(new Callable() {
            public Object call() {
                javax.swing.JList list = (javax.swing.JList) Program.find(dialog, javax.swing.JList.class);
                list.setSelectedIndex(0);
                mouse(list, MouseEvent.MOUSE_CLICKED, 5, 5);
                return null;
            }
        });
        assertEquals(text.model, DocumentManager.host.getElements()[0]);

        // the list outlives the page it was made on: closing the project and a new look keep it whole
        closeAll();
        Program.onEdt(new Callable() {
            public Object call() { SwingUtilities.updateComponentTreeUI(dialog); return null; }
        });
        Program.press(dialog, Messages.messages[9]);
        assertFalse(dialog.isVisible());
    }

    /** Types the text into the search field, presses Enter and returns the listed elements. */
    static java.util.List search(final SearchDialog dialog, final String text) throws Exception {
        return (java.util.List) Program.onEdt(new Callable() {
            public Object call() {
                javax.swing.JTextField field = (javax.swing.JTextField) Program.find(dialog, javax.swing.JTextField.class);
                field.setText(text);
                field.postActionEvent();
                javax.swing.ListModel results = ((javax.swing.JList) Program.find(dialog, javax.swing.JList.class)).getModel();
                java.util.List found = new java.util.ArrayList();
                for (int i = 0; i < results.getSize(); i++) found.add(results.getElementAt(i));
                return found;
            }
        });
    }

    // --- the program's own ways in

    static ElementView page() {
        return DocumentManager.getCurrentDocument().currentPage.view;
    }

    /** Clicks the palette button of a kind and drags out a box on the target view. */
    static ElementView place(final byte kind, final ElementView target, final int x, final int y, final int w, final int h) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() {
                ResourceTable.tools[kind].actionPerformed(null);
                mouse(target, MouseEvent.MOUSE_ENTERED, x, y);
                mouse(target, MouseEvent.MOUSE_PRESSED, x, y);
                mouse(target, MouseEvent.MOUSE_DRAGGED, x + w, y + h);
                mouse(target, MouseEvent.MOUSE_RELEASED, x + w, y + h);
                return null;
            }
        });
        waitIdle();
        ComponentModel[] models = DocumentManager.host.getElements();
        assertEquals(1, models.length);
        return models[0].view;
    }

    static void select(final ElementView view) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() { DocumentManager.host.selectSingle(view, true, true); return null; }
        });
        waitIdle();
    }

    /** Clicks the showing button with this tool tip. */
    static void click(final Container panel, final String tip) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() {
                java.util.List buttons = all(panel, AbstractButton.class);
                for (int i = 0; i < buttons.size(); i++) {
                    AbstractButton b = (AbstractButton) buttons.get(i);
                    if (tip.equals(b.getToolTipText()) && b.isShowing()) { b.doClick(); return null; }
                }
                throw new IllegalStateException("no button " + tip);
            }
        });
        waitIdle();
    }

    /** Presses the showing popup menu item with this text. */
    static void pressItem(final String text) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() {
                javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
                for (int i = 0; i < path.length; i++) {
                    AbstractButton b = Program.findButton((Container) path[i].getComponent(), text);
                    if (b != null) { b.doClick(); return null; }
                }
                throw new IllegalStateException("no item " + text);
            }
        });
    }

    /** Types a text into the value cell of a property and ends the edit with Enter. */
    static void typeInto(final Object key, final String text, boolean later) throws Exception {
        final javax.swing.JTextField field = (javax.swing.JTextField) edit(key);
        Runnable enter = new Runnable() {
            public void run() {
                field.setText(text);
                table().getCellEditor().stopCellEditing();
            }
        };
        if (later) SwingUtilities.invokeLater(enter);
        else Program.onEdt(java.util.concurrent.Executors.callable(enter));
    }

    /** Right-clicks the node of the page tree that holds such an object, then picks the menu item. */
    static void treeMenu(final Class node, final String item) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // the page tree is on the project panel's first tab
                AppResources.workspacePanel.applyMode((byte) 1);
                java.util.List trees = all(AppResources.projectTreePanel, javax.swing.JTree.class);
                for (int t = 0; t < trees.size(); t++) {
                    javax.swing.JTree tree = (javax.swing.JTree) trees.get(t);
                    Object root = tree.getModel().getRoot();
                    if (!(root instanceof javax.swing.tree.DefaultMutableTreeNode && ((javax.swing.tree.DefaultMutableTreeNode) root).getUserObject() instanceof Project)) continue;
                    javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) SwingUtilities.getAncestorOfClass(javax.swing.JTabbedPane.class, tree);
                    if (tabs != null && !tree.isShowing()) tabs.setSelectedIndex(0);
                    for (int row = 0; row < tree.getRowCount(); row++) {
                        Object last = tree.getPathForRow(row).getLastPathComponent();
                        Object user = last instanceof javax.swing.tree.DefaultMutableTreeNode ? ((javax.swing.tree.DefaultMutableTreeNode) last).getUserObject() : null;
                        if (!node.isInstance(user)) continue;
                        java.awt.Rectangle r = tree.getRowBounds(row);
                        int x = r.x + 5, y = r.y + r.height / 2;
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, true, MouseEvent.BUTTON3));
                        javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
                        Program.findButton((Container) path[0].getComponent(), item).doClick();
                        return;
                    }
                }
                throw new IllegalStateException("no tree node " + node.getName());
            }
        });
    }

    /** The text field in the panel titled so. */
    static javax.swing.JTextField fieldUnder(Container c, String title) {
        java.util.List panels = all(c, javax.swing.JPanel.class);
        for (int i = 0; i < panels.size(); i++) {
            javax.swing.JPanel panel = (javax.swing.JPanel) panels.get(i);
            if (panel.getBorder() instanceof javax.swing.border.TitledBorder
                && title.equals(((javax.swing.border.TitledBorder) panel.getBorder()).getTitle()))
                return (javax.swing.JTextField) Program.find(panel, javax.swing.JTextField.class);
        }
        throw new IllegalStateException("no field " + title);
    }

    /** Adds a link action to an address through the add menu and the link editor. */
    static void addLink(ActionListDialog actions, final String url) throws Exception {
        click(actions, ActionDialogNames.names[26]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { Program.findButton((Container) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent(), StringTables.primaryStrings[4]).doClick(); }
        });
        final ActionEditorDialog editor = (ActionEditorDialog) Program.waitForDialog(ActionEditorDialog.class);
        Program.onEdt(new Callable() {
            public Object call() {
                ((javax.swing.JComboBox) Program.find(editor, javax.swing.JComboBox.class)).setSelectedIndex(2);
                java.util.List fields = all(editor, javax.swing.JTextField.class);
                for (int i = 0; i < fields.size(); i++) {
                    javax.swing.JTextField field = (javax.swing.JTextField) fields.get(i);
                    if (field.isShowing() && field.getText().equals("http://")) { field.setText(url); break; }
                }
                return null;
            }
        });
        Program.press(editor, Messages.messages[7]);
        waitIdle();
    }

    /** Starts and cancels an edit on every value row; each editor must hand back a value of the row's kind. */
    static void checkEditors() throws Exception {
        for (int row = 0; row < table().getRowCount(); row++) {
            final int r = row;
            Object[] pair = (Object[]) Program.onEdt(new Callable() {
                public Object call() {
                    Object cell = table().getValueAt(r, 1);
                    if (!(cell instanceof CellValue) || !table().editCellAt(r, 1)) return null;
                    Object value = table().getCellEditor().getCellEditorValue();
                    table().getCellEditor().cancelCellEditing();
                    return new Object[] {((CellValue) cell).data, value, ((CellValue) cell).key};
                }
            });
            if (pair != null) assertEquals("" + pair[2], pair[0].getClass(), pair[1].getClass());
        }
    }

    static JTable table() {
        return (JTable) Program.find(AppResources.selectionPanel, SelectableTable.class);
    }

    static int row(Object key) {
        JTable table = table();
        for (int i = 0; i < table.getRowCount(); i++) {
            Object cell = table.getValueAt(i, 1);
            if (cell instanceof CellValue && key.equals(((CellValue) cell).key)) return i;
        }
        return -1;
    }

    /** Starts editing the value of a property row, as a click on it does; returns the editor. */
    static Component edit(final Object key) throws Exception {
        return (Component) Program.onEdt(new Callable() {
            public Object call() {
                JTable table = table();
                int row = row(key);
                assertTrue("no row " + key, row >= 0);
                assertTrue(table.editCellAt(row, 1));
                return table.getEditorComponent();
            }
        });
    }

    static void undo() throws Exception {
        Program.onEdt(new Callable() {
            public Object call() { AppContext.ToolbarIcons.undoAction.actionPerformed(null); return null; }
        });
    }

    static void redo() throws Exception {
        Program.onEdt(new Callable() {
            public Object call() { AppContext.ToolbarIcons.redoAction.actionPerformed(null); return null; }
        });
    }

    static void saveAs(File file) throws Exception {
        final Project project = DocumentManager.getCurrentDocument();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { AppContext.ToolbarIcons.saveAsAction.actionPerformed(null); }
        });
        final JFileChooser chooser = (JFileChooser) Program.find(Program.waitForDialog(null), JFileChooser.class);
        Program.onEdt(new Callable() {
            public Object call() { chooser.setSelectedFile(file(file)); chooser.approveSelection(); return null; }
        });
        for (int i = 0; i < 300 && !(project.hasFile && file.exists()); i++) Thread.sleep(100);
        Thread.sleep(500);
        assertTrue(file.exists());
    }

    private static File file(File f) { return f; }

    static Project open(final File file) throws Exception {
        final Project old = DocumentManager.getCurrentDocument();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { AppContext.ToolbarIcons.openAction.actionPerformed(null); }
        });
        final JFileChooser chooser = (JFileChooser) Program.find(Program.waitForDialog(null), JFileChooser.class);
        Program.onEdt(new Callable() {
            public Object call() { chooser.setSelectedFile(file); chooser.approveSelection(); return null; }
        });
        return Program.waitForProject(old);
    }

    /** Closes every open project without saving, after the dialogs a failed test left open. */
    static void closeAll() throws Exception {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof Dialog && windows[i].isShowing()) Program.close(windows[i]);
        while (DocumentManager.getCurrentDocument() != null) {
            Program.closeProject(DocumentManager.getCurrentDocument());
        }
    }

    /** The element of that name on the current page, read back as the program loads pages. */
    static ComponentModel element(final String name) throws Exception {
        return (ComponentModel) Program.onEdt(new Callable() {
            public Object call() {
                Project project = DocumentManager.getCurrentDocument();
                ComponentModelList elements = AppContext.projectLoader.loadPageObjects(project.currentPage, project);
                for (int i = 0; i < elements.size; i++)
                    if (name.equals(elements.get(i).getString(code3))) return elements.get(i);
                return null;
            }
        });
    }

    // --- swing helpers

    static void waitIdle() throws Exception {
        Program.onEdt(new Callable() { public Object call() { return null; } });
    }

    private static java.util.List folders = new java.util.ArrayList();

    static File tempFolder() throws Exception {
        File folder = File.createTempFile("props", "");
        folder.delete();
        folder.mkdirs();
        folders.add(folder);
        return folder;
    }

    static void removeTempFolders() {
        for (int i = 0; i < folders.size(); i++) Program.delete((File) folders.get(i));
        folders.clear();
    }

    static void mouse(Component c, int id, int x, int y) {
        int mods = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** A showing component of that type in any window. */
    static Component waitFor(Class type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (!windows[j].isShowing()) continue;
                if (type.isInstance(windows[j])) return windows[j];
                Component found = Program.find(windows[j], type);
                if (found != null && found.isShowing()) return found;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no " + type.getName());
    }

    static java.util.List all(Container c, Class type) {
        java.util.List list = new java.util.ArrayList();
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i])) list.add(cs[i]);
            if (cs[i] instanceof Container) list.addAll(all((Container) cs[i], type));
        }
        return list;
    }
}
