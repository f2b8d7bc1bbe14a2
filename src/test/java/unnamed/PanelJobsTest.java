package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import main.Program;

public class PanelJobsTest {

    @Test(timeout = 60000)
    public void mediaCatalogueGroupsAndImages() throws Exception {
        Program.start();
        final ImageBrowser browser = AppResources.helpTabs.topicTree;
        File dir = tempDir("catalogue");
        final File red = image(dir, "red.png", Color.red, 30, 20);
        final File green = image(dir, "green.jpg", Color.green, 20, 20);
        final JComboBox groups = (JComboBox) find(browser, JComboBox.class, 0);
        int groupCount = groups.getItemCount();

        // a new empty group
        clickLater(button(browser, CatalogueTexts.labels[6]));
        click(button(dialogWith(JOptionPane.class), CatalogueTexts.labels[27]));
        final Dialog ask = dialogWith(JTextField.class);
        Program.onEdt(new Runnable() {
            public void run() {
                ((JTextField) find(ask, JTextField.class, 0)).setText(" Fotos ");
            }
        });
        answer(ask, UIManager.getString("OptionPane.okButtonText"));
        assertEquals(groupCount + 1, groups.getItemCount());
        assertEquals("Fotos", ((ImageGroup) groups.getSelectedItem()).name);
        assertTrue(new File("data", "mc").exists());

        // two images through the image chooser
        clickLater(button(browser, CatalogueTexts.labels[5]));
        final Dialog chooserDialog = dialogWith(JFileChooser.class);
        final JFileChooser chooser = (JFileChooser) find(chooserDialog, JFileChooser.class, 0);
        Program.onEdt(new Runnable() {
            public void run() {
                chooser.setCurrentDirectory(red.getParentFile());
                chooser.setSelectedFiles(new File[] { red, green });
            }
        });
        click(button(chooserDialog, sectionLine("#start chooser mcimage", 1)));
        click(button(chooserDialog, "OK"));
        Program.waitHidden(chooserDialog);
        waitFor(browser, DragItemPanel.class, 2);
        // the two load side by side, so either may come first
        DragItemPanel first = (DragItemPanel) find(browser, DragItemPanel.class, 0);
        if (!first.item.file.getName().equals("red.png")) {
            first = (DragItemPanel) find(browser, DragItemPanel.class, 1);
        }
        assertEquals("red.png", first.item.file.getName());
        assertEquals(30, first.item.width);

        // list view lays the images out in rows, thumbnail view in squares
        click(button(browser, CatalogueTexts.labels[10]));
        assertEquals(18, first.getHeight());
        click(button(browser, CatalogueTexts.labels[11]));
        assertEquals(first.getWidth(), first.getHeight());

        // an image copied elsewhere is pasted as a JPEG in media/
        BufferedImage copied = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(copied), null);
        Program.onEdt(new Runnable() {
            public void run() {
                AppResources.mainWindow.dispatchEvent(new WindowEvent(AppResources.mainWindow, WindowEvent.WINDOW_ACTIVATED));
            }
        });
        AbstractButton paste = button(browser, CatalogueTexts.labels[31]);
        assertTrue(paste.isEnabled());
        click(paste);
        waitFor(browser, DragItemPanel.class, 3);
        File pasted = ((DragItemPanel) find(browser, DragItemPanel.class, 2)).item.file;
        assertEquals("media", pasted.getParentFile().getName());
        assertEquals(16, ImageIO.read(pasted).getWidth());
        pasted.delete();
        // an image whose size isn't known yet can't be written, and nothing is added
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(Toolkit.getDefaultToolkit().createImage(red.getPath())), null);
        assertTrue(paste.isEnabled());
        click(paste);
        assertEquals(3, count(browser, DragItemPanel.class));

        // delete the selected image, then the group
        select((DragItemPanel) find(browser, DragItemPanel.class, 1));
        click(button(browser, CatalogueTexts.labels[4]));
        assertEquals(2, count(browser, DragItemPanel.class));
        assertEquals(2, ((ImageGroup) groups.getSelectedItem()).files.size());
        clickLater(button(browser, CatalogueTexts.labels[7]));
        answer(dialogWith(JOptionPane.class), UIManager.getString("OptionPane.okButtonText"));
        assertEquals(groupCount, groups.getItemCount());
        for (int i = 0; i < groups.getItemCount(); i++)
            assertTrue(!"Fotos".equals(((ImageGroup) groups.getItemAt(i)).name));
    }

    @Test(timeout = 60000)
    public void mediaCatalogueImagesGoOntoThePage() throws Exception {
        Program.start();
        final Project project = newProject();
        File dir = tempDir("insert");
        final File red = image(dir, "red.png", Color.red, 30, 20);
        final File blue = image(dir, "blue.gif", Color.blue, 12, 10);
        try {
            final ImageBrowser browser = AppResources.helpTabs.topicTree;
            Program.onEdt(new Runnable() {
                public void run() {
                    browser.addImage(red, false);
                    browser.addImage(blue, false);
                }
            });
            final ElementView page = project.currentPage.view;
            int before = count(page, ImageView.class);

            // insert: the selected image is drawn onto the page
            select(tile(browser, red));
            click(button(browser, CatalogueTexts.labels[3]));
            drawOn(page, 20, 20, 80, 60);
            waitFor(page, ImageView.class, before + 1);
            ImageView inserted = imageView(page, red);
            assertNotNull(inserted);
            // the layers panel lists it at once
            JList layers = (JList) find(AppResources.layersPanel, JList.class, 0);
            assertTrue(((javax.swing.DefaultListModel) layers.getModel()).contains(inserted.model));

            // drag: a tile dropped on the page becomes an image element at its own size
            DragItemPanel tile = tile(browser, blue);
            drop(page, tile, new Point(150, 40));
            waitFor(page, ImageView.class, before + 2);
            ImageView dropped = imageView(page, blue);
            assertEquals(new Rectangle(150, 40, 12, 10), dropped.getBounds());

            // dropped on an image element, it replaces that element's picture
            drop(inserted, tile, new Point(2, 2));
            assertEquals(blue.getPath(), inserted.model.getString(ConstantTable.code84));
            assertEquals(before + 2, count(page, ImageView.class));
        } finally {
            closeProject(project);
            forget(new File[] { red, blue });
        }
    }

    @Test(timeout = 60000)
    public void textEditorOpensEditsAndSaves() throws Exception {
        Program.start();
        File dir = tempDir("texts");
        File script = new File(dir, "form.php");
        java.io.FileWriter w = new java.io.FileWriter(script);
        w.write("<?php echo 1; ?>");
        w.close();

        later(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.textEditorAction.actionPerformed(null);
            }
        });
        TextEditor editor = (TextEditor) showing(TextEditor.class);
        final JEditorPane text = (JEditorPane) find(editor, JEditorPane.class, 0);
        assertEquals("", text.getText());

        clickLater(button(editor, Strings.values[7]));
        chooseFile(script);
        assertEquals("<?php echo 1; ?>", text.getText());
        assertTrue(editor.getTitle().endsWith("form.php"));
        Program.onEdt(new Runnable() {
            public void run() {
                text.setText("<?php echo 2; ?>");
            }
        });
        click(button(editor, Strings.values[8]));
        assertEquals("<?php echo 2; ?>", read(script));

        // a new text is saved under a name the user gives
        click(button(editor, Strings.values[6]));
        Program.onEdt(new Runnable() {
            public void run() {
                text.setText("neu");
            }
        });
        clickLater(button(editor, Strings.values[8]));
        chooseFile(new File(dir, "neu.txt"));
        assertEquals("neu", read(new File(dir, "neu.txt")));
        Program.close(editor);
    }

    @Test(timeout = 60000)
    public void colourListsAndPipette() throws Exception {
        Program.start();
        Project project = newProject();
        File dir = tempDir("colours");
        File redFile = image(dir, "red.png", Color.red, 30, 20);
        try {
            final ImageView red = placeImage(project, redFile);
            final ToolPanel colours = AppResources.colorsPanel;
            showTab(colours);
            final ColorButton current = (ColorButton) find(colours, ColorButton.class, 0);

            click(button(colours, ColorMixerNames.names[1]));
            assertEquals(0, count(colours, ColorSwatchPanel.class));

            // the pipette takes the colour of the screen pixel clicked on the page; a real press comes from the window
            click((AbstractButton) find(colours, JButton.class, 3));
            assertEquals(2, HelpSetup.state);
            Program.onEdt(new Runnable() {
                public void run() {
                    Point at = SwingUtilities.convertPoint(red, 10, 10, AppResources.mainWindow);
                    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                            new MouseEvent(AppResources.mainWindow, MouseEvent.MOUSE_PRESSED, 0, 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
                }
            });
            idle();
            assertEquals(Color.red.getRGB(), current.getBackground().getRGB());
            assertEquals(0, HelpSetup.state);
            click(button(colours, ColorMixerNames.names[15]));
            assertEquals(1, count(colours, ColorSwatchPanel.class));

            // saved as a .dfp list: the count, then one RGB value per colour
            clickLater(button(colours, ColorMixerNames.names[10]));
            chooseFile(new File(dir, "meine"));
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(new File(dir, "meine.dfp")));
            assertEquals(1, in.readInt());
            assertEquals(Color.red.getRGB(), in.readInt());
            in.close();

            // a palette from the list menu, then the own list again
            AbstractButton open = button(colours, ColorMixerNames.names[2]);
            click(open);
            click((AbstractButton) menuItem(showingPopup(), ColorMixerNames.names[4]));
            assertEquals(216, count(colours, ColorSwatchPanel.class));
            click(open);
            clickLater((AbstractButton) menuItem(showingPopup(), ColorMixerNames.names[3]));
            chooseFile(new File(dir, "meine.dfp"));
            assertEquals(1, count(colours, ColorSwatchPanel.class));

            // the colour popup of a colour button offers the list's colours
            current.setColor(Color.white);
            click(current);
            final JList listed = (JList) find(showingPopup(), JList.class, 0);
            Program.onEdt(new Runnable() {
                public void run() {
                    listed.setSelectedIndex(0);
                }
            });
            assertEquals(Color.red.getRGB(), current.getBackground().getRGB());

            // a swatch's popup deletes it
            final ColorSwatchPanel swatch = (ColorSwatchPanel) find(colours, ColorSwatchPanel.class, 0);
            Program.onEdt(new Runnable() {
                public void run() {
                    swatch.mousePressed(new MouseEvent(swatch, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 4, 4, 1, true, MouseEvent.BUTTON3));
                }
            });
            click((AbstractButton) menuItem(showingPopup(), ColorMixerNames.names[16]));
            assertEquals(0, count(colours, ColorSwatchPanel.class));
        } finally {
            closeProject(project);
            forget(new File[] { redFile });
        }
    }

    @Test(timeout = 60000)
    public void preferencesAreEditedAndKept() throws Exception {
        Program.start();
        Preferences prefs = AppContext.preferences;
        String previewTool = prefs.previewTool;
        int interval = prefs.backupInterval;
        String proxyHost = prefs.proxyHost;
        String proxyPort = prefs.proxyPort;
        try {
            File browser = new File(tempDir("browser"), "mybrowser");
            browser.createNewFile();
            later(new Runnable() {
                public void run() {
                    AppContext.ToolbarIcons.preferencesAction.actionPerformed(null);
                }
            });
            final PreferencesDialog dialog = (PreferencesDialog) showing(PreferencesDialog.class);

            // another browser, chosen with the file chooser
            clickLater((AbstractButton) find(dialog, ImageButton.class, 0));
            chooseFile(browser);
            assertTrue(((AbstractButton) button(dialog, PrefNames.names[7])).isSelected());
            Program.onEdt(new Runnable() {
                public void run() {
                    ((JSpinner) find(dialog, JSpinner.class, 0)).setValue(new Integer(30));
                }
            });

            // the proxy
            clickLater(button(dialog, PrefNames.names[38]));
            final CredentialsDialog proxy = (CredentialsDialog) showing(CredentialsDialog.class);
            Program.onEdt(new Runnable() {
                public void run() {
                    ((JTextField) find(proxy, JTextField.class, 0)).setText("proxy.local");
                    ((JTextField) find(proxy, JTextField.class, 1)).setText("3128");
                }
            });
            answer(proxy, PrefNames.names[8]);
            answer(dialog, PrefNames.names[8]);

            assertEquals(browser.getPath(), prefs.previewTool);
            assertEquals(30, prefs.backupInterval);
            String saved = read(new File("data", "prefs"));
            assertTrue(saved.contains("PROXY_HOST = proxy.local"));
            // the next start reads them back and sets the proxy
            Preferences next = new Preferences();
            assertEquals(browser.getPath(), next.previewTool);
            assertEquals(30, next.backupInterval);
            assertEquals("proxy.local", System.getProperty("http.proxyHost"));
            assertEquals("3128", System.getProperty("http.proxyPort"));

            // cancel keeps the settings
            later(new Runnable() {
                public void run() {
                    AppContext.ToolbarIcons.preferencesAction.actionPerformed(null);
                }
            });
            showing(PreferencesDialog.class);
            click(button(dialog, PrefNames.names[6]));
            answer(dialog, PrefNames.names[9]);
            assertEquals(browser.getPath(), prefs.previewTool);
        } finally {
            prefs.previewTool = previewTool;
            prefs.backupInterval = interval;
            prefs.proxyHost = proxyHost;
            prefs.proxyPort = proxyPort;
            prefs.savePrefs();
            prefs.applyProxySettings();
        }
    }

    @Test(timeout = 60000)
    public void colourSchemeSetsTheLook() throws Exception {
        Program.start();
        ThemeSettings theme = AppResources.themeSettings;
        Color[] colours = { theme.contrastColor, theme.standardColor, theme.frameColor, theme.selectionColor, theme.rolloverColor, theme.highlightColor, theme.arrowColor, theme.desktopColor };
        try {
            later(new Runnable() {
                public void run() {
                    AppContext.ToolbarIcons.colorAction.actionPerformed(null);
                }
            });
            final ColorDialog dialog = (ColorDialog) showing(ColorDialog.class);
            final ColorButton contrastButton = (ColorButton) find(dialog, ColorButton.class, 0);

            // a given scheme fills the swatches
            click(button(dialog, AppearanceTexts.text[12]));
            click((AbstractButton) menuItem(showingPopup(), AppearanceTexts.text[14]));
            assertEquals(new Color(0xB4, 0xBE, 0xC2), contrastButton.getBackground());

            // OK puts the chosen colours into the look and feel
            Program.onEdt(new Runnable() {
                public void run() {
                    contrastButton.setColor(new Color(0x40, 0x80, 0x20));
                }
            });
            click(button(dialog, AppearanceTexts.text[10]));
            assertEquals(new Color(0x40, 0x80, 0x20), theme.contrastColor);
            assertEquals(new Color(0x84, 0x90, 0x96), theme.frameColor);
            assertEquals(new Color(0x40, 0x80, 0x20), UIManager.getColor("_contrast"));
            assertEquals(new Color(0x84, 0x90, 0x96), UIManager.getColor("_frame"));
            click(button(dialog, AppearanceTexts.text[11]));
            Program.waitHidden(dialog);
        } finally {
            theme.contrastColor = colours[0];
            theme.standardColor = colours[1];
            theme.frameColor = colours[2];
            theme.selectionColor = colours[3];
            theme.rolloverColor = colours[4];
            theme.highlightColor = colours[5];
            theme.arrowColor = colours[6];
            theme.desktopColor = colours[7];
            Program.onEdt(new Runnable() {
                public void run() {
                    AppResources.themeSettings.installLookAndFeel();
                    AppResources.themeSettings.refreshUI();
                }
            });
        }
    }

    @Test(timeout = 60000)
    public void aboutWhatsNewAndNotice() throws Exception {
        Program.start();
        Preferences prefs = AppContext.preferences;
        boolean showUpdate = prefs.showUpdateDialog;
        boolean firstAid = prefs.firstAid;
        try {
            // Help > about: the info box with the memory in use; a click on the picture closes it
            later(new Runnable() {
                public void run() {
                    AppContext.ToolbarIcons.aboutAction.actionPerformed(null);
                }
            });
            MemoryMonitorDialog about = (MemoryMonitorDialog) showing(MemoryMonitorDialog.class);
            JProgressBar memory = (JProgressBar) find(about, JProgressBar.class, 0);
            assertTrue(memory.getValue() > 0);
            // used is what the heap holds now, so it stays within the heap's current total
            assertTrue(memory.getValue() <= Runtime.getRuntime().totalMemory() / 1024);
            assertTrue(memory.getString().indexOf("/") > 0);
            final JLabel picture = (JLabel) find(about, JLabel.class, 0);
            Program.onEdt(new Runnable() {
                public void run() {
                    picture.dispatchEvent(new MouseEvent(picture, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                }
            });
            Program.waitHidden(about);

            // at start: what's new, then the notice; each can be turned off for later starts
            prefs.showUpdateDialog = true;
            prefs.firstAid = true;
            later(new Runnable() {
                public void run() {
                    new StartupDialog(AppResources.mainWindow).show();
                }
            });
            UpdateDialog news = (UpdateDialog) showing(UpdateDialog.class);
            click(button(news, HelpTexts.labels[11]));
            answer(news, HelpTexts.labels[10]);
            NoticeDialog notice = (NoticeDialog) showing(NoticeDialog.class);
            click(button(notice, HelpTexts.labels[11]));
            answer(notice, HelpTexts.labels[10]);
            Program.close(showing(StartupDialog.class));
            assertTrue(!prefs.showUpdateDialog);
            assertTrue(!prefs.firstAid);

            later(new Runnable() {
                public void run() {
                    new StartupDialog(AppResources.mainWindow).show();
                }
            });
            Program.close(showing(StartupDialog.class));
            assertTrue(!news.isShowing());
        } finally {
            prefs.showUpdateDialog = showUpdate;
            prefs.firstAid = firstAid;
        }
    }

    @Test(timeout = 60000)
    public void helpWindowContentsSearchAndHistory() throws Exception {
        Program.start();
        later(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.helpAction.actionPerformed(null);
            }
        });
        HelpFrame help = (HelpFrame) showing(HelpFrame.class);
        try {
            final HelpEditorPane page = (HelpEditorPane) find(help, HelpEditorPane.class, 0);
            pageShows(page, "Hilfe");

            // the contents tree
            final JTree tree = (JTree) find(help, JTree.class, 0);
            Program.onEdt(new Runnable() {
                public void run() {
                    tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) tree.getModel().getRoot()).getPath()).pathByAddingChild(
                            ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(1)).pathByAddingChild(
                            ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(1).getChildAt(1)).pathByAddingChild(
                            ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(1).getChildAt(1).getChildAt(3)));
                }
            });
            pageShows(page, "Bilderkatalog");

            // the search: words found in titles and in the glossary
            final Bookmarks search = (Bookmarks) find(help, Bookmarks.class, 0);
            Program.onEdt(new Runnable() {
                public void run() {
                    ((JTextField) find(search, JTextField.class, 0)).setText("pipette");
                }
            });
            click(button(search, HelpTexts.labels[3]));
            final JList found = (JList) find(search, JList.class, 0);
            assertEquals(1, found.getModel().getSize());
            assertEquals("Farben", ((HelpNode) found.getModel().getElementAt(0)).title);
            Program.onEdt(new Runnable() {
                public void run() {
                    found.setSelectedIndex(0);
                }
            });
            pageShows(page, "Farblisten");

            // back and forward through the pages read, home, and page by page
            click(button(help, HelpTexts.labels[18]));
            pageShows(page, "Bilderkatalog");
            click(button(help, HelpTexts.labels[19]));
            pageShows(page, "Farblisten");
            click(button(help, HelpTexts.labels[20]));
            pageShows(page, "Thema");
            click(button(help, HelpTexts.labels[17]));
            pageShows(page, "Datei > Neu");
            click(button(help, HelpTexts.labels[16]));
            pageShows(page, "Willkommen in der Hilfe");

            // a link in the page
            Program.onEdt(new Runnable() {
                public void run() {
                    try {
                        page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, new File("doc", "1_2.htm").toURI().toURL()));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            pageShows(page, "blättern");

            // a palette's tab turns the open help to that palette's topic
            showTab(AppResources.colorsPanel);
            pageShows(page, "Farblisten");
        } finally {
            Program.close(help);
        }
    }

    @Test(timeout = 60000)
    public void tutorialsShowThePictureAndOpenTheSample() throws Exception {
        Program.start();
        boolean aid = AppContext.preferences.firstCpnAidFlags[3];
        LauncherFrame launcher = null;
        Project sample = null;
        try {
            // Help > tutorials > Button
            JMenu tutorials = (JMenu) menuItem(helpMenu().getPopupMenu(), HelpTexts.labels[13]);
            click((AbstractButton) menuItem(tutorials.getPopupMenu(), ResourceTable.labels[7]));
            launcher = (LauncherFrame) showing(LauncherFrame.class);
            assertEquals(ResourceTable.labels[7], launcher.getTitle());
            assertNotNull(((JLabel) find(launcher, JLabel.class, 0)).getIcon());
            assertTrue(!button(launcher, HelpTexts.labels[21]).isVisible());

            // OK opens the sample project
            click(button(launcher, HelpTexts.labels[12]));
            for (int i = 0; i < 100 && DocumentManager.getCurrentDocument() == null; i++)
                Thread.sleep(100);
            sample = DocumentManager.getCurrentDocument();
            assertEquals("button.xpg", sample.projectFile.getName());
            for (int i = 0; i < 100 && sample.currentPage == null; i++)
                Thread.sleep(100);
            assertNotNull(sample.currentPage);
            Program.close(launcher);

            // the first use of a palette kind shows its tutorial; "don't show again" sticks
            AppContext.preferences.firstCpnAidFlags[3] = true;
            useTool(3);
            showing(LauncherFrame.class);
            assertEquals(ResourceTable.labels[3], launcher.getTitle());
            click(button(launcher, HelpTexts.labels[11]));
            click(button(launcher, HelpTexts.labels[10]));
            assertTrue(!launcher.isShowing());
            assertTrue(!AppContext.preferences.firstCpnAidFlags[3]);
            useTool(3);
            idle();
            assertTrue(!launcher.isShowing());
        } finally {
            AppContext.preferences.firstCpnAidFlags[3] = aid;
            if (launcher != null)
                Program.close(launcher);
            if (sample != null)
                closeProject(sample);
        }
    }

    @Test(timeout = 60000)
    public void panelsAreShownHiddenDockedAndFloated() throws Exception {
        Program.start();
        final ToolPanel colours = AppResources.colorsPanel;
        Project project = null;
        try {
            // View > panels: one box per panel the edition offers
            JMenu panels = panelsMenu();
            assertNull(optionBox(panels, 9));
            // only slots with a panel get a box: slot 6 has none in the sources
            assertNull(optionBox(panels, 6));
            for (int i = 0; i < 10; i++)
                assertEquals(optionBox(panels, i) != null, i != 9 && OptionGroups.groups[i] != null);
            OptionCheckBox box = optionBox(panels, 4);
            assertTrue(box.isSelected());
            click(box);
            assertTrue(!colours.isShowing());
            assertNull(colours.model);
            click(box);
            assertTrue(box.isSelected());
            assertTrue(colours.isShowing());
            assertTrue(colours.model instanceof ActiveTab);
            assertEquals(new Point(0, 0), ((ActiveTab) colours.model).getLocation());

            // its tab dragged onto the properties' tabs docks it there; the floating window goes
            TabBar properties = (TabBar) SwingUtilities.getAncestorOfClass(TabBar.class, AppResources.selectionPanel);
            drop(properties, colours.binding, new Point(20, 5));
            assertSame(AppResources.selectionPanel.model, colours.model);
            assertEquals(0, AppResources.workspacePanel.getWindowBounds().length);

            // onto the top edge of the docks: a section of its own
            SectionContainer docks = (SectionContainer) find(AppResources.workspacePanel, SectionContainer.class, 0);
            int sections = count(docks, TabBar.class);
            drop(find(docks, Class.forName("unnamed.SectionContainer$Divider"), 0), colours.binding, new Point(5, 2));
            assertEquals(sections + 1, count(docks, TabBar.class));
            assertNotSame(AppResources.selectionPanel.model, colours.model);
            assertTrue(SwingUtilities.isDescendingFrom(colours, docks));

            // onto the page: it floats where it was dropped
            project = newProject();
            ElementView page = project.currentPage.view;
            drop(page, colours.binding, new Point(100, 80));
            assertTrue(colours.model instanceof ActiveTab);
            assertEquals(SwingUtilities.convertPoint(page, 100, 80, AppResources.workspacePanel), ((ActiveTab) colours.model).getLocation());
            assertTrue(colours.isShowing());
        } finally {
            if (project != null)
                closeProject(project);
            // View > panels > reset: the default layout again
            click((AbstractButton) menuItem(panelsMenu().getPopupMenu(), (String) AppContext.ToolbarIcons.panelLayoutAction.getValue(javax.swing.Action.NAME)));
        }
        assertEquals(0, AppResources.workspacePanel.getWindowBounds().length);
        assertSame(AppResources.helpTabs.model, colours.model);
        assertTrue(!AppResources.itemListPanel.isShowing());
    }

    @Test(timeout = 60000)
    public void panelLayoutComesBackAtTheNextStart() throws Exception {
        Program.start();
        File folder = tempDir("nextstart");
        try {
            new File(folder, "data").mkdirs();
            new File(folder, "home").mkdirs();
            java.nio.file.Files.copy(new File("data", "core.dat").toPath(), new File(folder, "data/core.dat").toPath());
            java.nio.file.Files.copy(new File("data", "gui").toPath(), new File(folder, "data/gui").toPath());
            // one start floats the colours and ends by closing the main window, the next reports
            assertEquals(0, startChild(folder, "float"));
            assertEquals(0, startChild(folder, "report"));
            assertEquals("ActiveTab 300,200 showing docked 1", read(new File(folder, "layout.txt")));
        } finally {
            Program.delete(folder);
        }
    }

    @Test(timeout = 60000)
    public void folderTabAddsImagesToTheCatalogue() throws Exception {
        Program.start();
        File folder = new File(System.getProperty("user.home"), "Urlaub");
        folder.mkdirs();
        File beach = image(folder, "strand.jpg", Color.yellow, 24, 16);
        ImageBrowser browser = AppResources.helpTabs.topicTree;
        try {
            showTab(AppResources.helpTabs);
            final JTabbedPane tabs = (JTabbedPane) find(AppResources.helpTabs, JTabbedPane.class, 0);
            Program.onEdt(new Runnable() {
                public void run() {
                    tabs.setSelectedIndex(0);
                }
            });
            FileList files = (FileList) find(AppResources.helpTabs, FileList.class, 0);
            click(button(AppResources.helpTabs, CatalogueTexts.labels[15]));
            // a double click opens the folder, a right click on an image offers to add it
            clickEntry(files, folder, 2, MouseEvent.BUTTON1);
            clickEntry(files, beach, 1, MouseEvent.BUTTON3);
            click((AbstractButton) menuItem(showingPopup(), CatalogueTexts.labels[17]));
            DragItemPanel tile = tile(browser, beach);
            assertNotNull(tile);
            assertEquals(24, tile.item.width);

            select(tile);
            click(button(browser, CatalogueTexts.labels[4]));
        } finally {
            Program.delete(folder);
        }
    }

    @Test(timeout = 60000)
    public void refusedInputsKeepWhatWasThere() throws Exception {
        Program.start();
        File dir = tempDir("refused");

        // a catalogue group name that is taken is refused with a message
        ImageBrowser browser = AppResources.helpTabs.topicTree;
        JComboBox groups = (JComboBox) find(browser, JComboBox.class, 0);
        int groupCount = groups.getItemCount();
        clickLater(button(browser, CatalogueTexts.labels[6]));
        click(button(dialogWith(JOptionPane.class), CatalogueTexts.labels[27]));
        final Dialog ask = dialogWith(JTextField.class);
        Program.onEdt(new Runnable() {
            public void run() {
                ((JTextField) find(ask, JTextField.class, 0)).setText(CatalogueTexts.labels[26]);
            }
        });
        click(button(ask, UIManager.getString("OptionPane.okButtonText")));
        Dialog told = dialogWith(JOptionPane.class);
        assertEquals(DemoDialogs.messages[10].replace("#", CatalogueTexts.labels[26]), ((JOptionPane) find(told, JOptionPane.class, 0)).getMessage());
        answer(told, UIManager.getString("OptionPane.okButtonText"));
        assertEquals(groupCount, groups.getItemCount());

        // a damaged colour list is not taken
        ToolPanel colours = AppResources.colorsPanel;
        showTab(colours);
        int swatches = count(colours, ColorSwatchPanel.class);
        java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(new File(dir, "kaputt.dfp")));
        out.writeInt(5);
        out.writeInt(0xff0000);
        out.close();
        click(button(colours, ColorMixerNames.names[2]));
        clickLater((AbstractButton) menuItem(showingPopup(), ColorMixerNames.names[3]));
        chooseFile(new File(dir, "kaputt.dfp"));
        assertEquals(swatches, count(colours, ColorSwatchPanel.class));

        // a backup folder that does not exist is not taken
        String backup = AppContext.preferences.backupFolder;
        later(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.preferencesAction.actionPerformed(null);
            }
        });
        final PreferencesDialog prefs = (PreferencesDialog) showing(PreferencesDialog.class);
        final File missing = new File(dir, "fehlt");
        Program.onEdt(new Runnable() {
            public void run() {
                ((JTextField) find(prefs, JTextField.class, 1)).setText(missing.getPath());
            }
        });
        answer(prefs, PrefNames.names[8]);
        assertEquals(backup, AppContext.preferences.backupFolder);

        // saving a new text over an existing file asks first; cancel writes nothing
        File existing = new File(dir, "alt.txt");
        java.io.FileWriter w = new java.io.FileWriter(existing);
        w.write("alt");
        w.close();
        later(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.textEditorAction.actionPerformed(null);
            }
        });
        TextEditor editor = (TextEditor) showing(TextEditor.class);
        final JEditorPane text = (JEditorPane) find(editor, JEditorPane.class, 0);
        Program.onEdt(new Runnable() {
            public void run() {
                text.setText("neu");
            }
        });
        clickLater(button(editor, Strings.values[8]));
        chooseFile(existing);
        Dialog overwrite = dialogWith(JOptionPane.class);
        assertEquals(DemoDialogs.messages[3].replaceAll("#", "alt.txt"), ((JOptionPane) find(overwrite, JOptionPane.class, 0)).getMessage());
        answer(overwrite, UIManager.getString("OptionPane.cancelButtonText"));
        assertEquals("alt", read(existing));
        Program.close(editor);
        Program.delete(dir);
    }

    // ---- helpers shared with ImageEditorJobsTest ----

    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Waits for a showing window of the given class (or a subclass). */
    static Window showing(Class type) throws Exception {
        for (int i = 0; i < 150; i++) {
            Window[] windows = Window.getWindows();
            for (int j = windows.length - 1; j >= 0; j--)
                if (type.isInstance(windows[j]) && windows[j].isShowing())
                    return windows[j];
            Thread.sleep(100);
        }
        throw new IllegalStateException("no " + type.getName() + " showed");
    }

    /** Waits for a showing modal dialog that holds a component of the given class. */
    static Dialog dialogWith(Class type) throws Exception {
        for (int i = 0; i < 150; i++) {
            Window[] windows = Window.getWindows();
            for (int j = windows.length - 1; j >= 0; j--)
                if (windows[j] instanceof Dialog && windows[j].isShowing() && find((Container) windows[j], type, 0) != null)
                    return (Dialog) windows[j];
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog with " + type.getName() + " showed");
    }

    /** The index-th component of the given class, depth first. */
    static Component find(Container c, Class type, int index) {
        int[] left = { index };
        return find(c, type, left);
    }

    private static Component find(Container c, Class type, int[] left) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i]) && left[0]-- == 0)
                return cs[i];
            if (cs[i] instanceof Container) {
                Component k = find((Container) cs[i], type, left);
                if (k != null)
                    return k;
            }
        }
        return null;
    }

    static AbstractButton button(Container c, String text) {
        for (int i = 0; ; i++) {
            AbstractButton b = (AbstractButton) find(c, AbstractButton.class, i);
            if (b == null)
                throw new IllegalStateException("no button " + text);
            if (text.equals(b.getText()) || text.equals(b.getToolTipText()) || text.equals(b.getActionCommand()))
                return b;
        }
    }

    static void click(final AbstractButton b) throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Clicks without waiting, for buttons that open a modal dialog. */
    static void clickLater(final AbstractButton b) {
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Presses a button of a modal dialog and waits until the code that showed it went on. */
    static void answer(Dialog d, String text) throws Exception {
        click(button(d, text));
        Program.waitHidden(d);
        idle();
    }

    static void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(50);
            Program.onEdt(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** Answers the file chooser dialog that is about to show with the given file. */
    static void chooseFile(final File file) throws Exception {
        Dialog d = dialogWith(JFileChooser.class);
        final JFileChooser chooser = (JFileChooser) find(d, JFileChooser.class, 0);
        Program.onEdt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        Program.waitHidden(d);
        idle();
    }

    static File tempDir(String name) throws Exception {
        File dir = File.createTempFile(name, "");
        dir.delete();
        dir.mkdirs();
        dir.deleteOnExit();
        return dir;
    }

    /** A new empty project, as the new-project chooser makes it. */
    static Project newProject() throws Exception {
        later(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.newAction.actionPerformed(null);
            }
        });
        answer(dialogWith(JButton.class), ProjectAssistTexts.labels[2]);
        for (int i = 0; i < 100 && (DocumentManager.getCurrentDocument() == null || DocumentManager.getCurrentDocument().currentPage == null); i++)
            Thread.sleep(100);
        assertNotNull(DocumentManager.getCurrentDocument().currentPage);
        return DocumentManager.getCurrentDocument();
    }

    /** Closes the project without saving it. */
    static void closeProject(final Project project) throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                AppContext.viewModeController.setMode((byte) 0);
            }
        });
        later(new Runnable() {
            public void run() {
                project.confirmClose(true, true);
            }
        });
        for (int i = 0; i < 30 && DocumentManager.getDocuments().contains(project); i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof Dialog && windows[j].isShowing() && find((Container) windows[j], JOptionPane.class, 0) != null)
                    answer((Dialog) windows[j], UIManager.getString("OptionPane.noButtonText"));
            Thread.sleep(100);
        }
        assertTrue(!DocumentManager.getDocuments().contains(project));
    }

    /** A mouse drag on a page view, as the element tools draw. */
    static void drawOn(final ElementView view, final int x1, final int y1, final int x2, final int y2) throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
            }
        });
        idle();
    }

    /** Drops a transfer on a component's drop target, as a finished drag does. */
    static void drop(final Component target, final Transferable transfer, final Point at) throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                DropTarget dropTarget = target.getDropTarget();
                dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(), at, DnDConstants.ACTION_LINK, DnDConstants.ACTION_LINK) {
                    public Transferable getTransferable() {
                        return transfer;
                    }

                    public DataFlavor[] getCurrentDataFlavors() {
                        return transfer.getTransferDataFlavors();
                    }

                    public java.util.List getCurrentDataFlavorsAsList() {
                        return java.util.Arrays.asList(transfer.getTransferDataFlavors());
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return transfer.isDataFlavorSupported(flavor);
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
        idle();
    }

    /** Places an image on the current page through the media catalogue's insert button. */
    static ImageView placeImage(Project project, final File file) throws Exception {
        final ImageBrowser browser = AppResources.helpTabs.topicTree;
        Program.onEdt(new Runnable() {
            public void run() {
                browser.addImage(file, false);
            }
        });
        ElementView page = project.currentPage.view;
        int before = count(page, ImageView.class);
        select(tile(browser, file));
        click(button(browser, CatalogueTexts.labels[3]));
        drawOn(page, 20, 20, 80, 60);
        waitFor(page, ImageView.class, before + 1);
        ImageView view = imageView(page, file);
        for (int i = 0; i < 100 && view.image == null; i++)
            Thread.sleep(50);
        return view;
    }

    static Component menuItem(JPopupMenu menu, String text) {
        Component[] items = menu.getComponents();
        for (int i = 0; i < items.length; i++)
            if (items[i] instanceof AbstractButton && text.equals(((AbstractButton) items[i]).getText()))
                return items[i];
        throw new IllegalStateException("no menu item " + text);
    }

    /** Brings a docked panel to the front of its tabs, as a click on its tab does. */
    static void showTab(final ViewComponent view) throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                view.binding.dispatchEvent(new MouseEvent(view.binding, MouseEvent.MOUSE_PRESSED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
                view.binding.dispatchEvent(new MouseEvent(view.binding, MouseEvent.MOUSE_RELEASED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
            }
        });
        idle();
        assertTrue(view.isShowing());
    }

    /** The popup menu that shows now. */
    static JPopupMenu showingPopup() throws Exception {
        for (int i = 0; i < 50; i++) {
            final JPopupMenu[] found = new JPopupMenu[1];
            Program.onEdt(new Runnable() {
                public void run() {
                    javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
                    if (path.length > 0 && path[0] instanceof JPopupMenu)
                        found[0] = (JPopupMenu) path[0];
                }
            });
            if (found[0] != null)
                return found[0];
            Thread.sleep(100);
        }
        throw new IllegalStateException("no popup menu showed");
    }

    /** Takes images out of the catalogue again with its delete button. */
    static void forget(File[] files) throws Exception {
        ImageBrowser browser = AppResources.helpTabs.topicTree;
        for (int i = 0; i < files.length; i++) {
            DragItemPanel tile = tile(browser, files[i]);
            if (tile != null) {
                select(tile);
                click(button(browser, CatalogueTexts.labels[4]));
            }
        }
    }

    static DragItemPanel tile(Container browser, File file) {
        for (int i = 0; ; i++) {
            DragItemPanel tile = (DragItemPanel) find(browser, DragItemPanel.class, i);
            if (tile == null || tile.item.file.equals(file))
                return tile;
        }
    }

    static ImageView imageView(Container page, File file) {
        for (int i = 0; ; i++) {
            ImageView view = (ImageView) find(page, ImageView.class, i);
            if (view == null || file.getPath().equals(view.model.getString(ConstantTable.code84)))
                return view;
        }
    }

    static String read(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()));
    }

    /** Waits until the help page shows the text. */
    static void pageShows(javax.swing.text.JTextComponent page, String text) throws Exception {
        String shown = "";
        for (int i = 0; i < 100 && shown.indexOf(text) < 0; i++) {
            Thread.sleep(50);
            shown = page.getDocument().getText(0, page.getDocument().getLength());
        }
        assertTrue(shown, shown.indexOf(text) >= 0);
    }

    /** A click on a palette tool. */
    static void useTool(final int kind) throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                ResourceTable.tools[kind].actionPerformed(new java.awt.event.ActionEvent(ResourceTable.tools[kind], 0, ""));
            }
        });
    }

    static JMenu helpMenu() {
        return AppResources.mainMenuBar.getMenu(AppResources.mainMenuBar.getMenuCount() - 1);
    }

    static JMenu panelsMenu() {
        JMenu view = AppResources.mainMenuBar.getMenu(2);
        Component[] items = view.getMenuComponents();
        for (int i = 0; i < items.length; i++)
            if (items[i] instanceof JMenu && optionBox((JMenu) items[i], 0) != null)
                return (JMenu) items[i];
        throw new IllegalStateException("no panels menu");
    }

    static OptionCheckBox optionBox(JMenu menu, int option) {
        Component[] items = menu.getMenuComponents();
        for (int i = 0; i < items.length; i++)
            if (items[i] instanceof OptionCheckBox && ((OptionCheckBox) items[i]).option == option)
                return (OptionCheckBox) items[i];
        return null;
    }

    /** A start of the program in a child JVM, in the given working folder (see NextStart). */
    static int startChild(File folder, String step) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.desktop/sun.awt.shell=ALL-UNNAMED", "-Duser.home=" + new File(folder, "home").getPath(),
                "-Dchat.host=" + System.getProperty("chat.host", "localhost"), "-cp", System.getProperty("java.class.path"),
                NextStart.class.getName(), step);
        builder.directory(folder);
        builder.redirectErrorStream(true);
        builder.redirectOutput(new File(folder, step + ".log"));
        Process child = builder.start();
        if (!child.waitFor(25, java.util.concurrent.TimeUnit.SECONDS)) {
            child.destroyForcibly();
            throw new IllegalStateException("the " + step + " start did not end");
        }
        return child.exitValue();
    }

    /**
     * One start of the program: "float" drops the colours tab on the main window and closes the
     * window as the user does; "report" refreshes the view, then writes where the colours panel is,
     * whether the properties are docked and the catalogue's group count to layout.txt.
     */
    public static final class NextStart {
        public static void main(String[] args) throws Exception {
            Program.start();
            final ToolPanel colours = AppResources.colorsPanel;
            if (args[0].equals("float")) {
                drop(AppResources.mainWindow.layeredPane, colours.binding, new Point(300, 200));
                later(new Runnable() {
                    public void run() {
                        AppResources.mainWindow.dispatchEvent(new WindowEvent(AppResources.mainWindow, WindowEvent.WINDOW_CLOSING));
                    }
                });
                Thread.sleep(20000);
                System.exit(1);
            }
            // View > refresh view keeps the layout and the catalogue groups
            Program.onEdt(new Runnable() {
                public void run() {
                    AppContext.ToolbarIcons.refreshAction.actionPerformed(null);
                }
            });
            idle();
            java.io.FileWriter out = new java.io.FileWriter("layout.txt");
            out.write(colours.model.getClass().getSimpleName() + " " + ((Component) colours.model).getX() + "," + ((Component) colours.model).getY()
                    + (colours.isShowing() ? " showing" : "") + (AppResources.selectionPanel.isShowing() ? " docked " : " ")
                    + ((JComboBox) find(AppResources.helpTabs.topicTree, JComboBox.class, 0)).getItemCount());
            out.close();
            System.exit(0);
        }
    }

    /** Clicks the list entry of a file once it is listed. */
    static void clickEntry(final JList list, File file, final int clicks, final int mouseButton) throws Exception {
        int index = -1;
        for (int i = 0; i < 100 && index < 0; i++) {
            Thread.sleep(50);
            for (int j = 0; j < list.getModel().getSize(); j++)
                if (file.equals(list.getModel().getElementAt(j)))
                    index = j;
        }
        assertTrue(file + " is not listed", index >= 0);
        final java.awt.Rectangle cell = list.getCellBounds(index, index);
        Program.onEdt(new Runnable() {
            public void run() {
                int modifiers = mouseButton == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, modifiers, cell.x + 5, cell.y + cell.height / 2, clicks, false, mouseButton));
            }
        });
        idle();
    }

    /** A line of a language section, for labels that only the section holds. */
    static String sectionLine(String section, int index) throws Exception {
        java.io.BufferedReader r = AppContext.IconLoader.openSectionReader(section);
        for (int i = 0; i < index; i++)
            r.readLine();
        String line = r.readLine();
        r.close();
        return line;
    }

    /** Waits until the container holds n components of the given class. */
    static void waitFor(Container c, Class type, int n) throws Exception {
        for (int i = 0; i < 150 && count(c, type) != n; i++)
            Thread.sleep(100);
        assertEquals(n, count(c, type));
    }

    static int count(Container c, Class type) {
        int n = 0;
        while (find(c, type, n) != null)
            n++;
        return n;
    }

    /** A mouse press on a catalogue tile, as a click selects it. */
    static void select(final DragItemPanel item) throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                MouseEvent press = new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
                MouseListener[] listeners = item.getMouseListeners();
                for (int i = 0; i < listeners.length; i++)
                    listeners[i].mousePressed(press);
            }
        });
    }

    /** Writes a one-coloured image file. */
    static File image(File dir, String name, Color color, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = new File(dir, name);
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file;
    }

    /** An image on the clipboard, as another program puts it there. */
    static final class ImageSelection implements Transferable {
        private Image image;

        ImageSelection(Image image) {
            this.image = image;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { DataFlavor.imageFlavor };
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor))
                throw new UnsupportedFlavorException(flavor);
            return image;
        }
    }
}
