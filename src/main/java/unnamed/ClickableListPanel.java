/*
 * A table-cell editor that shows a fixed text label with a clickable icon on its right; pressing
 * the icon opens a ListEditDialog. setValue2 stores the incoming list and passes it to the dialog,
 * and getValue3 returns that stored reference.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class ClickableListPanel extends NoRepaintPanel implements MouseListener, ValueEditor {

	private CellEditorControl source;
	private JLabel label;
	private JLabel button;
	private ListEditDialog popup;
	/**
	 * Null until setValue2 runs. The cast in setValue2 fails if the value is not an ArrayList.
	 */
	private ArrayList items;
	
	public ClickableListPanel(final CellEditorControl source) {
		super(new BorderLayout());
		
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		
		this.source = source;
		
		button = CallLabel.createLabel();
		button.addMouseListener(this);
		
		label = new JLabel(Messages.messages[46]);
		add(label, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
		
		popup = new ListEditDialog(this.source, AppResources.mainWindow);
	}

	/**
	 * Reacts on press, not on click, so the dialog opens as soon as the button goes down anywhere
	 * on the icon label.
	 */
	public final void mousePressed(final MouseEvent e) {
		popup.show();
	}

	public final void mouseExited(final MouseEvent e) { }

	public final void mouseEntered(final MouseEvent e) { }

	public final void mouseReleased(final MouseEvent e) { }

	public final void mouseClicked(final MouseEvent e) { }

	public final Component getComponent() {
		return this;
	}

	public final void setValue2(final Object value) {
		items = (ArrayList)value;
		popup.setItems(items);
	}

	public final Object getValue3() {
		return items;
	}
	
}
