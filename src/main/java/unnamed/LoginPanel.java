/*
 * Swing client panel for a chat server that switches through a CardLayout between a nickname login
 * card, a nickname-plus-password card and a room list card. A login starts a LoginThread on its
 * own socket that sends the credentials and reads a boolean. When the boolean is true, that thread
 * shows the room card and loops, opening ChatFrame windows kept in roomWindows by channel id and
 * routing messages to them, until moderator mode goes off. Each time moderator mode is switched
 * off, a RoomThread opens a second socket that lists rooms under the login form and shows the
 * selected room's messages. Writes lock the owning thread's output stream, because the event
 * thread and the reader threads share it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class LoginPanel extends JPanel implements ActionListener, KeyListener, SelectionListener {



	/**
	 * The card panel holds three cards, named C_LOGIN, C_MODERATOR_LOGIN and C_ROOMS.
	 */
	private CardLayout cardLayout;
	private JPanel cardPanel;

	/**
	 * Replaced by whichever thread last read a room list; index lookups assume it matches the list
	 * that thread filled in the same order.
	 */
	private Vector rooms;

	/**
	 * Null when no room reader runs; set by setModeratorMode, cleared by that method or by the
	 * thread itself when it ends while still stored.
	 */
	public RoomThread roomThread;
	/**
	 * Set when a login starts and cleared at the end of its run; closeRoomWindow and the send
	 * methods write through its output stream.
	 */
	public LoginThread loginThread;

	private String host;
	private int port;

	/**
	 * Keeps LoginThread's packet loop alive; the loop checks it after each handled packet.
	 */
	private boolean moderator = false;
	/**
	 * Chosen by which control fired the login; LoginThread reads it to pick the password request
	 * or the plain one.
	 */
	public boolean passwordLogin = false;

	/**
	 * Open ChatFrames keyed by Integer channel id; LoginThread fills it and closeRoomWindow
	 * removes entries.
	 */
	private Hashtable roomWindows;


	private ScrollableItemList imageView;	// nimmt alle verfügbaren Chaträume auf
	private JButton enterRoomButton;		// betritt einen Chatraum
	private JButton logoutButton;
	private JPanel roomsCard;				// besteht aus der RaumImage und den Buttons

	private JLabel statusLabel;				// gibt Statusbezeichnungen an

	private JTextField nickField;			// der Nick für den normalen Login
	private JTextField modNickField;		// der Nick für einen Moderator
	private JTextField passwordField;		// das Passwort für einen Moderator
	private JButton loginButton;
	private JButton modLoginButton;

	private JPanel loginCard;				// besteht aus dem Nickfeld und dem Button
	private JPanel moderatorCard;			// besteht aus dem NickFeld und dem Passwortfeld

	public String nickname = "";			// der Name des Clients

	/**
	 * Built by the first RoomThread instance and reused by every later one.
	 */
	private JPanel roomPanel;
	private ScrollableItemList roomList;
    private MessageArea userList;


	
	public LoginPanel(String host, int port) {
		this.host = host;
		this.port = port;

		// ****************************************************************************************************

		nickField = new JTextField();
		nickField.addActionListener(this);
		nickField.addKeyListener(this);

		loginButton = new JButton("Login");
		loginButton.addActionListener(this);

		// Layout 1: Login

			JPanel layout1 = ImageResources.createWhitePanel(new BorderLayout(5, 0));
			layout1.add(new JLabel("Nickname:"), BorderLayout.WEST);
			layout1.add(nickField, BorderLayout.CENTER);
			layout1.add(loginButton, BorderLayout.EAST);



		// zeigt das Login-Formular an
		loginCard = ImageResources.createWhitePanel(new BorderLayout(0, 10));
		loginCard.add(layout1, BorderLayout.SOUTH);

		// ****************************************************************************************************


		// Felder für den Moderator-Login
		modNickField = new JTextField();
		modNickField.addKeyListener(this);

		passwordField = new JTextField();
		passwordField.addKeyListener(this);



		modLoginButton = new JButton("Login");
		modLoginButton.addActionListener(this);



		// Layout 1: Nickname

			JPanel layout2 = ImageResources.createWhitePanel(new BorderLayout(5, 0));
			layout2.add(new JLabel("Nickname:"), BorderLayout.WEST);
			layout2.add(modNickField, BorderLayout.CENTER);


		// Layout 2: Passwort

			JPanel layout3 = ImageResources.createWhitePanel(new BorderLayout(5, 0));
			layout3.add(new JLabel("Passwort:"), BorderLayout.WEST);
			layout3.add(passwordField, BorderLayout.CENTER);
			layout3.add(modLoginButton, BorderLayout.EAST);


		// Layout 3: beide Zeilen

			JPanel layout4 = ImageResources.createWhitePanel(new GridLayout(2, 1, 0, 5));
			layout4.add(layout2);
			layout4.add(layout3);


		// Für Moderatoren
		moderatorCard = ImageResources.createWhitePanel(new BorderLayout());
		// The empty filler in CENTER pushes the two form rows to the bottom of the card.
		moderatorCard.add(ImageResources.createWhitePanel(null), BorderLayout.CENTER);
		moderatorCard.add(layout4, BorderLayout.SOUTH);

		// ****************************************************************************************************

		imageView = new ScrollableItemList(ScrollableItemList.SELECT_MODE, null, AppContext.IconLoader.loadImage("http_board.jpg"));

		enterRoomButton = new JButton("Raum betreten");
		enterRoomButton.addActionListener(this);

		logoutButton = new JButton("Logout");
		logoutButton.addActionListener(this);

		// Layout 1: Buttons

			JPanel layout5 = ImageResources.createWhitePanel(new BorderLayout(5, 0));
			layout5.add(enterRoomButton, BorderLayout.WEST);
			layout5.add(ImageResources.createWhitePanel(null), BorderLayout.CENTER);
			layout5.add(logoutButton, BorderLayout.EAST);


		// für die Moderatoren
		roomsCard = ImageResources.createWhitePanel(new BorderLayout(0, 5));
		roomsCard.add(imageView, BorderLayout.CENTER);
		roomsCard.add(layout5, BorderLayout.SOUTH);

		// ****************************************************************************************************


		statusLabel = new JLabel() {
			{
				// Two pixels of top padding leave room for the separator line that paint draws at
				// y = 0.
				setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
			}

			// The line is drawn after the normal paint so the label's own painting cannot cover
			// it.
			public final void paint(Graphics g) {
				super.paint(g);

				g.setColor(AppResources.themeSettings.frameColor);
				g.drawLine(0, 0, getSize().width, 0);
		    }
		};

		// die oberste JPanel; enthält alle möglichen Karten
		cardLayout = new CardLayout();
		cardPanel = ImageResources.createWhitePanel(cardLayout);
			cardPanel.add(loginCard, "C_LOGIN");
			cardPanel.add(moderatorCard, "C_MODERATOR_LOGIN");
			cardPanel.add(roomsCard, "C_ROOMS");

		// ****************************************************************************************************

		setBackground(Color.white);
		setLayout(new BorderLayout(0, 5));
		add(cardPanel, BorderLayout.CENTER);

		add(statusLabel, BorderLayout.SOUTH);

		nickField.requestFocus();

		roomWindows = new Hashtable();
	}
	


	/**
	 * True shows the room card and disconnects any RoomThread. False shows the login card, closes
	 * each open room window (telling the server through closeRoomWindow) and starts a RoomThread
	 * if none is running. Both the event thread and LoginThread call it.
	 */
	public final void setModeratorMode(boolean on) {
		moderator = on;
		setStatus(StringResources.labels[(on) ? 5 : 6]);

		cardLayout.show(cardPanel, (on) ? "C_ROOMS" : "C_LOGIN");

		// Moderator wurde invalidiert, alle bestehenden Fenster schließen
		if (!on) {
			ChatFrame win;
			Enumeration e = roomWindows.elements();

			while (e.hasMoreElements()) {
				win = (ChatFrame)e.nextElement();

				closeRoomWindow(win);
				win.setVisible(false);
				win.dispose();
			}



			// es müssen alle Räume abgerufen werden
			if (roomThread == null) {
				// Only one RoomThread at a time; run() clears roomThread when it ends while still
				// stored, and moderator mode clears it on disconnect, so a new one can be started.
				roomThread = new RoomThread();
				roomThread.start();
			}
		// moderator
		}
		else {


			// Because the field is cleared here, the old thread's run no longer finds itself
			// stored and leaves the field alone.
			if (roomThread != null) {
				roomThread.disconnect();
				roomThread = null;
			}
		}
	}	// setModeratorMode



	/**
	 * Second connection, used while not logged in. It fetches the room list into roomList and
	 * streams the selected room's messages into userList, writing one request byte and reading a
	 * count followed by that many int id and UTF name pairs.
	 */
	public final class RoomThread extends Thread {
	
		/**
		 * Cleared by disconnect; a read that fails once the socket is closed also ends the loop.
		 */
		private boolean running = true;
		/**
		 * Last room requested, so choosing the same room again sends nothing.
		 */
		private RoomEntry selected;

		public Socket socket;
		public DataInputStream input;
		public DataOutputStream output;
	
		{
			// Runs during construction on the creating thread; the shared room UI is added to the
			// login card's CENTER only once.
			if (roomPanel == null) {
				roomList = new ScrollableItemList(ScrollableItemList.SELECT_MODE, LoginPanel.this, null);
			    userList = new MessageArea();

				roomPanel = ImageResources.createWhitePanel(new BorderLayout(5, 0));
				roomPanel.add(roomList, BorderLayout.WEST);
				roomPanel.add(userList, BorderLayout.CENTER);

			// in loginCard dazufügen
				loginCard.add(roomPanel, BorderLayout.CENTER);
			}
	    }
	
	
		public final void run() {
	
			try {
				socket = null;
	
				socket = new Socket(host, port);
				input = new DataInputStream(socket.getInputStream());
				output = new DataOutputStream(socket.getOutputStream());
	
				// A timeout of 0 makes reads block indefinitely, so stopping relies on disconnect
				// closing the socket; no-delay sends small packets at once.
				socket.setSoTimeout(0);
				socket.setTcpNoDelay(true);



				byte header;
	
	
				int rooms;
				// Cleared before refilling so that a restarted thread does not append to the
				// previous list.
				roomList.removeAll();
	
				// Raumdaten holen
				output.writeByte(10);
	
				rooms = input.readInt();
				LoginPanel.this.rooms = new Vector();
	
				// With a count of 2, two id/name pairs are read, and the Vector and roomList
				// receive them in the same order, so index i names the same room in both.
				for (int i = 0;i < rooms;++i) {
					RoomEntry item = new RoomEntry(input.readInt(), input.readUTF());
	
					LoginPanel.this.rooms.addElement(item);
					roomList.addItem(item);
				}


				roomList.setSelectedIndex(0);
	
	
				while (running) {
					// Only header 4 is handled here; any other header byte is skipped without
					// reading a payload.
					switch (header = input.readByte()) {
						// neue Nachricht im gewählten Raum
						case 4: {
							String name = input.readUTF();
							byte mode = input.readByte();
							// The target id is read to keep the stream aligned and then discarded.
							input.readInt();
							String message = input.readUTF();
	
    						userList.append(name, message, mode);
						}
						break;
					}
				}	// while (running)
	
				input.close();
				output.close();
			}
			catch (Exception ex) {
			}
			finally {
			try {
				if (socket != null) {
	    			socket.close();
				}
			}
			catch (Exception e2) {
			}
			}
	
			// Cleared only while this thread is still the stored one, so a newer thread stays reachable.
			if (roomThread == this) {
				roomThread = null;
			}
		}
		
    	
	// Raum ändern; nur aktualisieren, wenn ein anderer Raum gewählt wurde
		public final void selectRoom() {
			// The index comes from roomList but is looked up in rooms, which relies on run filling
			// both together.
			final int idx = roomList.selectedIndex;

		// kein Raum ausgewählt
			if (idx < 0) {
    			return;
			}
    		
			RoomEntry item = (RoomEntry)rooms.elementAt(idx);
	
			if ((selected == null) || (!item.equals(selected))) {
    			selected = item;
    			
    			try {
	    			// The lock keeps this write pair apart from disconnect's writes, and the view
	    			// is cleared first so the new room's messages land in an empty list.
	    			synchronized (output) {
		    			userList.clear();
		
		    			output.writeByte(11);
		    			output.writeInt(item.id);
                    }
    			}
    			catch (Exception ex) {
					ex.printStackTrace();
    			}
			}
		}

		/**
		 * Writes byte 12, closes the socket and clears running, all under the output lock so that
		 * no selectRoom write can fall between them.
		 */
		public final void disconnect() {
			try {
    			synchronized (output) {
	    			output.writeByte(12);

                    socket.close();
    			
    			// Thread Run beenden
    				running = false;
				}
			}
			catch (Exception ex) {
    			ex.printStackTrace();
			}
		}
	// disconnect
	}




	/**
	 * Forgets the window, then tells the login connection byte 2 for a frame with a sidebar or
	 * byte 6 for one without, followed by its channel id. With no login thread, only the map entry
	 * is removed.
	 */
	public final void closeRoomWindow(ChatFrame frame) {
		roomWindows.remove(new Integer(frame.channelId));


	// den Serverthread aufrufen, damit dieser weiß, dass der Client den Raum verläßt
		if (loginThread != null) {
			synchronized (loginThread.output) {
			    try {
			    	loginThread.output.writeByte((frame.withSidebar) ? 2 : 6);
			    	loginThread.output.writeInt(frame.channelId);
				}
			    catch (Exception ex) {
				    ex.printStackTrace();
			    }
			}
		}

	}	// closeRoomWindow




	public final void actionPerformed(ActionEvent ev) {

	// Login
		if (ev.getSource().equals(loginButton) || (ev.getSource().equals(modLoginButton)) || ev.getSource().equals(nickField)) {
			// Only the moderator card's button makes this a password login; Enter in nickField
			// counts as a plain login, and modNickField has no action listener.
			passwordLogin = (ev.getSource().equals(modLoginButton));


			// trimmen
			nickname = (passwordLogin) ? modNickField.getText() : nickField.getText();
			nickname = nickname.trim();

			// A blank nick such as "  " trims to length 0, and no thread starts.
			if (nickname.length() <= 0) {
				return;
			}

			(loginThread = new LoginThread()).start();
		}

	// Log aus
		else if (ev.getSource().equals(logoutButton)) {
			logout();
		}
		

	// einen Raum betreten
		else if (ev.getSource().equals(enterRoomButton)) {
			try {
				// Index into imageView on the room card, whose entries LoginThread added in the
				// same order as rooms.
				final int idx = imageView.selectedIndex;

	    		// kein Raum ausgewählt
	    		if (idx < 0) {
		    		return;
	    		}

			// gibt es schon eine Instanz dieses Raumes oder muß erst eine Verbindung hergestellt werden?
				Hashtable windows = roomWindows;
				RoomEntry item = (RoomEntry)rooms.elementAt(idx);
				Integer integer = new Integer(item.id);

				// Raumfenster existiert bereits, nur Sichtbarkeit aktivieren
				if (windows.containsKey(integer)) {
					ChatFrame win = (ChatFrame)windows.get(integer);

					win.show();
				}
				
				// es muß zuerst ein Fenster erstellt werden
				else {
	    	    	synchronized (loginThread.output) {
						loginThread.output.writeByte(1);
						loginThread.output.writeInt(item.id);
	    	    	}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}	



	/**
	 * Login connection: sends byte 9 with nick and password, or byte 0 with nick, then reads a
	 * boolean. Afterwards it closes the socket, updates the mode and status, and clears
	 * loginThread so that a new login can start.
	 */
	public final class LoginThread extends Thread {
		
		public Socket socket;
		public DataInputStream input;
		public DataOutputStream output;
		
		
		public final void run() {
			socket = null;

			// The marker-file and rejected paths set this false; otherwise the end calls
			// setModeratorMode(false), which also closes room windows and starts a RoomThread.
			boolean disable = true;
			// Set by any exception, but cleared after the finally when moderator is already off,
			// so the failure status shows only when the thread died while moderator mode was still
			// on.
			boolean connectFail = false;
			
			
			try {
				socket = new Socket(host, port);
				input = new DataInputStream(socket.getInputStream());
				output = new DataOutputStream(socket.getOutputStream());

				socket.setSoTimeout(0);
				socket.setTcpNoDelay(true);


				byte header;

				// Takes the nick from the field again, untrimmed, replacing the value set in
				// actionPerformed.
				if (passwordLogin) {
					nickname = modNickField.getText();

					output.writeByte(9);
					output.writeUTF(nickname);
					output.writeUTF(passwordField.getText());
				}
				else {
					nickname = nickField.getText();

					output.writeByte(0);
					output.writeUTF(nickname);		// Nickname
				}

				boolean checkPasswordLogin = input.readBoolean();

				// eingeloggt wurde, jetzt werden die Header Bytes gelesen und interpretiert
				// bis der Socket verlassen wird


				File file = new File("data", "cb");

				// Markierungsdatei vorhanden
				if (file.exists()) {
					// A data/cb file in the working directory stops every later login right after
					// the reply, even an accepted one.
					setStatus(StringResources.labels[10]);
					disable = false;
				}
				else if (checkPasswordLogin) {

					// Switching on stops any RoomThread before the room list is read.
					setModeratorMode(true);


					imageView.removeAll();

					// Daten über alle Räume lesen
					int rooms = input.readInt();
					LoginPanel.this.rooms = new Vector();

					for (int i = 0;i < rooms;++i) {
						RoomEntry item = new RoomEntry(input.readInt(), input.readUTF());

						LoginPanel.this.rooms.addElement(item);
						imageView.addItem(item);
					}



					imageView.setSelectedIndex(0);

					// Runs until moderator is cleared by header 8 or 13, by logout or by another
					// setModeratorMode(false) call; a closed socket ends it through an exception
					// instead.
					while (moderator) {
						switch (header = input.readByte()) {
							// Antwort auf das Betreten eines Raumes
							case 3: {
								// Reply to an enter request. On success, the own nick is added to
								// the received names: a count of 2 with a and b gives [a, b, nick]
								// in a sidebar frame registered under the id.
								boolean state = input.readBoolean();

								if (state) {
									setStatus(StringResources.labels[5]);

									// das Fenster erstellen
									int instanceId = input.readInt();
									String topic = input.readUTF();
									Vector users = new Vector();

									int rooms2 = input.readInt();

									for (int i = 0;i < rooms2;++i) {
										users.addElement(input.readUTF());
									}

									// meinen Nick auch hinzufügen
									users.addElement(nickname);


									ChatFrame frame = new ChatFrame(findRoom(instanceId).name, topic, true, instanceId);

									roomWindows.put(new Integer(instanceId), frame);
									frame.sidebar.editor.setItems(users);
								}
								else {
									setStatus(StringResources.labels[8]);
								}
							}
							break;

							// wird gefeuert, wenn jemand eine Nachricht gesandt hat
							case 4: {
								// die Nachricht ausbauen
								String name = input.readUTF();
								// A known target receives the text, and mode 0, 1 or 5 also adds
								// the user, removes the user or disables input. An unknown
								// negative id goes to the status line, and an unknown non-negative
								// id is dropped.
								byte mode = input.readByte();
								Integer targetId = new Integer(input.readInt());
								String message = input.readUTF();

								// Text zuordnen
								if (roomWindows.containsKey(targetId)) {
									ChatFrame frame = (ChatFrame)roomWindows.get(targetId);
									frame.appendMessage(name, message, mode);

									// Userliste aktualisieren
									switch (mode) {
										case 0:
											frame.sidebar.editor.addItem(name);
											break;

										case 1:
											frame.sidebar.editor.removeItem(name);
											break;

										case 5:
											// Eingabe deaktivieren
											frame.disableInput();
											break;
									}
								}
								// wenn kein Channelfenster existiert, wird angenommen, eine Serverbotschaft vorliegen zu haben
								else if (targetId.intValue() < 0) {
									setStatus(name + ": " + message);
								}
							}
							break;


							// neues Raumfenster ohne Seitenleiste
							case 7: {
								// The frame is created without a sidebar, so closing it sends byte
								// 6 rather than 2.
								String topic = input.readUTF();
								int instanceId = input.readInt();

								ChatFrame frame = new ChatFrame(topic, "", false, instanceId);

								roomWindows.put(new Integer(instanceId), frame);
							}
							break;


							case 8:
								setModeratorMode(false);
								break;

							case 13:
								setModeratorMode(false);

								// Markierungsdatei anlegen
								try {
									// Write errors are ignored, for example when the data
									// directory does not exist.
									FileOutputStream fos = new FileOutputStream(new File("data", "cb"));
									fos.write(0);
									fos.close();
								}
								catch (Exception ex) {
								}
								break;
						}
					}
				}
				else {
					setStatus(StringResources.labels[9]);
					disable = false;
				}


		    	input.close();
		    	output.close();
		    }
		    catch (Exception ex) {
				connectFail = true;
		    }
			finally {
			try {
			    if (socket != null) {
					socket.close();
				}
			}
			catch (Exception e2) {
			}
			}


			if (!moderator) {
				connectFail = false;
			}

			if (disable) {
				setModeratorMode(false);
			}

			if (connectFail) {
				setStatus(StringResources.labels[7]);
			}

	    	// Cleared at the very end, so a new login can start and closeRoomWindow stops writing
	    	// to this connection.
	    	loginThread = null;			
	    }
	}




	/**
	 * Leaves moderator mode first, so room windows are closed while the login stream is still
	 * open. It then closes the login socket so the blocked read fails and run finishes; with no
	 * login thread, the close throws and the trace is printed.
	 */
	public final void logout() {
		setModeratorMode(false);

		try {
			loginThread.socket.close();
		}
		catch (Exception ex) {
		    ex.printStackTrace();
		}
	}






	/**
	 * Ctrl+F1 in nickField shows the moderator card; from modNickField or passwordField it goes
	 * back to the plain login card.
	 */
	public final void keyPressed(KeyEvent ev) {
		int code = ev.getKeyCode();
		int modifiers = ev.getModifiers();

	// F1 + Strg, um von Benutzer auf Moderator zu schalten
		if ((code == KeyEvent.VK_F1) && ((modifiers & InputEvent.CTRL_MASK) != 0)) {
			if (ev.getSource().equals(nickField)) {
				cardLayout.show(cardPanel, "C_MODERATOR_LOGIN");
			}
			else {
				cardLayout.show(cardPanel, "C_LOGIN");
			}
		}
	}	


	public final void keyTyped(KeyEvent ev) {
	}

	public final void keyReleased(KeyEvent ev) {
	}



	
	/**
	 * Registered only on roomList; it forwards a valid selection to the running RoomThread and
	 * ignores source and bounds.
	 */
	public final void refreshSelection(Object source, Rectangle bounds) {
		if (roomThread != null) {
			if (roomList.selectedIndex >= 0) {
				roomThread.selectRoom();
			}
		}
	}	




	public final void setStatus(String text) {
		statusLabel.setText(text);
	}

	/**
	 * Linear search of rooms by id; returns null when no entry matches.
	 */
	public final RoomEntry findRoom(int id) {
		for (int i = 0;i < rooms.size();++i) {
			RoomEntry item = (RoomEntry)rooms.elementAt(i);

			if (item.id == id) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Header 4, sender, kind byte, target id and text, the same layout the reader parses for
	 * incoming header 4; the lock keeps concurrent senders from interleaving fields.
	 */
	public final void sendMessage(ChatMessage msg) {
		synchronized (loginThread.output) {
	    	try {
		    	loginThread.output.writeByte(4);				// Datenpaket Nachricht senden
		    	loginThread.output.writeUTF(msg.name);
		    	loginThread.output.writeByte(msg.kind);
		    	loginThread.output.writeInt(msg.targetId);		// instanceID
		    	loginThread.output.writeUTF(msg.text);
			}
	    	catch (Exception ex) {
		    	ex.printStackTrace();
	    	}
        }
	}	

	public final void sendTopic(String topic) {
		synchronized (loginThread.output) {
	    	try {
		    	loginThread.output.writeByte(5);
		    	loginThread.output.writeUTF(topic);
			}
	    	catch (Exception ex) {
		    	ex.printStackTrace();
	    	}
        }
	}	


	public final void sendChat(String msg) {
		synchronized (loginThread.output) {
	    	try {
		    	loginThread.output.writeByte(8);
		    	loginThread.output.writeUTF(msg);
			}
	    	catch (Exception ex) {
		    	ex.printStackTrace();
	    	}
        }
	}	



}
