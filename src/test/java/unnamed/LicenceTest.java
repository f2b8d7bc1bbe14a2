package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import main.Program;
import registration.RegistrationServer;

public class LicenceTest {

    @Test(timeout = 60000)
    public void buildSiteWhileUnlicensedAsksForSetupInstead() throws Exception {
        Program.start();
        assertFalse(HelpSetup.store.isStartPageHome());
        Project project = ProjectJobsTest.newProject();
        try {
            pressF5();
            JOptionPane prompt = pane(MessageStrings.strings[31]);
            assertFalse(showing(OptionsDialog2.class));
            click(prompt, MessageStrings.strings[4]);
            Program.waitHidden(prompt);
            Thread.sleep(300);
            assertFalse(showing(OptionsDialog2.class));
        } finally {
            Program.closeProject(project);
        }
    }

    @Test(timeout = 60000)
    public void keyEntryRefusesWrongKeys() throws Exception {
        Program.start();
        File storeFile = new File(System.getProperty("user.home"), ".cxpg6spc.dat");
        byte[] stored = Files.readAllBytes(storeFile.toPath());
        pressF5();
        click(pane(MessageStrings.strings[31]), MessageStrings.strings[3]);
        RegistrationDialog dialog = (RegistrationDialog) waitFor(RegistrationDialog.class);
        JTextField key = (JTextField) Program.find(dialog, JTextField.class);
        AbstractButton ok = Program.findButton(dialog, MessageStrings.strings[25]);
        try {
            Program.setText(key, "CXP-1234");
            assertFalse(ok.isEnabled());
            Program.setText(key, "CXP-12345678901");
            assertFalse(ok.isEnabled());
            Program.setText(key, "CXP-ABCDEFGHIJ");
            assertTrue(ok.isEnabled());
            click(dialog, MessageStrings.strings[25]);
            JOptionPane refused = pane(MessageStrings.strings[30]);
            assertEquals(JOptionPane.ERROR_MESSAGE, refused.getMessageType());
            click(refused, UIManager.getString("OptionPane.okButtonText"));
            Program.waitHidden(refused);
            assertTrue(dialog.isShowing());
            assertEquals("", HelpSetup.store.startPage);
            assertTrue(Arrays.equals(stored, Files.readAllBytes(storeFile.toPath())));
        } finally {
            click(dialog, MessageStrings.strings[26]);
            Program.waitHidden(dialog);
        }
    }

    @Test(timeout = 60000)
    public void onlineRegistrationIsSentAndRefused() throws Exception {
        Program.start();
        final List posted = new ArrayList();
        RegistrationServer refuses = new RegistrationServer(0);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/reg.php", refuses).getFilters().add(new Filter() {
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b = in.read(); b >= 0; b = in.read()) body.write(b);
                BufferedReader lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(body.toByteArray())));
                for (String line = lines.readLine(); line != null; line = lines.readLine()) posted.add(line);
                exchange.setStreams(new ByteArrayInputStream(body.toByteArray()), null);
                chain.doFilter(exchange);
            }

            public String description() {
                return "records the posted lines";
            }
        });
        server.start();
        String before = System.getProperty("registration.url");
        System.setProperty("registration.url", "http://localhost:" + server.getAddress().getPort() + "/reg.php");
        HelpSetup.SettingsStore store = HelpSetup.store;
        String[] kept = {store.lastPage, store.lastSearch, store.lastFolder, store.windowLayout, store.zoomLevel, store.fontName, store.colorScheme, store.toolbarStyle};
        RegistrationDialog2 dialog = null;
        try {
            pressF5();
            click(pane(MessageStrings.strings[31]), MessageStrings.strings[2]);
            dialog = (RegistrationDialog2) waitFor(RegistrationDialog2.class);
            String[] form = {"Erika", "Muster", "Hauptstr. 1", "12345", "Berlin", "Deutschland", "030 123456", "erika.example.org"};
            List fields = new ArrayList();
            collect(dialog.getContentPane(), fields);
            assertEquals(8, fields.size());
            for (int i = 0; i < form.length; i++) Program.setText((JTextField) fields.get(i), form[i]);
            AbstractButton send = Program.findButton(dialog, MessageStrings.strings[14]);
            // an address without "@" is refused
            assertFalse(send.isEnabled());
            Program.setText((JTextField) fields.get(7), "erika@example.org");
            assertTrue(send.isEnabled());
            assertTrue(posted.isEmpty());

            click(dialog, MessageStrings.strings[14]);
            JOptionPane refused = pane(MessageStrings.strings[22]);
            assertEquals(JOptionPane.ERROR_MESSAGE, refused.getMessageType());
            assertEquals(Arrays.asList(new String[] {"Erika", "Muster", "Hauptstr. 1", "12345", "Berlin", "Deutschland", "030 123456", "erika@example.org", String.valueOf(AppConfig.getPageCount())}), posted);
            assertEquals("", HelpSetup.store.homePage);
            click(refused, UIManager.getString("OptionPane.okButtonText"));
            Program.waitHidden(refused);
            assertTrue(dialog.isShowing());
        } finally {
            if (dialog != null) {
                click(dialog, MessageStrings.strings[15]);
                Program.waitHidden(dialog);
            }
            server.stop(0);
            refuses.stop();
            if (before == null) System.clearProperty("registration.url");
            else System.setProperty("registration.url", before);
            store.lastPage = kept[0];
            store.lastSearch = kept[1];
            store.lastFolder = kept[2];
            store.windowLayout = kept[3];
            store.zoomLevel = kept[4];
            store.fontName = kept[5];
            store.colorScheme = kept[6];
            store.toolbarStyle = kept[7];
            store.save();
        }
    }

    /** Build site (F5), as the menu item and the toolbar button fire it. */
    private static void pressF5() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppContext.ToolbarIcons.publishAction.actionPerformed(null);
            }
        });
    }

    /** Waits for a showing option pane with this message. */
    private static JOptionPane pane(String message) throws Exception {
        for (int i = 0; i < 300; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof JDialog && windows[j].isShowing()) {
                    JOptionPane pane = (JOptionPane) Program.find((JDialog) windows[j], JOptionPane.class);
                    if (pane != null && Program.named(message, pane.getMessage())) return pane;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("not shown: " + message);
    }

    private static java.awt.Dialog waitFor(Class type) throws Exception {
        for (int i = 0; i < 300; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (type.isInstance(windows[j]) && windows[j].isShowing()) return (java.awt.Dialog) windows[j];
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("not shown: " + type.getName());
    }

    private static boolean showing(Class type) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (type.isInstance(windows[i]) && windows[i].isShowing()) return true;
        }
        return false;
    }

    /** Clicks later on the event thread: the click may open a modal dialog. */
    private static void click(java.awt.Container container, String text) {
        final AbstractButton button = Program.findButton(container, text);
        assertNotNull(text, button);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    private static void collect(java.awt.Container container, List fields) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            if (container.getComponent(i) instanceof JTextField) fields.add(container.getComponent(i));
            else if (container.getComponent(i) instanceof java.awt.Container) collect((java.awt.Container) container.getComponent(i), fields);
        }
    }
}
