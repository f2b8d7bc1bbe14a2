/*
 * Lets the user pick a document element by clicking. The arrow button registers this object as the
 * global pick handler and switches the view to mode 3; the pick then arrives in handleItem, which
 * restores mode 0, shows the element's text and reports to the callback dialog. onRequest sets the
 * selection from a stored reference instead, and getValue turns the selection back into one.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class IntField extends JPanel
implements ActionListener, PickHandler, ConstantTable {

	private OptionsDialog3 callback;
    private byte mode;
    private ImageButton arrowIcon;
    private JLabel label;
    public ComponentModel selected;
	
	public IntField(OptionsDialog3 callback, byte mode) {
		super(new BorderLayout(5, 0));
		this.callback = callback;
		this.mode = mode;

		arrowIcon = new ImageButton("arrow.gif", this);
		label = new JLabel(Messages.messages[94]);

		add(arrowIcon, "West");
		add(label, "Center");
    }

	// starts picking an element; the result arrives in handleItem
	public final void actionPerformed(ActionEvent event) {
		AppResources.pickHandler = this;
		// The mode given to the constructor is passed on here, so each field can restrict what
		// kind of element may be picked.
		DocumentManager.selectFlag(mode);
		AppContext.viewModeController.setMode((byte) 3);
	}

	public final void handleItem(ComponentModel element) {
		// The handler is cleared and the view reset before the callback runs, so later clicks no
		// longer reach this field.
		AppResources.pickHandler = null;
		AppContext.viewModeController.setMode((byte) 0);
		setSelected(element);
		callback.bringToFront(element, this);
	}

	public final void onRequest(ActionSettings element) {
		// If the document finds no object for the reference, setSelected gets null and the label
		// falls back to its default text.
		setSelected(DocumentManager.getCurrentDocument().findObject(element));
	}

	public final void setSelected(ComponentModel element) {
		selected = element;
		if (element == null) {
			label.setText(Messages.messages[94]);
		}
		else
			label.setText(element.getString(code3));
	}

	/**
	 * The ref of the picked element, or an empty ref when none is picked.
	 */
	public final ActionSettings getValue() {
		return selected != null ? selected.getItemType(code1).copy() : new ActionSettings(false);
	}
}
