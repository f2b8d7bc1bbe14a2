/*
 * Builds an internal chat window for one channel, with a message area, an optional sidebar, a text
 * field, four emoticon buttons and a send button. Pressing Enter or send wraps the field's text
 * into a ChatMessage carrying the user's nickname and channelId and hands it to
 * editorSettings.sendMessage; incoming text arrives through appendMessage. The constructor shows
 * the frame, adds any welcome text and then passes the frame to emoticonBorderPanel.showFrame.
 * Closing the frame calls closeRoomWindow first, then hides and disposes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
* Enthält den MessageArea zum Anzeigen der Nachrichten sowie die nötigen
* Bedienelemente.
*/
public final class ChatFrame extends JInternalFrame implements ActionListener, InternalFrameListener
{
	public TextMenuPanel sidebar;

	private MessageArea messageArea;
	private JTextField inputField;
	private JButton sendButton;

	public boolean withSidebar;
	public int channelId;

	public ChatFrame(String title, String welcomeMessage, boolean withSidebar, int channelId)
	{
		super(title, true, true, false, true);

		this.withSidebar = withSidebar;
		this.channelId = channelId;

		// The sidebar is always created, so the field is set even when it is not shown, but it is
		// added to the layout only when withSidebar is set.
		sidebar = new TextMenuPanel();
		messageArea = new MessageArea();

		JPanel contentPanel = ImageResources.createWhitePanel(new BorderLayout(5, 0));

		if(withSidebar)
		{
			contentPanel.add(sidebar, BorderLayout.WEST);
		}

		contentPanel.add(messageArea, BorderLayout.CENTER);

		inputField = new JTextField();
		inputField.addActionListener(this);
		sendButton = new JButton("Senden");
		sendButton.addActionListener(this);

		JPanel emoticonPanel = ImageResources.createWhitePanel(new GridLayout(1, 4, 2, 0));
		emoticonPanel.add(new EmoticonButton(":-)", ImageResources.image1));
		emoticonPanel.add(new EmoticonButton(":-|", ImageResources.image2));
		emoticonPanel.add(new EmoticonButton(":-(", ImageResources.image4));
		emoticonPanel.add(new EmoticonButton(";-)", ImageResources.image3));

		JPanel left = ImageResources.createWhitePanel(new BorderLayout(5, 0));
		left.add(inputField, BorderLayout.CENTER);
		left.add(emoticonPanel, BorderLayout.EAST);

		JPanel bottomPanel = ImageResources.createWhitePanel(new BorderLayout(5, 0));
		bottomPanel.add(new JLabel("Nachricht:"), BorderLayout.WEST);
		bottomPanel.add(left, BorderLayout.CENTER);
		bottomPanel.add(sendButton, BorderLayout.EAST);

		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.setBackground(Color.white);
		panel.setLayout(new BorderLayout(0, 5));
		panel.add(contentPanel, BorderLayout.CENTER);
		panel.add(bottomPanel, BorderLayout.SOUTH);
		setContentPane(panel);

		if(withSidebar)
		{
			// The extra 100 pixels of width leave room for the sidebar at the west edge.
			setSize(400, 300);
		}
		else
		{
			setSize(300, 300);
		}

		addInternalFrameListener(this);

		// The frame is visible before the welcome text is added and before the chat panel puts it
		// into the main window.
		show();

		if(welcomeMessage != null && welcomeMessage.length() > 0)
		{
			// The welcome text is shown with an empty name and message type 3.
			messageArea.append("", welcomeMessage, (byte)3);
		}

		AppResources.emoticonBorderPanel.showFrame(this);
	}

	/**
	* Deaktiviert das Textfeld und den Sendebutton.
	*/
	public final void disableInput()
	{
		inputField.setEnabled(false);
		sendButton.setEnabled(false);
	}

	/**
	* Sendet eine ChatMessage, wenn ein Text im Textfeld eingegeben wurde.
	*/
	public final void actionPerformed(ActionEvent ae)
	{
		String message;

		// Only an empty field is skipped; text made only of spaces is still sent. The field is
		// cleared before sending and refocused afterwards, so the next message can be typed at
		// once.
		if((message = inputField.getText()).length() > 0)
		{
			inputField.setText("");

			// The message is built from the nickname, the fixed value 2, this frame's channelId
			// and the text.
			ImageResources.editorSettings.sendMessage(new ChatMessage(ImageResources.editorSettings.nickname,
					2, channelId, message));

			inputField.requestFocus();
		}
	}

	public final void internalFrameDeactivated(InternalFrameEvent e)
	{
	}

	public final void internalFrameOpened(InternalFrameEvent e)
	{
	}

	public final void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	public final void internalFrameActivated(InternalFrameEvent e)
	{
	}

	/**
	* Meldet diesen Frame ab und schließt ihn.
	*/
	public final void internalFrameClosing(InternalFrameEvent e)
	{
		// closeRoomWindow receives the frame while it is still visible and not yet disposed.
		ImageResources.editorSettings.closeRoomWindow(this);
		setVisible(false);
		dispose();
	}

	public final void internalFrameIconified(InternalFrameEvent e)
	{
	}

	public final void internalFrameClosed(InternalFrameEvent e)
	{
	}

	public final void appendMessage(String name, String message, byte type)
	{
		// Each appended message also moves keyboard focus back to the input field.
		messageArea.append(name, message, type);
		inputField.requestFocus();
	}

	/**
	 * A fixed 18x18 component that draws its icon at offset 1,1 and inserts its emoticon text into
	 * the input field on mouse press rather than on click.
	 */
	final class EmoticonButton extends JComponent implements MouseListener
	{
		private Dimension size = new Dimension(18, 18);
		private String emoticon;
		private Image icon;

		public EmoticonButton(String emoticon, Image icon)
		{
			this.emoticon = emoticon;
			this.icon = icon;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			addMouseListener(this);
		}

		public final void mousePressed(MouseEvent e)
		{
			int pos = inputField.getCaretPosition();
			String text = inputField.getText();
			// Inserts at the caret and moves the caret past the insert: with text "hi" and the
			// caret at 2, pressing :-) gives "hi:-)" with the caret at 5.
			inputField.setText(text.substring(0, pos) + emoticon + text.substring(pos));
			inputField.setCaretPosition(pos + emoticon.length());
		}

		public final void mouseReleased(MouseEvent e)
		{
		}

		public final void mouseClicked(MouseEvent e)
		{
		}

		public final void mouseExited(MouseEvent me)
		{
		}

		public final void mouseEntered(MouseEvent me)
		{
		}

		public final void paint(Graphics g)
		{
			g.drawImage(icon, 1, 1, this);
		}

		/**
		 * getSize and getPreferredSize both return the same 18x18 Dimension, so layouts give the
		 * button that size whatever the icon's own size.
		 */
		public final Dimension getSize()
		{
			return size;
		}

		public final Dimension getPreferredSize()
		{
			return size;
		}
	}
}
