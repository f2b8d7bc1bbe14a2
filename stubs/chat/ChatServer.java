/* Stand-in for the chat server (outside, not to be had): keeps rooms and users, relays messages
 * in a room, opens private windows and lets a moderator silence a user (the chat panel's
 * moderator item sends opcode 5 with the chosen user; a kind 5 message turns that user's input
 * off), in the binary protocol of the chat panel (LoginPanel). Start: java -cp target/classes chat.ChatServer [port [moderator password [room ...]]] */
package chat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatServer extends Thread {
    private final ServerSocket server;
    private final String moderatorPassword;
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private final List<Client> clients = new ArrayList<Client>();
    private final List<Client> connections = new ArrayList<Client>();
    private int nextId;

    static class Room {
        final int id;
        final String name;
        String topic = "";
        final boolean isPrivate;
        final List<Client> members = new ArrayList<Client>();
        final List<Client> watchers = new ArrayList<Client>();
        final List<Client> silenced = new ArrayList<Client>();

        Room(int id, String name, boolean isPrivate) {
            this.id = id;
            this.name = name;
            this.isPrivate = isPrivate;
        }
    }

    public ChatServer(int port, String moderatorPassword, String[] roomNames) throws IOException {
        server = new ServerSocket(port);
        this.moderatorPassword = moderatorPassword;
        for (int i = 0; i < roomNames.length; i++) {
            rooms.put(Integer.valueOf(nextId), new Room(nextId, roomNames[i], false));
            nextId++;
        }
        setDaemon(true);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Stops accepting and ends every connection. */
    public void close() throws IOException {
        server.close();
        List<Client> open = new ArrayList<Client>();
        synchronized (this) {
            open.addAll(connections);
        }
        for (Client c : open) {
            c.socket.close();
        }
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Client client = new Client(server.accept());
                synchronized (this) {
                    connections.add(client);
                }
                // accepted while close() ran: close() may have missed it
                if (server.isClosed()) {
                    client.socket.close();
                    return;
                }
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    class Client extends Thread {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        String nick;
        boolean moderator;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            setDaemon(true);
        }

        public void run() {
            try {
                byte op = in.readByte();
                if (op == 10) {
                    watch();
                } else if (op == 0 || op == 9) {
                    login(op);
                }
            } catch (IOException e) {
            } finally {
                synchronized (ChatServer.this) {
                    connections.remove(this);
                }
                leaveAll();
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        /** A preview connection: the room list, then the messages of the room it watches. */
        private void watch() throws IOException {
            sendRooms();
            while (true) {
                byte op = in.readByte();
                if (op == 12) {
                    return;
                }
                if (op == 11) {
                    int id = in.readInt();
                    synchronized (ChatServer.this) {
                        for (Room room : rooms.values()) {
                            room.watchers.remove(this);
                        }
                        Room room = rooms.get(Integer.valueOf(id));
                        if (room != null) {
                            room.watchers.add(this);
                        }
                    }
                }
            }
        }

        private void login(byte op) throws IOException {
            String name = in.readUTF();
            String password = op == 9 ? in.readUTF() : null;
            boolean ok;
            synchronized (ChatServer.this) {
                ok = name.trim().length() > 0 && find(name) == null
                        && (password == null || password.equals(moderatorPassword));
                if (ok) {
                    nick = name;
                    moderator = password != null;
                    clients.add(this);
                }
            }
            synchronized (out) {
                out.writeBoolean(ok);
                if (ok) {
                    sendRooms();
                }
                out.flush();
            }
            while (ok) {
                byte cmd = in.readByte();
                switch (cmd) {
                case 1:
                    join(in.readInt());
                    break;
                case 2:
                case 6:
                    leave(in.readInt());
                    break;
                case 4: {
                    in.readUTF();
                    byte kind = in.readByte();
                    int target = in.readInt();
                    String text = in.readUTF();
                    relay(target, kind, text);
                    break;
                }
                case 5:
                    silence(in.readUTF());
                    break;
                case 8:
                    openPrivate(in.readUTF());
                    break;
                default:
                    return;
                }
            }
        }

        private void sendRooms() throws IOException {
            synchronized (out) {
                List<Room> open = new ArrayList<Room>();
                synchronized (ChatServer.this) {
                    for (Room room : rooms.values()) {
                        if (!room.isPrivate) {
                            open.add(room);
                        }
                    }
                }
                out.writeInt(open.size());
                for (Room room : open) {
                    out.writeInt(room.id);
                    out.writeUTF(room.name);
                }
                out.flush();
            }
        }

        private void join(int id) throws IOException {
            Room room;
            List<String> users = new ArrayList<String>();
            synchronized (ChatServer.this) {
                room = rooms.get(Integer.valueOf(id));
                if (room != null && !room.members.contains(this)) {
                    for (Client c : room.members) {
                        users.add(c.nick);
                    }
                } else {
                    room = null;
                }
            }
            synchronized (out) {
                out.writeByte(3);
                out.writeBoolean(room != null);
                if (room != null) {
                    out.writeInt(room.id);
                    out.writeUTF(room.topic);
                    out.writeInt(users.size());
                    for (String user : users) {
                        out.writeUTF(user);
                    }
                }
                out.flush();
            }
            if (room != null) {
                broadcast(room, nick, (byte) 0, "");
                synchronized (ChatServer.this) {
                    room.members.add(this);
                }
            }
        }

        private void leave(int id) {
            Room room;
            synchronized (ChatServer.this) {
                room = rooms.get(Integer.valueOf(id));
                if (room == null || !room.members.remove(this)) {
                    return;
                }
            }
            broadcast(room, nick, (byte) 1, "");
        }

        private void leaveAll() {
            List<Room> joined = new ArrayList<Room>();
            synchronized (ChatServer.this) {
                clients.remove(this);
                for (Room room : rooms.values()) {
                    room.watchers.remove(this);
                    if (room.members.contains(this)) {
                        joined.add(room);
                    }
                }
            }
            for (Room room : joined) {
                leave(room.id);
            }
        }

        private void relay(int target, byte kind, String text) {
            Room room;
            synchronized (ChatServer.this) {
                room = rooms.get(Integer.valueOf(target));
                if (room == null || !room.members.contains(this) || room.silenced.contains(this)) {
                    return;
                }
            }
            broadcast(room, nick, kind, text);
        }

        /** A moderator silences a user in each public room both are in. */
        private void silence(String user) {
            if (!moderator) {
                return;
            }
            Client other;
            List<Room> shared = new ArrayList<Room>();
            synchronized (ChatServer.this) {
                other = find(user);
                if (other == null) {
                    return;
                }
                for (Room room : rooms.values()) {
                    if (!room.isPrivate && room.members.contains(this) && room.members.contains(other)) {
                        room.silenced.add(other);
                        shared.add(room);
                    }
                }
            }
            for (Room room : shared) {
                other.message(nick, (byte) 5, room.id, "");
            }
        }

        private void openPrivate(String user) throws IOException {
            Client other;
            Room room;
            synchronized (ChatServer.this) {
                other = find(user);
                if (other == null || other == this) {
                    return;
                }
                room = new Room(nextId, nick + " - " + user, true);
                rooms.put(Integer.valueOf(nextId++), room);
                room.members.add(this);
                room.members.add(other);
            }
            openWindow(user, room.id);
            other.openWindow(nick, room.id);
        }

        void openWindow(String title, int id) throws IOException {
            synchronized (out) {
                out.writeByte(7);
                out.writeUTF(title);
                out.writeInt(id);
                out.flush();
            }
        }

        void message(String name, byte kind, int target, String text) {
            try {
                synchronized (out) {
                    out.writeByte(4);
                    out.writeUTF(name);
                    out.writeByte(kind);
                    out.writeInt(target);
                    out.writeUTF(text);
                    out.flush();
                }
            } catch (IOException e) {
            }
        }
    }

    private Client find(String nick) {
        for (Client c : clients) {
            if (nick.equals(c.nick)) {
                return c;
            }
        }
        return null;
    }

    private void broadcast(Room room, String name, byte kind, String text) {
        List<Client> to = new ArrayList<Client>();
        synchronized (this) {
            to.addAll(room.members);
            to.addAll(room.watchers);
        }
        for (Client c : to) {
            c.message(name, kind, room.id, text);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7077;
        String password = args.length > 1 ? args[1] : "moderator";
        String[] names = args.length > 2 ? java.util.Arrays.copyOfRange(args, 2, args.length) : new String[] {"Lobby", "Webdesign"};
        ChatServer server = new ChatServer(port, password, names);
        System.out.println("chat server on port " + server.getPort());
        server.run();
    }
}
