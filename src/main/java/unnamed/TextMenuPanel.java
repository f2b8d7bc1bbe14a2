package unnamed;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Hover list of users with a popup. The item text is saved at refreshSelection time so actionPerformed
 * can act on it.
 */
public final class TextMenuPanel extends JComponent implements ActionListener, SelectionListener {

	public ScrollableItemList editor;
	private JPopupMenu menu;
	private JMenuItem copyItem;
	private JMenuItem pasteItem;
	private JMenuItem propertiesItem;
	private String text;
	
	public TextMenuPanel() {
		setFocusable(false);
		
		editor = new ScrollableItemList(ScrollableItemList.HOVER_MODE, this, null);
		setLayout(new GridLayout(1, 1));
		add(editor);
		copyItem = new JMenuItem(StringResources.labels[0]);
		copyItem.addActionListener(this);
		pasteItem = new JMenuItem(StringResources.labels[1]);
		pasteItem.addActionListener(this);
		propertiesItem = new JMenuItem(StringResources.labels[2]);
		
		menu = new JPopupMenu();
		menu.add(copyItem);
		menu.add(pasteItem);
		menu.addSeparator();
		menu.add(propertiesItem);
	}

	/**
	 * menu is null until the constructor builds it. An earlier UI update only reaches the
	 * superclass.
	 */
	public final void updateUI() {
		if (menu != null) {
			menu.updateUI();
		}
		super.updateUI();
	}
	
	public final void refreshSelection(final Object item, final Rectangle rect) {
		text = item.toString();
		// The first item is disabled for entries starting with the fixed support prefix and for
		// the user's own nickname; the second needs a moderator login.
		final boolean copyEnabled = !text.startsWith("Acme Widgets Support") && !text.equals(ImageResources.editorSettings.nickname);
		copyItem.setEnabled(copyEnabled);
		pasteItem.setEnabled(ImageResources.editorSettings.passwordLogin);
		// Opens at the editor's left edge, just below the row rectangle.
		menu.show(editor, 0, rect.y + rect.height);
	}

	public final void actionPerformed(final ActionEvent e) {
		if (e.getSource().equals(copyItem)) {
			ImageResources.editorSettings.sendChat(text);
		}
		else {
			if (e.getSource().equals(pasteItem)) {
				ImageResources.editorSettings.sendTopic(text);
			}
		}
	}
	
}
