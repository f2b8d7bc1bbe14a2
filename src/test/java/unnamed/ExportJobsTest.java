package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.Test;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

import main.Program;

/**
 * Building the site, the preview, the PDF, printing and the static HTML export, on a project made
 * by the project assistant's builder.
 */
public class ExportJobsTest {

    private static Project project;
    private static ComponentModel checkBox;
    private static File site;

    @Test(timeout = 60000)
    public void buildSiteIntoFolder() throws Exception {
        Project p = project();
        File target = site();
        assertEquals(p.getPages()[0].getSelectedElement().slot, p.settings.startPageId);
        String[] names = { "index.html", "app.html", "pub.dat", "media/logo.png", "files" };
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], new File(target, names[i]).exists());
        }
        assertEquals(p.countPages(), new File(target, "pages").list().length);
        assertTrue(new File(target, "scripts/" + p.getPages()[1].getSelectedElement().slot + "_size.html").exists());
        assertTrue(read(new File(target, "app.html")).indexOf("code=\"Start.class\"") > 0);
        if (new File("wrk", "xengine.jar").exists()) {
            assertTrue(new File(target, "xengine.jar").exists());
        }
    }

    @Test(timeout = 90000)
    public void aPicturePlacedLaterReachesTheRebuiltSite() throws Exception {
        final Project p = project();
        File target = site();
        String year = "<meta name=\"date\" content=\"" + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "-";
        assertTrue(read(new File(target, "index.html")).indexOf(year) > 0);
        final File page = new File(target, "pages/" + p.currentPage.getDataFileName());
        int count = elements(page);
        final File picture = new File(tempDir(), "later.png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                p.insertObject((byte) 5, p.currentPage.view, new Rectangle(300, 370, 30, 20), new CachedImage(picture, p.currentPage.view));
            }
        });
        // an afternoon date goes into the tag in UTC, as its +00:00 says
        p.settings.modifiedDate.setTimeInMillis(java.time.Instant.parse("2030-05-06T15:30:00Z").toEpochMilli());
        build(p, target);
        assertEquals(count + 1, elements(page));
        assertTrue(new File(target, "media/later.png").isFile());
        String date = read(new File(target, "index.html"));
        assertTrue(date, date.indexOf("<meta name=\"date\" content=\"2030-5-6T15:30+00:00\">") > 0);
    }

    @Test(timeout = 60000)
    public void buildNeedsAFolderAndAStartPage() throws Exception {
        final Project p = project();
        int startPage = p.settings.startPageId;
        p.settings.startPageId = -1;
        // the build help comes first until "don't show again" is ticked
        AppContext.preferences.parserHelp = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                OptionsDialog2.getInstance().open(p);
            }
        });
        Dialog help = Program.dialogWith(UploadHelpDialog.class);
        assertFalse(OptionsDialog2.getInstance().isShowing());
        Program.press(help, HelpTexts.labels[11]);
        Program.press(help, HelpTexts.labels[10]);
        final Dialog dialog = Program.dialogWith(OptionsDialog2.class);
        assertFalse(AppContext.preferences.parserHelp);
        assertFalse(help.isShowing());
        AbstractButton ok = Program.findButton(dialog, ParserNames.names[18]);
        final JTextField folder = (JTextField) Program.find(dialog, JTextField.class);
        Program.setText(folder, tempDir().getPath());
        assertFalse(ok.isEnabled());
        choose((JComboBox) Program.find((Container) Program.find(dialog, ReferenceSelector.class), JComboBox.class), 0);
        Program.setText(folder, new File(tempDir(), "missing").getPath());
        assertFalse(ok.isEnabled());
        // the folder picked with the browse button
        final AbstractButton browse = (AbstractButton) Program.find((Container) Program.find(dialog, FileChooserPanel.class), ImageButton.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                browse.doClick();
            }
        });
        final JFileChooser chooser = (JFileChooser) Program.find(Program.dialogWith(JFileChooser.class), JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(tempDir());
                chooser.approveSelection();
            }
        });
        for (int i = 0; i < 50 && !folder.getText().equals(tempDir().getPath()); i++) Thread.sleep(100);
        assertEquals(tempDir().getPath(), folder.getText());
        assertTrue(ok.isEnabled());
        Program.press(dialog, ParserNames.names[19]);
        assertFalse(dialog.isShowing());
        p.settings.startPageId = startPage;
    }

    @Test(timeout = 60000)
    public void builtSiteRunsAsApplet() throws Exception {
        Project p = project();
        File folder = site();
        Object[] program = { Globals.current, Globals.mainFrame, Globals.lastState, Globals.cache };
        Frame frame = ExportAppletViewer.open(folder);
        try {
            for (int i = 0; i < 100 && !(Globals.current != program[0] && Globals.current.getComponentCount() > 0 && !Globals.dirty); i++) {
                Thread.sleep(100);
            }
            assertTrue(Globals.current.isShowing());
            assertTrue(Globals.current.getComponentCount() > 0);
            assertEquals(p.getPages()[0].getSelectedElement().slot, Globals.currentIndex);
            assertNotNull(Program.find(Globals.current, ImageWidget.class));

            // a pause, then one jump back past the first step: the task starts over once and ends
            AnimationTask task = new AnimationTask((byte) 2, Globals.mainFrame.scene.getAll()[0]);
            ImageTile pause = new ImageTile(task, 0, (byte) 2);
            pause.x = 10;
            ImageTile back = new ImageTile(task, 1, (byte) 3);
            back.y = -5;
            back.depth = 1;
            back.width = 1;
            task.steps = new ImageTile[] { pause, back };
            Thread thread = task.start2();
            try {
                thread.join(2000);
                assertFalse(thread.isAlive());
                assertFalse(Globals.pending.contains(task));
            } finally {
                task.stop();
            }
        } finally {
            frame.dispose();
            Globals.current = (ApplicationPanel) program[0];
            Globals.mainFrame = (PageLoader) program[1];
            Globals.lastState = (AboutPopupMenu) program[2];
            Globals.cache = (Hashtable) program[3];
            Globals.currentIndex = -1;
        }
    }

    @Test(timeout = 60000)
    public void previewShowsPagesAndFollowsLinks() throws Exception {
        Project p = project();
        AppContext.preferences.previewTool = "0";
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.previewAction.actionPerformed(null);
            }
        });
        try {
            // the preview starts at the current page, the form page
            waitFor(TextField.class, true);
            assertTrue(PreviewPanel.getInstance().isShowing());
            assertEquals(p.currentPage.getSelectedElement().slot, Globals.currentIndex);

            // the form's reset button empties a field
            final TextField field = (TextField) Program.find(Globals.current, TextField.class);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    field.setText("Hans");
                }
            });
            click(button(true));
            for (int i = 0; i < 50 && field.getText().length() > 0; i++) Thread.sleep(100);
            assertEquals("", field.getText());

            // the first navigation button links to the first page, which has no form
            click(button(false));
            waitFor(TextField.class, false);
            assertEquals(p.getPages()[0].getSelectedElement().slot, Globals.currentIndex);
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    AppResources.mainWindow.showDraft();
                }
            });
        }
        assertFalse(PreviewPanel.active);
    }

    @Test(timeout = 60000)
    public void previewInTheBrowserOrTheConfiguredCommand() throws Exception {
        Project p = project();
        File script = new File(tempDir(), "browser.sh");
        File opened = new File(tempDir(), "opened.txt");
        opened.delete();
        FileWriter writer = new FileWriter(script);
        writer.write("#!/bin/sh\necho \"$1\" > " + opened.getPath() + "\n");
        writer.close();
        script.setExecutable(true);
        try {
            AppContext.preferences.previewTool = script.getPath();
            AppContext.ToolbarIcons.previewAction.actionPerformed(null);
            for (int i = 0; i < 100 && opened.length() == 0; i++) Thread.sleep(100);
            assertEquals(new File(p.workDir, "prev/index.html").getAbsoluteFile().toURI().toURL().toExternalForm(), read(opened).trim());

            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // no browser here: the failure is reported
                AppContext.preferences.previewTool = "1";
                AppContext.ToolbarIcons.previewAction.actionPerformed(null);
                Dialog error = Program.dialogWith(JOptionPane.class);
                assertEquals("Unable to start Browser", error.getTitle());
                Program.press(error, UIManager.getString("OptionPane.okButtonText"));
            }
        } finally {
            AppContext.preferences.previewTool = "1";
        }
    }

    @Test(timeout = 60000)
    public void pdfOfTheCurrentPage() throws Exception {
        project();
        File file = new File(tempDir(), "page.pdf");
        file.delete();
        exportPdf(new File(tempDir(), "page"));
        for (int i = 0; i < 100 && !(file.exists() && !AppResources.progressDialog.isShowing()); i++) Thread.sleep(100);
        // pdftotext parts the glyphs, which are drawn one by one
        String text = pdfText(file).replaceAll("\\s", "");
        assertTrue(text, text.indexOf("Startseite") >= 0 && text.indexOf("Vorname") >= 0 && text.indexOf("Absenden") >= 0);
        AcroFields fields = new PdfReader(file.getPath()).getAcroFields();
        assertEquals(AcroFields.FIELD_TYPE_TEXT, fields.getFieldType("Vorname"));
        assertEquals(AcroFields.FIELD_TYPE_CHECKBOX, fields.getFieldType(checkBox.getString(ConstantTable.code3)));
    }

    @Test(timeout = 60000)
    public void pdfAsksBeforeOverwriting() throws Exception {
        project();
        File file = new File(tempDir(), "old.pdf");
        FileWriter writer = new FileWriter(file);
        writer.write("old");
        writer.close();
        exportPdf(file);
        Dialog question = Program.dialogWith(JOptionPane.class);
        assertEquals(DemoDialogs.titles[3], question.getTitle());
        Program.press(question, UIManager.getString("OptionPane.cancelButtonText"));
        Thread.sleep(500);
        assertEquals("old", read(file));
    }

    @Test(timeout = 90000)
    public void printTheCurrentPage() throws Exception {
        project();
        long start = System.currentTimeMillis() - 1000;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.printAction.actionPerformed(null);
            }
        });
        // the print dialog of java.awt.print; CUPS' PDF printer writes the page to ~/PDF
        final JButton print = ((JDialog) Program.dialogWith(JTabbedPane.class)).getRootPane().getDefaultButton();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                print.doClick();
            }
        });
        File printed = null;
        File folder = new File(System.getenv("HOME"), "PDF");
        for (int i = 0; i < 300 && printed == null; i++) {
            Thread.sleep(200);
            printed = newestPdf(folder, start);
        }
        assertNotNull(printed);
        Thread.sleep(500);
        String text = pdfText(printed).replaceAll("\\s", "");
        printed.delete();
        assertTrue(text, text.indexOf("Startseite") >= 0 && text.indexOf("Vorname") >= 0);
    }

    @Test(timeout = 90000)
    public void staticHtmlExport() throws Exception {
        Project p = project();
        File target = new File(tempDir(), "html");
        target.mkdirs();
        // what OptionsDialog2's html mode (off in this edition) hands to the exporter
        AppContext.siteExporter.startBatchTask(p, target, null, p.getPages(), false);
        Dialog done = Program.dialogWith(JOptionPane.class);
        assertNotNull(findLabel(done, ParserNames.names[8]));
        Program.press(done, ParserNames.names[10]);
        SiteTree[] pages = p.getPages();
        for (int i = 0; i < pages.length; i++) {
            String html = read(pages[i].getOutputFile(p, target));
            assertTrue(html.indexOf("scripts/global.js") > 0);
            assertTrue(new File(target, "scripts/" + pages[i].getCssPath(p, false)).exists());
        }
        String form = read(p.currentPage.getOutputFile(p, target));
        assertTrue(form.indexOf("<form") > 0 && form.indexOf("name=\"Vorname\"") > 0 && form.indexOf("type=\"checkbox\"") > 0);
        assertTrue(read(pages[0].getOutputFile(p, target)).indexOf("media/logo.png") > 0);
        assertTrue(read(new File(target, "scripts/global.js")).indexOf("function startAction") >= 0);
        // the form's gradient, through the JPEG stand-in
        String[] media = new File(target, "media").list();
        BufferedImage gradient = null;
        for (int i = 0; i < media.length; i++) {
            if (media[i].startsWith("gf_")) gradient = ImageIO.read(new File(target, "media/" + media[i]));
        }
        assertNotNull(gradient);
    }

    /** The project assistant's project: pages, navigation, banner image, form; built once. */
    static Project project() throws Exception {
        Program.start();
        if (project == null) {
            Program.delete(tempDir());
            BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(Color.ORANGE);
            g.fillRect(0, 0, 120, 40);
            g.dispose();
            File file = new File(tempDir(), "logo.png");
            ImageIO.write(image, "png", file);
            PageSettings settings = new PageSettings();
            settings.file = file;
            settings.backgroundImage = image;
            NewFormBuilder builder = new NewFormBuilder(settings, null);
            builder.start();
            builder.join();
            project = DocumentManager.getCurrentDocument();
            // a check box placed in the form as the palette places it, a gradient on the form;
            // then the page is selected
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ComponentModel form = null;
                    for (Enumeration e = project.currentPage.view.state.preorderEnumeration(); e.hasMoreElements();) {
                        ComponentModel item = ((TreeItemNode) e.nextElement()).item;
                        if (item.getKind() == 17) form = item;
                    }
                    checkBox = project.insertObject((byte) 13, form.view, new Rectangle(400, 5, 20, 20), null).model;
                    form.setByteProperty(ConstantTable.code11, (byte) 2);
                    form.setColorProperty(ConstantTable.code13, Color.WHITE);
                    form.setColorProperty(ConstantTable.code14, Color.CYAN);
                    form.setByteProperty(ConstantTable.code15, (byte) 1);
                    DocumentManager.host.selectSingle(project.currentPage.view, true, true);
                }
            });
        }
        return project;
    }

    /** The site built once through the build dialog, with the first page as start page. */
    static File site() throws Exception {
        if (site == null) {
            File target = new File(tempDir(), "site");
            target.mkdirs();
            build(project(), target);
            site = target;
        }
        return site;
    }

    /** Builds the site into the folder through the build dialog, with the first page as start page. */
    static void build(final Project p, File target) throws Exception {
        AppContext.preferences.parserHelp = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                OptionsDialog2.getInstance().open(p);
            }
        });
        final Dialog dialog = Program.dialogWith(OptionsDialog2.class);
        choose((JComboBox) Program.find((Container) Program.find(dialog, ReferenceSelector.class), JComboBox.class), 0);
        Program.setText((JTextField) Program.find(dialog, JTextField.class), target.getPath());
        Program.press(dialog, ParserNames.names[18]);
        Dialog done = Program.dialogWith(JOptionPane.class);
        assertNotNull(findLabel(done, DemoDialogs.messages[14]));
        Program.press(done, ParserNames.names[10]);
    }

    /** The element count a built page file starts with. */
    static int elements(File page) throws Exception {
        java.io.DataInputStream in = new java.io.DataInputStream(new java.util.zip.GZIPInputStream(new java.io.FileInputStream(page)));
        int count = in.readInt();
        in.close();
        return count;
    }

    @AfterClass
    public static void closeProject() throws Exception {
        if (project != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    project.confirmClose(true, false);
                }
            });
            Program.press(Program.dialogWith(JOptionPane.class), UIManager.getString("OptionPane.noButtonText"));
            for (int i = 0; i < 50 && DocumentManager.getCurrentDocument() != null; i++) Thread.sleep(100);
            assertNull(DocumentManager.getCurrentDocument());
            project = null;
            site = null;
        }
    }

    static void exportPdf(final File file) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.pdfAction.actionPerformed(null);
            }
        });
        final JFileChooser chooser = (JFileChooser) Program.find(Program.dialogWith(JFileChooser.class), JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    static String pdfText(File file) throws Exception {
        Process process = new ProcessBuilder("pdftotext", file.getPath(), "-").start();
        String text = new String(process.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(0, process.waitFor());
        return text;
    }

    static File newestPdf(File dir, long after) {
        File[] files = dir.listFiles();
        File found = null;
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".pdf") && files[i].lastModified() >= after
                && (found == null || files[i].lastModified() > found.lastModified())) {
                found = files[i];
            }
        }
        return found;
    }

    static File tempDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "exportjobs");
        dir.mkdirs();
        return dir;
    }

    static String read(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    static void choose(final JComboBox box, final int index) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                box.setSelectedIndex(index);
            }
        });
    }

    /** The preview's form button (form true) or navigation button most to the top left. */
    static ButtonStrip button(boolean form) {
        ButtonStrip found = null;
        CanvasView[] all = Globals.mainFrame.scene.getAll();
        for (int i = 0; i < all.length; i++) {
            if (all[i].canvas instanceof ButtonStrip
                && (Program.find(all[i].canvas.getParent(), TextField.class) != null) == form
                && (found == null || all[i].canvas.getX() + all[i].canvas.getY() < found.getX() + found.getY())) {
                found = (ButtonStrip) all[i].canvas;
            }
        }
        return found;
    }

    static void click(final Component c) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
            }
        });
    }

    /** Waits until the preview's page holds (or no longer holds) a component of the type. */
    static void waitFor(Class type, boolean present) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (!Globals.dirty && Globals.current.getComponentCount() > 0 && (Program.find(Globals.current, type) != null) == present) {
                return;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("the preview's page did not change");
    }

    static Component findLabel(Container container, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel && text.equals(((JLabel) children[i]).getText())) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = findLabel((Container) children[i], text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
