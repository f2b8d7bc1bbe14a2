/*
 * Removes the selected slot's frame from the owning dialog's canvas and the slot from its list. It
 * then selects the last remaining slot, or clears the selection when none remain.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class DeleteAction extends AbstractAction
{
	private RectangleSequenceDialog owner;
	
	public DeleteAction(RectangleSequenceDialog nOwner)
	{
		super("",	AppContext.IconLoader.loadIcon("delete_small.gif"));
		owner = nOwner;
	}

	public void actionPerformed(ActionEvent event)
	{
		if (owner.selected != null)
		{
			owner.canvas.remove(owner.selected.editor);
			owner.items.remove(owner.selected);
			if (owner.items.size() > 0)
				owner.selectItem((LayoutSlot)
					owner.items.get(owner.items.size() - 1), true);
			else
				owner.selectItem(null, false);
	  }
	}
}
