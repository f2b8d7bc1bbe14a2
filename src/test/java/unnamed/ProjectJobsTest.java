package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Program;

public class ProjectJobsTest implements ConstantTable {
    private static final File RECENT = new File("data", "recent");
    private static byte[] recent;

    /** The saves of these tests go into the recent list, data/recent; it is put back afterwards. */
    @BeforeClass
    public static void keepRecentList() throws Exception {
        recent = RECENT.exists() ? java.nio.file.Files.readAllBytes(RECENT.toPath()) : null;
    }

    @AfterClass
    public static void restoreRecentList() throws Exception {
        if (recent == null) RECENT.delete();
        else java.nio.file.Files.write(RECENT.toPath(), recent);
    }

    @Test(timeout = 120000)
    public void newEmptyProjectOpensOnePage() throws Exception {
        Program.start();
        Project project = newProject();
        assertEquals(1, project.countPages());
        assertNotNull(project.currentPage);
        assertTrue(new File(project.workDir, "prev/pages").isDirectory());
        Program.closeProject(project);
    }

    @Test(timeout = 120000)
    public void savedProjectOpensAgainWithTheSameContent() throws Exception {
        Program.start();
        File folder = tempFolder();
        final File imageFile = new File(folder, "red.png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        ImageIO.write(image, "png", imageFile);

        final Project project = newProject();
        Program.onEdt(new Callable() {
            public Object call() {
                ElementView page = project.currentPage.view;
                project.insertObject((byte) 1, page, new Rectangle(10, 10, 200, 150), null);
                ElementView text = project.insertObject((byte) 3, page, new Rectangle(220, 10, 200, 80), null);
                TextModel model = text.model.getDocument(code83);
                model.setText("Hello world");
                CxLink link = new CxLink();
                link.linkType = 2;
                link.url = "http://example.org/";
                model.selStart = 6;
                model.selEnd = 11;
                model.applyStyle(link);
                project.insertObject((byte) 5, page, new Rectangle(10, 200, 40, 30), new CachedImage(imageFile, page));
                ElementView button = project.insertObject((byte) 7, page, new Rectangle(300, 200, 120, 30), null);
                ActionSet actions = button.model.getSelection(code87);
                ScopeNode click = actions.getSlot((byte) 2);
                ActionRecord step = new ActionRecord(click, 0, (byte) 4);
                step.link = new CxLink();
                step.link.linkType = 2;
                step.link.url = "http://example.org/button";
                click.addItem(step);
                project.createPage();
                ElementView second = project.insertObject((byte) 3, project.currentPage.view, new Rectangle(5, 5, 100, 40), null);
                second.model.getDocument(code83).setText("Second page");
                return null;
            }
        });
        treeMenu(project.currentPage.tree, MenuText.strings[4]);
        project.settings.title = "Round trip";
        File file = new File(folder, "site.XPG");
        saveAs(file);
        assertEquals(file.getAbsoluteFile(), project.projectFile);

        // Ctrl+S writes to the same file without asking, and so does "Yes" in the close prompt
        addText(project, "Saved with Ctrl+S");
        long saved = file.lastModified();
        Thread.sleep(1100);
        later(AppContext.ToolbarIcons.saveAction);
        for (int i = 0; i < 100 && file.lastModified() == saved; i++) Thread.sleep(100);
        Thread.sleep(500);
        assertTrue(file.lastModified() > saved);
        addText(project, "Saved on closing");
        // Save as onto the file asks first; closing that question by its window leaves the file as it is
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        saved = file.lastModified();
        later(AppContext.ToolbarIcons.saveAsAction);
        choose(file);
        closeByWindow(Program.waitForDialog(null));
        for (int i = 0; i < 20 && file.lastModified() == saved; i++) Thread.sleep(100);
        assertTrue(java.util.Arrays.equals(bytes, java.nio.file.Files.readAllBytes(file.toPath())));
        // closing the close question by its window keeps the project open, as Cancel does
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                project.confirmClose(true, true);
            }
        });
        closeByWindow(Program.waitForDialog(null));
        assertTrue(DocumentManager.getDocuments().contains(project));
        assertNotNull(project.settings);
        // "Yes" when the file's folder is gone: the failed save is reported and the project stays open
        project.projectFile = new File(folder, "gone/site.XPG");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                project.confirmClose(true, true);
            }
        });
        press(Program.waitForDialog(null), javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        Dialog failed = Program.dialogWith(javax.swing.JOptionPane.class);
        assertEquals(DemoDialogs.messages[12], message(failed));
        press(failed, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        assertTrue(DocumentManager.getDocuments().contains(project));
        assertTrue(project.workDir.exists());
        project.projectFile = file;
        project.hasFile = true;
        List before = describe(project);
        assertEquals(2, project.countPages());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                project.confirmClose(true, true);
            }
        });
        press(Program.waitForDialog(null), javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        for (int i = 0; i < 100 && DocumentManager.getDocuments().contains(project); i++) Thread.sleep(100);
        assertTrue(!DocumentManager.getDocuments().contains(project));
        assertTrue(!project.workDir.exists());

        Project opened = open(file);
        assertNotSame(project, opened);
        assertEquals(file.getAbsoluteFile(), opened.projectFile);
        assertEquals(before, describe(opened));
        Program.closeProject(opened);
    }

    @Test(timeout = 120000)
    public void pagesAreAddedExportedDeletedAndImported() throws Exception {
        Program.start();
        File folder = tempFolder();
        final Project project = newProject();
        SiteTree first = project.currentPage;
        treeMenu(project.pageRoot, StringTable14.values[10]);
        assertEquals(2, project.countPages());
        final SiteTree second = project.currentPage;
        assertNotSame(first, second);
        Program.onEdt(new Callable() {
            public Object call() {
                project.insertObject((byte) 3, second.view, new Rectangle(5, 5, 100, 40), null).model.getDocument(code83).setText("Exported");
                return null;
            }
        });

        treeMenu(second.tree, MenuText.strings[4]);
        assertEquals(second.getSelectedElement().slot, project.settings.startPageId);

        File archive = new File(folder, "page.XPP");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                treeMenuLater(second.tree, MenuText.strings[8]);
            }
        });
        choose(archive);
        waitForFile(archive);
        // the File menu's page export onto an existing file asks first; closing that question by its window writes nothing
        File existing = new File(folder, "existing.XPP");
        java.nio.file.Files.write(existing.toPath(), "old".getBytes());
        later(AppContext.ToolbarIcons.exportPageAction);
        choose(existing);
        closeByWindow(Program.waitForDialog(null));
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(existing.toPath())));

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                treeMenuLater(second.tree, MenuText.strings[5]);
            }
        });
        press(Program.waitForDialog(null), javax.swing.UIManager.getString("OptionPane.okButtonText"));
        assertEquals(1, project.countPages());
        assertEquals(first.getSelectedElement().slot, project.settings.startPageId);

        later(AppContext.ToolbarIcons.importArchiveAction);
        choose(archive);
        for (int i = 0; i < 100 && project.countPages() < 2; i++) Thread.sleep(100);
        Thread.sleep(1000);
        assertEquals(2, project.countPages());
        SiteTree imported = project.currentPage;
        assertNotSame(first, imported);
        assertEquals("Exported", text(imported));

        // a click on a page in the tree opens it
        Program.onEdt(new Callable() {
            public Object call() {
                javax.swing.JTree tree = (javax.swing.JTree) Program.find(AppResources.projectTreePanel, javax.swing.JTree.class);
                tree.setSelectionPath(new javax.swing.tree.TreePath(first.tree.getPath()));
                return null;
            }
        });
        waitForProgress();
        assertEquals(first, project.currentPage);
        Program.closeProject(project);
    }

    @Test(timeout = 120000)
    public void openReportsMissingAndDamagedFilesAndGoesOn() throws Exception {
        Program.start();
        File folder = tempFolder();
        File missing = new File(folder, "missing.XPG");
        later(AppContext.ToolbarIcons.openAction);
        choose(missing);
        Dialog message = Program.waitForDialog(null);
        assertTrue(message(message).indexOf(missing.getPath()) >= 0);
        press(message, javax.swing.UIManager.getString("OptionPane.okButtonText"));

        File damaged = new File(folder, "damaged.XPG");
        java.io.FileWriter writer = new java.io.FileWriter(damaged);
        writer.write("no project");
        writer.close();
        int open = DocumentManager.getDocuments().size();
        later(AppContext.ToolbarIcons.openAction);
        choose(damaged);
        message = Program.waitForDialog(null);
        assertEquals(DemoDialogs.messages[13].replaceAll("#", damaged.getName()), message(message));
        press(message, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        for (int i = 0; i < 50 && AppResources.progressDialog.isShowing(); i++) Thread.sleep(100);
        assertEquals(open, DocumentManager.getDocuments().size());

        Project project = newProject();
        assertEquals(1, project.countPages());
        Program.closeProject(project);
    }

    @Test(timeout = 120000)
    public void newProjectFromAPatternIsAnUntitledCopy() throws Exception {
        Program.start();
        File folder = new File("pattern");
        boolean made = folder.mkdir();
        File pattern = new File(folder, "Muster.XPG");
        try {
            final Project source = newProject();
            Program.onEdt(new Callable() {
                public Object call() {
                    source.insertObject((byte) 3, source.currentPage.view, new Rectangle(5, 5, 100, 40), null).model.getDocument(code83).setText("Pattern text");
                    return null;
                }
            });
            saveAs(pattern);
            Program.closeProject(source);
            long saved = pattern.lastModified();

            later(AppContext.ToolbarIcons.newAction);
            press(Program.waitForDialog(null), ProjectAssistTexts.labels[3]);
            Dialog dialog = Program.waitForDialog(PatternDialog.class);
            final javax.swing.JList list = (javax.swing.JList) Program.find(dialog, javax.swing.JList.class);
            assertEquals("Muster", list.getModel().getElementAt(list.getSelectedIndex()));
            press(dialog, ResourceStrings.strings[2]);
            Project project = Program.waitForProject(null);
            assertTrue(!project.hasFile);
            assertEquals(null, project.projectFile);
            assertEquals(1, project.countPages());
            assertEquals("Pattern text", text(project.currentPage));
            assertEquals(saved, pattern.lastModified());
            Program.closeProject(project);
        } finally {
            pattern.delete();
            if (made) folder.delete();
        }
    }

    @Test(timeout = 120000)
    public void lastProjectOfTheStartupDialogIsTheOneSavedLast() throws Exception {
        Program.start();
        File file = new File(tempFolder(), "recent.XPG");
        Project project = newProject();
        saveAs(file);
        Program.closeProject(project);
        assertEquals(file.getAbsoluteFile(), AppContext.recentFiles.files.get(0));
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(new File("data", "recent")));
        assertEquals(file.getAbsolutePath(), reader.readLine());
        reader.close();

        final StartupDialog[] dialog = new StartupDialog[1];
        Program.onEdt(new Callable() {
            public Object call() {
                dialog[0] = new StartupDialog(AppResources.mainWindow);
                // the "last project" button is the first the dialog holds when there is a recent file
                Component last = ((Container) dialog[0].getContentPane()).getComponent(0);
                dialog[0].mousePressed(new java.awt.event.MouseEvent(last, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
                return null;
            }
        });
        Project opened = Program.waitForProject(null);
        assertEquals(file.getAbsoluteFile(), opened.projectFile);
        Program.closeProject(opened);
    }

    @Test(timeout = 120000)
    public void assistantBuildsAProjectWithTheChosenPages() throws Exception {
        Program.start();
        later(AppContext.ToolbarIcons.newAction);
        press(Program.waitForDialog(null), ProjectAssistTexts.labels[4]);
        Dialog step = Program.waitForDialog(ListEditorDialog3.class);
        press(step, ProjectAssistTexts.labels[50]);
        step = Program.waitForDialog(ColorSettingsDialog.class);
        press(step, ProjectAssistTexts.labels[50]);
        step = Program.waitForDialog(ColorSchemeDialog.class);
        press(step, ProjectAssistTexts.labels[50]);
        step = Program.waitForDialog(RecordEditDialog.class);
        press(step, ProjectAssistTexts.labels[7]);
        Project project = Program.waitForProject(null);
        for (int i = 0; i < 100 && AppResources.progressDialog.isShowing(); i++) Thread.sleep(100);
        Thread.sleep(500);
        PageSettings settings = new PageSettings();
        assertEquals(settings.pageNames.size() + 1, project.countPages());
        SiteTree[] pages = project.getPages();
        assertEquals(settings.pageNames.get(0), pages[0].view.model.getString(code3));
        assertEquals(ProjectAssistTexts.labels[44], pages[pages.length - 1].view.model.getString(code3));
        assertEquals(2, project.getResources().length);
        Program.closeProject(project);
    }

    @Test(timeout = 120000)
    public void exitStopsAtCancelAndOtherwiseClosesAndSavesTheSettings() throws Exception {
        Program.start();
        File saved = new File(tempFolder(), "other.XPG");
        Project other = newProject();
        saveAs(saved);
        Program.closeProject(other);
        Project project = newProject();
        later(AppContext.ToolbarIcons.exitAction);
        press(Program.waitForDialog(null), javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        assertTrue(DocumentManager.getDocuments().contains(project));
        assertTrue(AppResources.mainWindow.isShowing());
        // "Yes" saves first; leaving the file choice of an untitled project keeps it open
        later(AppContext.ToolbarIcons.exitAction);
        press(Program.waitForDialog(null), javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        final JFileChooser chooser = (JFileChooser) Program.find(Program.waitForDialog(null), JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.cancelSelection();
            }
        });
        settle();
        assertTrue(DocumentManager.getDocuments().contains(project));
        assertTrue(project.isCurrent());
        // a second project open at the same time, as the startup dialog's last project opens it
        AppContext.projectLoader.open(saved, false, false);
        Program.waitForProject(project);
        assertEquals(2, DocumentManager.getDocuments().size());

        File prefs = new File("data", "prefs");
        File layout = new File("data", "gui");
        File theme = new File("data", "laf");
        prefs.delete();
        layout.delete();
        theme.delete();
        final boolean[] ended = new boolean[1];
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission permission) {
            }

            public void checkExit(int status) {
                ended[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            later(AppContext.ToolbarIcons.exitAction);
            press(Program.waitForDialog(null), javax.swing.UIManager.getString("OptionPane.noButtonText"));
            press(Program.waitForDialog(null), javax.swing.UIManager.getString("OptionPane.noButtonText"));
            for (int i = 0; i < 100 && !ended[0]; i++) Thread.sleep(100);
        } finally {
            System.setSecurityManager(none);
        }
        assertTrue(ended[0]);
        assertEquals(0, DocumentManager.getDocuments().size());
        assertTrue(prefs.exists());
        assertTrue(layout.exists());
        assertTrue(theme.exists());
    }

    @Test(timeout = 120000)
    public void templatesAreInsertedSavedDeletedImportedAndTaken() throws Exception {
        Program.start();
        File folder = tempFolder();
        final Project project = newProject();
        final SiteTree first = project.currentPage;
        treeMenu(project.pageRoot, StringTable14.values[10]);
        final SiteTree second = project.currentPage;
        treeMenu(project.pageRoot, StringTable14.values[10]);
        final SiteTree third = project.currentPage;
        Program.onEdt(new Callable() {
            public Object call() {
                project.openPage(first, false);
                ElementView holder = project.insertObject((byte) 16, first.view, new Rectangle(0, 0, 300, 60), null);
                project.insertObject((byte) 3, holder, new Rectangle(5, 5, 100, 30), null).model.getDocument(code83).setText("In the template");
                return null;
            }
        });
        assertEquals(1, project.getResources().length);
        final LayerTree template = project.getResources()[0];
        String id = template.id;
        String label = template.label;
        TemplateBrowserPanel panel = AppResources.templateBrowserPanel;
        selectTemplate(0);

        // into the open page: the button arms the insert tool, drawing on the page places it
        Program.onEdt(new Callable() {
            public Object call() {
                project.openPage(second, false);
                return null;
            }
        });
        pressLater(panel, TemplatePanelTexts.values[3]);
        settle();
        assertEquals(16, DocumentManager.mode);
        Program.onEdt(new Callable() {
            public Object call() {
                project.insertObject(DocumentManager.mode, second.view, new Rectangle(0, 0, 300, 60), null);
                return null;
            }
        });
        assertEquals(1, holders(project, second, template.index));

        // into several pages: the pages that hold it already are left as they are
        pressLater(panel, TemplatePanelTexts.values[6]);
        Dialog pages = Program.waitForDialog(TreeSelectionDialog.class);
        press(pages, ParserNames.names[18]);
        waitForProgress();
        assertEquals(1, holders(project, first, template.index));
        assertEquals(1, holders(project, second, template.index));
        assertEquals(1, holders(project, third, template.index));

        File file = new File(folder, "template.XPT");
        pressLater(panel, TemplatePanelTexts.values[5]);
        choose(file);
        waitForFile(file);

        pressLater(panel, TemplatePanelTexts.values[4]);
        press(Program.waitForDialog(null), javax.swing.UIManager.getString("OptionPane.okButtonText"));
        assertEquals(0, project.getResources().length);

        popupItem(TemplatePanelTexts.values[8]);
        choose(file);
        for (int i = 0; i < 100 && project.getResources().length == 0; i++) Thread.sleep(100);
        waitForProgress();
        assertEquals(1, project.getResources().length);
        LayerTree imported = project.getResources()[0];
        assertEquals(id, imported.id);
        assertEquals("In the template", texts(imported.sortedItems()));

        // taken from another open project
        File saved = new File(folder, "with template.XPG");
        saveAs(saved);
        Program.closeProject(project);
        Project other = newProject();
        AppContext.projectLoader.open(saved, false, false);
        Project source = Program.waitForProject(other);
        final Project target = other;
        Program.onEdt(new Callable() {
            public Object call() {
                AppResources.documentBar.activate(target);
                return null;
            }
        });
        assertTrue(target.isCurrent());
        assertEquals(0, target.getResources().length);
        popupItem(label);
        for (int i = 0; i < 100 && target.getResources().length == 0; i++) Thread.sleep(100);
        waitForProgress();
        assertEquals(1, target.getResources().length);
        assertEquals(id, target.getResources()[0].id);
        assertEquals("In the template", texts(target.getResources()[0].sortedItems()));

        // the page choice offers this project's pages only
        addText(target, "Own text");
        selectTemplate(0);
        pressLater(AppResources.templateBrowserPanel, TemplatePanelTexts.values[6]);
        press(Program.waitForDialog(TreeSelectionDialog.class), ParserNames.names[18]);
        waitForProgress();
        assertEquals(1, holders(target, target.currentPage, target.getResources()[0].index));
        assertEquals("Own text", text(target.currentPage));
        String[] stored = target.workDir.list();
        int pageFiles = 0;
        for (int i = 0; i < stored.length; i++) if (stored[i].endsWith(".page")) pageFiles++;
        assertEquals(1, pageFiles);
        Program.closeProject(target);
        Program.closeProject(source);
    }

    // --- driving the program

    static void selectTemplate(final int row) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() {
                ((TabBar) SwingUtilities.getAncestorOfClass(TabBar.class, AppResources.templateBrowserPanel)).selectByType((byte) 3);
                javax.swing.JTable table = (javax.swing.JTable) Program.find(AppResources.templateBrowserPanel, javax.swing.JTable.class);
                table.setRowSelectionInterval(row, row);
                return null;
            }
        });
    }

    /** Clicks a toolbar button of the panel, found by its tooltip. */
    static void pressLater(Container panel, String tip) throws Exception {
        final AbstractButton button = findTip(panel, tip);
        assertNotNull(tip, button);
        assertTrue(tip, button.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    static AbstractButton findTip(Container container, String tip) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && tip.equals(((AbstractButton) children[i]).getToolTipText())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton found = findTip((Container) children[i], tip);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the import popup of the template panel and clicks the item with the text, also in a submenu. */
    static void popupItem(final String text) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() {
                ((TabBar) SwingUtilities.getAncestorOfClass(TabBar.class, AppResources.templateBrowserPanel)).selectByType((byte) 3);
                return null;
            }
        });
        pressLater(AppResources.templateBrowserPanel, AppContext.ToolbarIcons.importTemplateAction.getToolTip());
        settle();
        final javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
        AbstractButton item = findMenuItem(popup.getComponents(), text);
        assertNotNull(text, item);
        final AbstractButton chosen = item;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                chosen.doClick();
                popup.setVisible(false);
            }
        });
        settle();
    }

    static AbstractButton findMenuItem(Component[] entries, String text) {
        for (int i = 0; i < entries.length; i++) {
            if (!entries[i].isVisible()) continue;
            if (entries[i] instanceof javax.swing.JMenu) {
                AbstractButton found = findMenuItem(((javax.swing.JMenu) entries[i]).getMenuComponents(), text);
                if (found != null) return found;
            } else if (entries[i] instanceof AbstractButton && text.equals(((AbstractButton) entries[i]).getText())) {
                return (AbstractButton) entries[i];
            }
        }
        return null;
    }

    static void waitForProgress() throws Exception {
        Thread.sleep(500);
        for (int i = 0; i < 200 && AppResources.progressDialog.isShowing(); i++) Thread.sleep(100);
        settle();
    }

    /** How many holders of the template the page's stored elements hold. */
    static int holders(final Project project, final SiteTree page, final short template) throws Exception {
        return ((Integer) Program.onEdt(new Callable() {
            public Object call() {
                if (page == project.currentPage) AppContext.templateManager.storePage(page, project, false);
                ComponentModelList elements = AppContext.projectLoader.loadPageObjects(page, project);
                int count = 0;
                for (int i = 0; i < elements.size; i++) {
                    ActionSettings type = elements.get(i).getItemType(code1);
                    if (type.kind == 16 && type.group == template) count++;
                }
                return Integer.valueOf(count);
            }
        })).intValue();
    }

    static String texts(ComponentModelList elements) {
        StringBuffer texts = new StringBuffer();
        for (int i = 0; i < elements.size; i++) {
            if (elements.get(i).getKind() == 3) texts.append(elements.get(i).getDocument(code83).toString());
        }
        return texts.toString();
    }

    static String message(Container dialog) {
        return String.valueOf(((javax.swing.JOptionPane) Program.find(dialog, javax.swing.JOptionPane.class)).getMessage());
    }

    static void waitForFile(File file) throws Exception {
        for (int i = 0; i < 100 && file.length() == 0; i++) Thread.sleep(100);
        Thread.sleep(500);
        assertTrue(file.getName(), file.length() > 0);
    }

    static void addText(final Project project, final String text) throws Exception {
        Program.onEdt(new Callable() {
            public Object call() {
                project.insertObject((byte) 3, project.currentPage.view, new Rectangle(5, 300, 200, 40), null).model.getDocument(code83).setText(text);
                return null;
            }
        });
    }

    /** The first text element of the page as the editor holds it. */
    static String text(SiteTree page) {
        ComponentModelList elements = page.getAllElements();
        for (int i = 0; i < elements.size; i++) {
            if (elements.get(i).getKind() == 3) return elements.get(i).getDocument(code83).toString();
        }
        return null;
    }

    /** Right-clicks the node in the project's page tree and clicks the popup item with the text. */
    static void treeMenu(final javax.swing.tree.DefaultMutableTreeNode node, final String item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                treeMenuLater(node, item);
            }
        });
    }

    static void treeMenuLater(javax.swing.tree.DefaultMutableTreeNode node, String item) {
        ((TabBar) SwingUtilities.getAncestorOfClass(TabBar.class, AppResources.projectTreePanel)).selectByType((byte) 1);
        javax.swing.JTree tree = (javax.swing.JTree) Program.find(AppResources.projectTreePanel, javax.swing.JTree.class);
        Rectangle bounds = tree.getPathBounds(new javax.swing.tree.TreePath(node.getPath()));
        tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                java.awt.event.InputEvent.BUTTON3_DOWN_MASK, bounds.x + 5, bounds.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
        javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
        AbstractButton button = Program.findButton(popup, item);
        assertTrue(item, button.isVisible());
        button.doClick();
    }

    static Project newProject() throws Exception {
        final Project old = DocumentManager.getCurrentDocument();
        later(AppContext.ToolbarIcons.newAction);
        press(Program.waitForDialog(null), ProjectAssistTexts.labels[2]);
        return Program.waitForProject(old);
    }

    /** Starts the action as its menu item or key would, which only an enabled action allows. */
    static void later(final Action action) {
        assertTrue((String) action.getValue(Action.NAME), action.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(new java.awt.event.ActionEvent(AppResources.mainWindow, java.awt.event.ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }

    static void saveAs(File file) throws Exception {
        final Project project = DocumentManager.getCurrentDocument();
        file.delete();
        later(AppContext.ToolbarIcons.saveAsAction);
        choose(file);
        for (int i = 0; i < 300 && !(project.hasFile && file.exists()); i++) Thread.sleep(100);
        Thread.sleep(500);
        assertTrue(file.exists());
    }

    static Project open(File file) throws Exception {
        final Project old = DocumentManager.getCurrentDocument();
        later(AppContext.ToolbarIcons.openAction);
        choose(file);
        return Program.waitForProject(old);
    }

    static void choose(final File file) throws Exception {
        Dialog dialog = Program.waitForDialog(null);
        final JFileChooser chooser = (JFileChooser) Program.find(dialog, JFileChooser.class);
        assertNotNull(chooser);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        settle();
    }

    /** Per page, in tree order, as the editor shows it: one line per element with kind, name, bounds, text, links, actions and file. */
    static List describe(final Project project) throws Exception {
        return (List) Program.onEdt(new Callable() {
            public Object call() {
                List lines = new ArrayList();
                lines.add("start=" + project.settings.startPageId + " title=" + project.settings.title);
                SiteTree[] pages = project.getPages();
                for (int i = 0; i < pages.length; i++) {
                    project.openPage(pages[i], false);
                    ComponentModelList elements = pages[i].getAllElements();
                    List pageLines = new ArrayList();
                    for (int j = 0; j < elements.size; j++) {
                        ComponentModel element = elements.get(j);
                        StringBuffer line = new StringBuffer();
                        line.append(element.getItemType(code1)).append(' ').append(element.getString(code3)).append(' ').append(element.getBounds());
                        if (element.hasProperty(code83)) {
                            TextModel text = element.getDocument(code83);
                            line.append(" text=").append(text.toString());
                            CxLink[] links = text.getStyles();
                            for (int k = 0; k < links.length; k++) line.append(" link=").append(links[k].url);
                        }
                        if (element.hasProperty(code87)) {
                            ActionSet actions = element.getSelection(code87);
                            for (byte s = 0; s < 15; s++) {
                                ScopeNode scope = actions.getSlot(s);
                                if (scope == null || !actions.isSlotEnabled(s)) continue;
                                for (int k = 0; k < scope.size(); k++) {
                                    if (scope.getItem(k).link != null) line.append(" action=").append(scope.getItem(k).link.url);
                                }
                            }
                        }
                        if (element.hasProperty(code84)) line.append(" file=").append(new File(element.getString(code84)).getName());
                        pageLines.add(line.toString());
                    }
                    java.util.Collections.sort(pageLines);
                    lines.addAll(pageLines);
                }
                return lines;
            }
        });
    }

    // --- swing helpers

    static File tempFolder() throws Exception {
        File folder = File.createTempFile("project", "");
        folder.delete();
        folder.mkdirs();
        return folder;
    }

    /** Clicks the button and waits until the event thread has done what the click started. */
    static void press(final Container container, final String text) throws Exception {
        final AbstractButton button = Program.findButton(container, text);
        assertNotNull(text + " in " + container, button);
        // later, because the click may open the next modal dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
        settle();
    }

    /** Closes the dialog by its window's close button. */
    static void closeByWindow(final Window dialog) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
        settle();
    }

    static void settle() throws Exception {
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }
}
