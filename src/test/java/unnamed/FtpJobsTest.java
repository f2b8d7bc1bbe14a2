package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Program;

/**
 * The FTP jobs against an Apache FtpServer on this machine: accounts, the FTP window and
 * publishing the site.
 */
public class FtpJobsTest {

    private FtpServer server;
    private int port;
    private File temp;
    private File home;
    private byte[] savedProfiles;

    @Before
    public void startServer() throws Exception {
        Program.start();
        temp = Files.createTempDirectory("ftpjobs").toFile();
        home = new File(temp, "server");
        home.mkdirs();
        ServerSocket probe = new ServerSocket(0);
        port = probe.getLocalPort();
        probe.close();

        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        serverFactory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        File userFile = new File(temp, "users.properties");
        userFile.createNewFile();
        users.setFile(userFile);
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName("web");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        List<Authority> authorities = new ArrayList<Authority>();
        authorities.add(new WritePermission());
        user.setAuthorities(authorities);
        userManager.save(user);
        serverFactory.setUserManager(userManager);
        server = serverFactory.createServer();
        server.start();

        File cons = new File(new File("data", "ftp"), "cons");
        savedProfiles = cons.exists() ? Files.readAllBytes(cons.toPath()) : null;
    }

    @After
    public void stopServer() throws Exception {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing()) {
                Program.close(window);
            }
        }
        if (ActionHub.mainWindow != null && ActionHub.mainWindow.isShowing()) {
            Program.onEdt(new Runnable() {
                public void run() {
                    SharedRefs.palette.exitAction.actionPerformed(null);
                }
            });
        }
        server.stop();
        File cons = new File(new File("data", "ftp"), "cons");
        if (savedProfiles != null) {
            Files.write(cons.toPath(), savedProfiles);
        } else {
            cons.delete();
        }
        Program.delete(temp);
    }

    /** Job 2: the account dialog adds, edits and deletes profiles, kept in data/ftp/cons. */
    @Test(timeout = 60000)
    public void accountsAreAddedEditedAndDeleted() throws Exception {
        openFtpWindow();
        Dialog dialog = openAccounts();
        Program.press(dialog, FtpConnectionTexts.lines[9]);
        fill(dialog, FtpConnectionTexts.lines[2], "first");
        fill(dialog, FtpConnectionTexts.lines[3], "127.0.0.1");
        Program.press(dialog, FtpConnectionTexts.lines[11]);
        Program.press(dialog, FtpConnectionTexts.lines[9]);
        fill(dialog, FtpConnectionTexts.lines[2], "second");
        Program.press(dialog, FtpConnectionTexts.lines[11]);
        Program.press(dialog, FtpConnectionTexts.lines[12]);
        Program.waitHidden(dialog);

        FtpProfile[] profiles = FtpProfile.load();
        assertEquals("second", profiles[profiles.length - 1].label);
        assertEquals("first", profiles[profiles.length - 2].label);
        assertEquals("127.0.0.1", profiles[profiles.length - 2].host);

        // edit the first, delete the second
        dialog = openAccounts();
        selectInList(dialog, "first");
        fill(dialog, FtpConnectionTexts.lines[2], "renamed");
        Program.press(dialog, FtpConnectionTexts.lines[11]);
        selectInList(dialog, "second");
        Program.press(dialog, FtpConnectionTexts.lines[10]);
        Program.press(dialog, FtpConnectionTexts.lines[12]);
        Program.waitHidden(dialog);

        profiles = FtpProfile.load();
        assertEquals("renamed", profiles[profiles.length - 1].label);
        for (int i = 0; i < profiles.length; i++) {
            assertFalse(profiles[i].label.equals("second") || profiles[i].label.equals("first"));
        }
    }

    /** Job 3: the FTP window sends a file up and back, makes a folder, renames and deletes. */
    @Test(timeout = 60000)
    public void ftpWindowTransfersAndManagesFiles() throws Exception {
        File local = new File(temp, "local");
        new File(local, "back").mkdirs();
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        FileOutputStream out = new FileOutputStream(new File(local, "up.bin"));
        out.write(data);
        out.close();

        openFtpWindow();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SharedRefs.palette.settingsAction.actionPerformed(null);
            }
        });
        Program.press(waitDialog(OptionsDialog.class), StringTable.names[7]);
        addAccount("local", "secret", "");
        connect("local");
        assertTrue(SharedRefs.mainFrame.isConnected());

        showLocal(local);
        select(find(ActionHub.searchHelper, FileTable.class), "up.bin");
        transfer(SharedRefs.palette.uploadAction, ActionHub.leftPanel, new File(home, "up.bin"), data.length);
        assertArrayEquals(data, Files.readAllBytes(new File(home, "up.bin").toPath()));

        File back = new File(local, "back");
        showLocal(back);
        select(find(ActionHub.listing, RemoteFileTable.class), "up.bin");
        transfer(SharedRefs.palette.downloadAction, ActionHub.rightPanel, new File(back, "up.bin"), data.length);
        assertArrayEquals(data, Files.readAllBytes(new File(back, "up.bin").toPath()));

        // the local side renames and deletes too
        select(find(ActionHub.searchHelper, FileTable.class), "up.bin");
        answer(SharedRefs.palette.propertiesAction, "down.bin");
        assertArrayEquals(data, Files.readAllBytes(new File(back, "down.bin").toPath()));
        select(find(ActionHub.searchHelper, FileTable.class), "down.bin");
        confirm(SharedRefs.palette.deleteAction);
        assertFalse(new File(back, "down.bin").exists());

        answer(SharedRefs.palette.mkdirAction, "folder");
        assertTrue(new File(home, "folder").isDirectory());

        select(find(ActionHub.listing, RemoteFileTable.class), "up.bin");
        answer(SharedRefs.palette.renameAction, "moved.bin");
        assertFalse(new File(home, "up.bin").exists());
        assertArrayEquals(data, Files.readAllBytes(new File(home, "moved.bin").toPath()));

        select(find(ActionHub.listing, RemoteFileTable.class), "moved.bin");
        confirm(SharedRefs.palette.moveAction);
        assertFalse(new File(home, "moved.bin").exists());

        Program.onEdt(new Runnable() {
            public void run() {
                SharedRefs.palette.disconnectAction.actionPerformed(null);
            }
        });
        assertFalse(SharedRefs.mainFrame.isConnected());
    }

    /** Job 1: the publish tab builds the site and uploads it into the account's folder. */
    @Test(timeout = 120000)
    public void publishUploadsTheBuiltSite() throws Exception {
        File site = new File(home, "site");
        site.mkdirs();
        openFtpWindow();
        addAccount("publish", "secret", "site");
        Project project = newProject();
        try {
            // media left from earlier builds: only what the site uses goes up
            File media = new File(new File(project.workDir, "prev"), "media");
            media.mkdirs();
            Files.write(new File(media, "t1x1.gif").toPath(), new byte[] { 71, 73, 70 });
            Files.write(new File(media, "unused.png").toPath(), new byte[] { 1, 2, 3 });
            TransferManager transfer = publish(project, "publish");
            assertEquals(ParserNames.names[5], waitDone(transfer));
            Program.press(transfer, Messages.messages[9]);
            assertFalse(transfer.isShowing());

            File prev = new File(project.workDir, "prev");
            assertTrue(new File(prev, "pub.dat").isFile());
            assertSameFiles(prev, site);
            assertSameFiles(new File(prev, "pages"), new File(site, "pages"));
            assertSameFiles(new File(prev, "scripts"), new File(site, "scripts"));
            assertTrue(new File(site, "pages").list().length > 0);
            assertTrue(new File(new File(site, "media"), "t1x1.gif").isFile());
            assertFalse(new File(new File(site, "media"), "unused.png").exists());

            // a second publish leaves out what the server already has
            transfer = publish(project, "publish");
            assertEquals(ParserNames.names[5], waitDone(transfer));
            assertTrue(listed(find(transfer, JList.class), " >> 'index.html' is already present"));
            Program.press(transfer, Messages.messages[9]);

            // a picture placed since goes up with the page that now holds it
            final Project edited = project;
            final File picture = new File(temp, "later.png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
            File page = new File(new File(site, "pages"), project.currentPage.getDataFileName());
            int count = ExportJobsTest.elements(page);
            Program.onEdt(new Runnable() {
                public void run() {
                    edited.insertObject((byte) 5, edited.currentPage.view, new java.awt.Rectangle(10, 10, 30, 20), new CachedImage(picture, edited.currentPage.view));
                }
            });
            transfer = publish(project, "publish");
            assertEquals(ParserNames.names[5], waitDone(transfer));
            Program.press(transfer, Messages.messages[9]);
            assertEquals(count + 1, ExportJobsTest.elements(page));
            assertTrue(new File(new File(site, "media"), "later.png").isFile());

            // a second project, built by the project assistant while the first is open, puts up
            // its own pages into the emptied folder, and not the first project's
            Program.delete(site);
            site.mkdirs();
            NewFormBuilder builder = new NewFormBuilder(new PageSettings(), null);
            builder.start();
            builder.join();
            Project second = DocumentManager.getCurrentDocument();
            try {
                transfer = publish(second, "publish");
                assertEquals(ParserNames.names[5], waitDone(transfer));
                Program.press(transfer, Messages.messages[9]);
                File pages = new File(second.workDir, "prev/pages");
                assertSameFiles(pages, new File(site, "pages"));
                assertEquals(pages.list().length, new File(site, "pages").list().length);
            }
            finally {
                closeProject(second);
            }
        }
        finally {
            closeProject(project);
        }
    }

    /** A wrong password: the FTP window and the publish dialog both show the server's reply. */
    @Test(timeout = 120000)
    public void wrongPasswordIsReported() throws Exception {
        openFtpWindow();
        addAccount("wrong", "guessed", "");
        Program.press(ActionHub.toolBar, ActionHub.toolBar.connectButton.getText());
        final JPopupMenu popup = (JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
        final AbstractButton item = Program.findButton(popup, "wrong");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        Dialog message = waitOwned();
        closePopup();
        assertTrue(texts(message).contains(SharedRefs.project.getKey(6)));
        assertTrue(texts(message).contains("530"));
        Program.press(message, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        assertFalse(SharedRefs.mainFrame.isConnected());
        assertTrue(ActionHub.toolBar.connectButton.isEnabled());
        assertTrue(texts(ActionHub.pageList).contains(FtpStatusTexts.values[1]));
        assertTrue(listed(find(ActionHub.store, JList.class), " << 530"));

        Project project = newProject();
        try {
            TransferManager transfer = publish(project, "wrong");
            assertEquals(ParserNames.names[6], waitDone(transfer));
            assertTrue(listed(find(transfer, JList.class), " << 530"));
            Program.press(transfer, Messages.messages[9]);
            assertEquals(0, home.list().length);
        }
        finally {
            closeProject(project);
        }
    }

    /** The server refuses a folder that exists and a rename into a missing folder: both reported. */
    @Test(timeout = 60000)
    public void refusedCommandsAreReported() throws Exception {
        new File(home, "taken").mkdirs();
        Files.write(new File(home, "file.txt").toPath(), new byte[] { 1 });
        openFtpWindow();
        addAccount("refusing", "secret", "");
        connect("refusing");

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SharedRefs.palette.mkdirAction.actionPerformed(null);
            }
        });
        Dialog dialog = waitOwned();
        Program.setText(find(dialog, JTextComponent.class), "taken");
        Program.press(dialog, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        Dialog message = waitOwned();
        assertTrue(texts(message).contains(SharedRefs.project.getKey(1)));
        Program.press(message, javax.swing.UIManager.getString("OptionPane.okButtonText"));

        select(find(ActionHub.listing, RemoteFileTable.class), "file.txt");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SharedRefs.palette.renameAction.actionPerformed(null);
            }
        });
        dialog = waitOwned();
        Program.setText(find(dialog, JTextComponent.class), "missing/file.txt");
        Program.press(dialog, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        message = waitOwned();
        assertTrue(texts(message).contains(SharedRefs.project.getKey(5)));
        Program.press(message, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        assertTrue(new File(home, "file.txt").isFile());
    }

    // ---------------------------------------------------------------- steps

    private void openFtpWindow() throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.ftpAction.actionPerformed(null);
            }
        });
        assertTrue(ActionHub.mainWindow.isShowing());
    }

    private Dialog openAccounts() throws Exception {
        final AbstractButton button = Program.findButton(ActionHub.toolBar, accountsText());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
        return waitDialog(AccountDialog.class);
    }

    private static String accountsText() throws Exception {
        java.io.BufferedReader in = SharedRefs.toolbar.openResource("#start ftp_mainbar");
        String text = in.readLine();
        in.close();
        return text;
    }

    private void addAccount(String label, String password, String folder) throws Exception {
        Dialog dialog = openAccounts();
        Program.press(dialog, FtpConnectionTexts.lines[9]);
        fill(dialog, FtpConnectionTexts.lines[2], label);
        fill(dialog, FtpConnectionTexts.lines[3], "127.0.0.1");
        fill(dialog, FtpConnectionTexts.lines[4], String.valueOf(port));
        fill(dialog, FtpConnectionTexts.lines[5], "web");
        fill(dialog, FtpConnectionTexts.lines[6], password);
        fill(dialog, FtpConnectionTexts.lines[7], folder);
        Program.press(dialog, FtpConnectionTexts.lines[11]);
        Program.press(dialog, FtpConnectionTexts.lines[12]);
        Program.waitHidden(dialog);
    }

    private void connect(String label) throws Exception {
        Program.press(ActionHub.toolBar, ActionHub.toolBar.connectButton.getText());
        JPopupMenu popup = (JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
        assertTrue(popup.isShowing());
        Program.press(popup, label);
        closePopup();
    }

    /** Closes the connect menu, as a click on one of its items does. */
    private static void closePopup() throws Exception {
        Program.onEdt(new Runnable() {
            public void run() {
                javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        });
    }

    /** Opens the folder on the local side as a user does: the first root, then double clicks. */
    private void showLocal(File folder) throws Exception {
        final LocalFolderTree tree = find(ActionHub.searchHelper, LocalFolderTree.class);
        Program.onEdt(new Runnable() {
            public void run() {
                tree.setSelectionRow(0);
            }
        });
        File root = ActionHub.searchHelper.getDirectory();
        List<File> chain = new ArrayList<File>();
        for (File f = folder.getAbsoluteFile(); f != null && !f.equals(root); f = f.getParentFile()) {
            chain.add(0, f);
        }
        final FileTable table = find(ActionHub.searchHelper, FileTable.class);
        for (int i = 0; i < chain.size(); i++) {
            select(table, chain.get(i).getName());
            Program.onEdt(new Runnable() {
                public void run() {
                    table.mouseClicked(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                            System.currentTimeMillis(), 0, 5, 5, 2, false, java.awt.event.MouseEvent.BUTTON1));
                }
            });
        }
        assertEquals(folder.getAbsoluteFile(), ActionHub.searchHelper.getDirectory());
    }

    /** Runs a transfer action and waits until its progress dialog has come and gone. */
    private void transfer(final javax.swing.Action action, final Window dialog, File result, int length) throws Exception {
        assertTrue(action.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
        for (int i = 0; i < 300 && (result.length() != length || dialog.isShowing()); i++) {
            Thread.sleep(100);
        }
        Program.waitHidden(dialog);
        Program.onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs the action, types the answer into the input dialog it shows and presses OK. */
    private void answer(final javax.swing.Action action, String text) throws Exception {
        assertTrue(action.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
        Dialog dialog = waitOwned();
        final JTextComponent field = find(dialog, JTextComponent.class);
        Program.setText(field, text);
        Program.press(dialog, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        Program.waitHidden(dialog);
        Program.onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    private void confirm(final javax.swing.Action action) throws Exception {
        assertTrue(action.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.actionPerformed(null);
            }
        });
        Dialog dialog = waitOwned();
        Program.press(dialog, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        Program.waitHidden(dialog);
        Program.onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    private Project newProject() throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.newAction.actionPerformed(null);
            }
        });
        Program.press(waitDialog(ProjectAssistTexts.labels[2]), ProjectAssistTexts.labels[2]);
        Program.onEdt(new Runnable() {
            public void run() {
            }
        });
        Project project = DocumentManager.getCurrentDocument();
        assertNotNull(project);
        return project;
    }

    private void closeProject(final Project project) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                project.confirmClose(true, true);
            }
        });
        String no = javax.swing.UIManager.getString("OptionPane.noButtonText");
        Program.press(waitDialog(no), no);
        Program.onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * The publish tab of the site dialog (ReloadAction opens it once registered): start page,
     * account, OK. Returns the transfer dialog the upload runs in.
     */
    private TransferManager publish(final Project project, String account) throws Exception {
        AppContext.preferences.parserHelp = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                OptionsDialog2.getInstance().open(project);
            }
        });
        Dialog dialog = waitDialog(OptionsDialog2.class);
        final javax.swing.JTabbedPane tabs = find(dialog, javax.swing.JTabbedPane.class);
        Program.onEdt(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(1);
            }
        });
        final ReferenceSelector selector = find(dialog, ReferenceSelector.class);
        Program.onEdt(new Runnable() {
            public void run() {
                javax.swing.JComboBox box = find(selector, javax.swing.JComboBox.class);
                box.setSelectedIndex(0);
            }
        });
        HtmlPanel panel = find(dialog, HtmlPanel.class);
        selectInList(panel, account);
        Program.press(panel, ParserNames.names[18]);
        Program.waitHidden(dialog);
        Program.onEdt(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(0);
            }
        });
        return (TransferManager) waitDialog(TransferManager.class);
    }

    /** Waits until the transfer has ended and returns its status text. */
    private static String waitDone(TransferManager transfer) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (Program.findButton(transfer, Messages.messages[9]) != null) {
                return statusText(transfer);
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("the transfer did not end");
    }

    private static String statusText(Container container) {
        String text = texts(container);
        return text.contains(ParserNames.names[5]) ? ParserNames.names[5] : text.contains(ParserNames.names[6]) ? ParserNames.names[6] : text;
    }

    // ---------------------------------------------------------------- helpers

    private static Dialog waitDialog(Class type) throws Exception {
        for (int i = 0; i < 300; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof Dialog && windows[j].isShowing() && type.isInstance(windows[j])) {
                    return (Dialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog " + type.getName());
    }

    /** The showing dialog of the FTP window (its messages and questions). */
    private static Dialog waitOwned() throws Exception {
        for (int i = 0; i < 300; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof Dialog && windows[j].isShowing() && windows[j].getOwner() == ActionHub.mainWindow) {
                    return (Dialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog of the FTP window");
    }

    /** The showing dialog with a button of that text. */
    private static Dialog waitDialog(String button) throws Exception {
        for (int i = 0; i < 300; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof Dialog && windows[j].isShowing() && Program.findButton((Dialog) windows[j], button) != null) {
                    return (Dialog) windows[j];
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no dialog with " + button);
    }

    private static <T> T find(Container container, Class<T> type) {
        return type.cast(Program.find(container, type));
    }

    /** Types text into the field placed after the label of that text. */
    private static void fill(Container container, String label, String text) throws Exception {
        JTextComponent field = fieldAfter(container, label);
        assertNotNull(label, field);
        Program.setText(field, text);
    }

    private static JTextComponent fieldAfter(Container container, String label) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel && label.equals(((JLabel) children[i]).getText()) && i + 1 < children.length) {
                Component next = children[i + 1];
                if (next instanceof JTextComponent) {
                    return (JTextComponent) next;
                }
                if (next instanceof Container) {
                    return find((Container) next, JTextComponent.class);
                }
            }
            if (children[i] instanceof Container) {
                JTextComponent found = fieldAfter((Container) children[i], label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void selectInList(Container container, final String text) throws Exception {
        final JList list = find(container, JList.class);
        Program.onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    if (text.equals(list.getModel().getElementAt(i).toString())) {
                        list.setSelectedIndex(i);
                    }
                }
            }
        });
    }

    /** Selects the table row whose first column shows text. */
    private static void select(final JTable table, final String text) throws Exception {
        final boolean[] found = new boolean[1];
        Program.onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < table.getRowCount(); i++) {
                    Object row = table.getValueAt(i, 0);
                    String name = row instanceof RemoteItem ? ((RemoteItem) row).asset.label : ((FileTreeNode) row).file.getName();
                    if (text.equals(name)) {
                        table.setRowSelectionInterval(i, i);
                        found[0] = true;
                    }
                }
            }
        });
        assertTrue(text, found[0]);
    }

    /** All label texts under the container, one a line. */
    private static String texts(Container container) {
        StringBuffer buffer = new StringBuffer();
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JLabel) {
                buffer.append(((JLabel) children[i]).getText()).append('\n');
            }
            if (children[i] instanceof javax.swing.JTextArea) {
                buffer.append(((javax.swing.JTextArea) children[i]).getText()).append('\n');
            }
            if (children[i] instanceof Container) {
                buffer.append(texts((Container) children[i]));
            }
        }
        return buffer.toString();
    }

    private static boolean listed(JList list, String start) {
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (((NamedColor) list.getModel().getElementAt(i)).name.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private static void assertSameFiles(File local, File remote) throws Exception {
        File[] files = local.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                assertArrayEquals(files[i].getName(), Files.readAllBytes(files[i].toPath()),
                        Files.readAllBytes(new File(remote, files[i].getName()).toPath()));
            }
        }
    }
}
