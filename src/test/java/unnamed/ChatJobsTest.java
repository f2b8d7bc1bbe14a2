package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.BindException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import chat.ChatServer;
import main.Program.Condition;
import main.Program;

/**
 * The chat panel's jobs against the chat server stand-in on this machine. The program's own panel
 * is the first user; a second LoginPanel, built as the chat panel builds its own, is the second.
 */
public class ChatJobsTest {
    private ChatServer server;
    private LoginPanel panel;
    private LoginPanel second;

    @Before
    public void startServer() throws Exception {
        Program.start();
        panel = ImageResources.editorSettings;
        // the chat panel's tab picked, as a user does, whatever tab another test left in front
        Program.onEdt(new Runnable() {
            public void run() {
                ((TabBar) SwingUtilities.getAncestorOfClass(TabBar.class, panel)).selectByType((byte) 8);
            }
        });
        // the port the program's panel uses; another run on this machine may hold it for a while
        for (int i = 0; server == null; i++) {
            try {
                server = new ChatServer(Integer.getInteger("chat.port", 7077).intValue(), "secret", new String[] {"Lobby", "Webdesign"});
            } catch (BindException e) {
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        logout(panel);
        if (second != null) {
            logout(second);
        }
        if (server != null) {
            server.close();
        }
        Program.waitFor(new Condition() {
            public boolean holds() {
                return panel.roomThread == null && panel.loginThread == null;
            }
        });
        type(panel, "nickField", "");
        type(panel, "modNickField", "");
        type(panel, "passwordField", "");
    }

    /** Job 1: the panel lists the server's rooms, and its preview shows what is said in one. */
    @Test(timeout = 60000)
    public void panelListsTheRooms() throws Exception {
        login(panel, "anna");
        assertEquals("[Lobby, Webdesign]", items(get(panel, "imageView")).toString());
        logout(panel);
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return panel.roomThread != null && get(panel.roomThread, "selected") != null;
            }
        });
        assertEquals("[Lobby, Webdesign]", items(get(panel, "roomList")).toString());
        assertTrue(((Component) get(panel, "roomList")).isShowing());

        second = newPanel();
        login(second, "bert");
        enter(second, 0);
        // a room window sends through the program's own panel, so the second user's panel sends
        // as its windows would
        second.sendMessage(new ChatMessage("bert", 2, 0, "hello"));
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return text((MessageArea) get(panel, "userList")).endsWith("bert: hello");
            }
        });
    }

    /** Job 2: log in with a nickname; what the code refuses stays on the login card. */
    @Test(timeout = 60000)
    public void loginWithNickname() throws Exception {
        type(panel, "nickField", "   ");
        click(panel, "loginButton");
        assertNull(panel.loginThread);
        assertFalse(((Component) get(panel, "roomsCard")).isVisible());

        login(panel, "anna");
        assertEquals(StringResources.labels[5], status(panel));
        assertTrue(((Component) get(panel, "roomsCard")).isShowing());
    }

    /**
     * A taken nickname is refused by the server; the ban marker data/cb refuses every login; a
     * session the server drops is reported and its windows close.
     */
    @Test(timeout = 60000)
    public void refusedAndLostLogins() throws Exception {
        second = newPanel();
        login(second, "anna");
        type(panel, "nickField", "anna");
        click(panel, "loginButton");
        waitForStatus(panel, StringResources.labels[9]);
        assertFalse(((Component) get(panel, "roomsCard")).isVisible());

        File marker = new File("data", "cb");
        marker.createNewFile();
        try {
            type(panel, "nickField", "carl");
            click(panel, "loginButton");
            waitForStatus(panel, StringResources.labels[10]);
            assertFalse(((Component) get(panel, "roomsCard")).isVisible());
        } finally {
            marker.delete();
        }

        login(panel, "carl");
        final ChatFrame lobby = enter(panel, 0);
        server.close();
        waitForStatus(panel, StringResources.labels[7]);
        assertTrue(windows(panel).isEmpty());
        assertFalse(lobby.isShowing());
        assertTrue(((Component) get(panel, "loginCard")).isVisible());
    }

    /** Job 3: join a room, a message reaches the other user there, leaving is seen there. */
    @Test(timeout = 60000)
    public void joinSendAndLeave() throws Exception {
        login(panel, "anna");
        ChatFrame mine = enter(panel, 1);
        assertEquals("Webdesign", mine.getTitle());
        assertTrue(mine.isShowing());
        second = newPanel();
        login(second, "bert");
        final ChatFrame theirs = enter(second, 1);
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return users(mine).contains("bert");
            }
        });
        assertEquals("[anna, bert]", users(theirs).toString());

        send(mine, "hello bert :-)");
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return text((MessageArea) get(theirs, "messageArea")).endsWith("anna: hello bert <image>");
            }
        });

        close(mine);
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return !users(theirs).contains("anna");
            }
        });
        assertFalse(windows(panel).containsKey(Integer.valueOf(1)));
    }

    /** Job 4: a user's popup item opens a private window at both ends. */
    @Test(timeout = 60000)
    public void privateMessageOpensWindowAtTarget() throws Exception {
        login(panel, "anna");
        final ChatFrame lobby = enter(panel, 0);
        second = newPanel();
        login(second, "bert");
        enter(second, 0);
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return users(lobby).contains("bert");
            }
        });
        JMenuItem privateItem = (JMenuItem) get(lobby.sidebar, "copyItem");
        pressUser(lobby, "anna");
        assertFalse(privateItem.isEnabled());
        pressUser(lobby, "bert");
        assertTrue(privateItem.isEnabled());
        click(lobby.sidebar, "copyItem");

        final ChatFrame[] at = new ChatFrame[2];
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                at[0] = privateWindow(panel);
                at[1] = privateWindow(second);
                return at[0] != null && at[1] != null;
            }
        });
        assertEquals("bert", at[0].getTitle());
        assertEquals("anna", at[1].getTitle());
        send(at[0], "just you");
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return text((MessageArea) get(at[1], "messageArea")).endsWith("anna: just you");
            }
        });
    }

    /** Job 5: a moderator logs in with his password and silences a user in the room. */
    @Test(timeout = 60000)
    public void moderatorSilencesUser() throws Exception {
        final JTextField nick = (JTextField) get(panel, "nickField");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                nick.dispatchEvent(new KeyEvent(nick, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_MASK, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
            }
        });
        assertTrue(((Component) get(panel, "moderatorCard")).isVisible());
        type(panel, "modNickField", "mod");
        type(panel, "passwordField", "wrong");
        click(panel, "modLoginButton");
        waitForStatus(panel, StringResources.labels[9]);
        assertFalse(((Component) get(panel, "roomsCard")).isVisible());

        type(panel, "passwordField", "secret");
        click(panel, "modLoginButton");
        waitForRooms(panel);
        assertEquals(StringResources.labels[5], status(panel));
        final ChatFrame lobby = enter(panel, 0);
        second = newPanel();
        login(second, "bert");
        final ChatFrame theirs = enter(second, 0);
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return users(lobby).contains("bert");
            }
        });
        pressUser(lobby, "bert");
        assertTrue(((JMenuItem) get(lobby.sidebar, "pasteItem")).isEnabled());
        click(lobby.sidebar, "pasteItem");
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return !((Component) get(theirs, "inputField")).isEnabled() && !((Component) get(theirs, "sendButton")).isEnabled();
            }
        });
    }

    static LoginPanel newPanel() throws Exception {
        final LoginPanel[] made = new LoginPanel[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                made[0] = new LoginPanel(System.getProperty("chat.host", "localhost"), Integer.getInteger("chat.port", 7077).intValue());
            }
        });
        return made[0];
    }

    static void login(LoginPanel p, String nick) throws Exception {
        type(p, "nickField", nick);
        click(p, "loginButton");
        waitForRooms(p);
    }

    static void waitForRooms(final LoginPanel p) throws Exception {
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                ScrollableItemList rooms = (ScrollableItemList) get(p, "imageView");
                return ((Component) get(p, "roomsCard")).isVisible() && items(rooms).size() == 2 && rooms.selectedIndex == 0;
            }
        });
    }

    static void logout(final LoginPanel p) throws Exception {
        if (p.loginThread != null) {
            click(p, "logoutButton");
            Program.waitFor(new Condition() {
                public boolean holds() {
                    return p.loginThread == null;
                }
            });
        }
    }

    /** Chooses the room in the rooms card and enters it; returns its window once it opened. */
    static ChatFrame enter(final LoginPanel p, final int index) throws Exception {
        final ScrollableItemList rooms = (ScrollableItemList) get(p, "imageView");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                rooms.setSelectedIndex(index);
            }
        });
        click(p, "enterRoomButton");
        final int id = ((RoomEntry) items(rooms).elementAt(index)).id;
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return windows(p).containsKey(Integer.valueOf(id));
            }
        });
        return (ChatFrame) windows(p).get(Integer.valueOf(id));
    }

    static void send(ChatFrame frame, String text) throws Exception {
        type(frame, "inputField", text);
        click(frame, "sendButton");
    }

    static void close(final ChatFrame frame) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.doDefaultCloseAction();
            }
        });
    }

    /** Presses the user's row in the window's user list, as the mouse would. */
    static void pressUser(ChatFrame frame, String user) throws Exception {
        final int row = users(frame).indexOf(user);
        assertTrue(row >= 0);
        final Component view = ((JViewport) ((Container) frame.sidebar.editor.getComponent(0)).getComponent(0)).getView();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                int height = view.getFontMetrics(view.getFont()).getHeight() + 2;
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 3, row * height + height / 2, 1, false));
            }
        });
    }

    static ChatFrame privateWindow(LoginPanel p) throws Exception {
        for (Object frame : windows(p).values()) {
            if (!((ChatFrame) frame).withSidebar) {
                return (ChatFrame) frame;
            }
        }
        return null;
    }

    static Hashtable windows(LoginPanel p) throws Exception {
        return (Hashtable) get(p, "roomWindows");
    }

    static Vector items(Object list) throws Exception {
        return (Vector) get(list, "items");
    }

    static Vector users(ChatFrame frame) throws Exception {
        return items(frame.sidebar.editor);
    }

    /** The messages of a message area as they read, one line each, pictures as <image>. */
    static String text(MessageArea area) throws Exception {
        StringBuffer text = new StringBuffer();
        Vector messages = (Vector) get(area, "messages");
        for (int m = 0; m < messages.size(); m++) {
            Vector items = (Vector) ((Object[]) messages.elementAt(m))[0];
            if (m > 0) {
                text.append('\n');
            }
            for (int i = 0; i < items.size(); i++) {
                Object item = items.elementAt(i);
                text.append(i > 0 ? " " : "").append(item instanceof TextItem ? TextItem.getText((TextItem) item) : "<image>");
            }
        }
        return text.toString();
    }

    static String status(LoginPanel p) throws Exception {
        return ((JLabel) get(p, "statusLabel")).getText();
    }

    static void waitForStatus(final LoginPanel p, final String text) throws Exception {
        Program.waitFor(new Condition() {
            public boolean holds() throws Exception {
                return text.equals(status(p)) && p.loginThread == null;
            }
        });
    }

    static Object get(Object o, String name) throws Exception {
        return Program.field(o.getClass(), o, name);
    }

    static void type(Object o, String field, final String text) throws Exception {
        final JTextField f = (JTextField) get(o, field);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    static void click(Object o, String field) throws Exception {
        final AbstractButton b = (AbstractButton) get(o, field);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }
}
