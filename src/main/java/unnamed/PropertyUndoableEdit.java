package unnamed;

import java.util.ArrayList;

/**
* Objekt für Rückgängigaktionen von Komponenten.
*/
public final class PropertyUndoableEdit extends AbstractEdit
{
	/**
	 * In single-value mode oldValues.get(i) holds the old value for targets.get(i), so oldValues
	 * needs at least targets.size entries.
	 */
	private ComponentModelList targets;
	private Object key;
	private Object newValue;
	/**
	 * When true, targets, key and newValue stay null and only oldValues is used, holding
	 * ItemSnapshot objects.
	 */
	private boolean batch;

	private ArrayList oldValues;
	
	/**
	* Konstruktor für Einzelwertänderungen.
	* @param targets Array mit Komponenten im ComponentModel-Format.
	* @param key Schlüssel des Attributs.
	* @param oldValues Array mit den alten Attributwerten.
	* @param newValue Neuer Attributwert für alle Komponenten.
	*/
	public PropertyUndoableEdit(ComponentModelList targets, Object key, ArrayList oldValues, Object newValue)
	{
		this.targets = targets;
		this.key = key;
		this.oldValues = oldValues;
		this.newValue = newValue;
		batch = false;
	}

	/**
	* Konstruktor für Mehrwertänderungen. In diesem Fall steckt alles in den
	* übergebenen ItemSnapshots.
	* @param oldValues Array mit ItemSnapshots.
	*/
	public PropertyUndoableEdit(ArrayList oldValues)
	{
		this.oldValues = oldValues;
		batch = true;
	}
	
	/**
	* Schreibt den alten Attributwert in die Komponente zurück.
	*/
	public final void undo()
	{
		super.undo();
		
		if(batch)
		{
			for(int i = 0; i < oldValues.size(); i++)
			{
				ItemSnapshot snap = (ItemSnapshot)oldValues.get(i);
				
				// items.get(j) pairs with addedItems.get(j) here and with removedItems.get(j) in
				// redo, so both lists need at least items.size() entries.
				for(int j = 0; j < snap.items.size(); j++)
				{
					snap.item.setPropertyAndNotify(snap.items.get(j), snap.addedItems.get(j));
				}
				
				snap.item.syncViewBounds();
				snap.item.detach();
			}
		}
		else
		{
			for(int i = 0; i < targets.size; i++)
			{
				AppContext.arrangeActions.applyProperty(targets.get(i), key, oldValues.get(i));
			}
		}

		// Runs once after all values are written, in both modes.
		AppResources.selectionPanel.updateSelection();
	}

	/**
	* Aktiviert den neuen Attributwert.
	*/
	public final void redo()
	{
		super.redo();
		
		if(batch)
		{
			for(int i = 0; i < oldValues.size(); i++)
			{
				ItemSnapshot snap = (ItemSnapshot)oldValues.get(i);
				for(int j = 0; j < snap.items.size(); j++)
				{
					snap.item.setPropertyAndNotify(snap.items.get(j), snap.removedItems.get(j));
				}
				
				snap.item.syncViewBounds();
				snap.item.detach();
			}
		}
		else
		{
			for(int i = 0; i < targets.size; i++)
			{
				AppContext.arrangeActions.applyProperty(targets.get(i), key, newValue);
			}
		}

		AppResources.selectionPanel.updateSelection();
	}

	/**
	* Gibt den Namen dieser Änderung zurück (Prop).
	*/
	public final String getPresentationName()
	{
		return "Prop";
	}

	/**
	* Übergibt die angegebene Komponente an alle betroffenen Einträge.
	*/
	public final void applyTo(ComponentModel component)
	{
		if(batch)
		{
			for(int i = 0; i < oldValues.size(); i++)
			{
				ItemSnapshot snap = (ItemSnapshot)oldValues.get(i);
				// Every snapshot gets the component, not just the first.
				snap.replaceItem(component);
			}
		}
		else
		{
			targets.replace(component);
		}
	}

	public final void die()
	{
		super.die();
		
		// targets is null for edits built with the batch constructor.
		if(targets != null)
		{
			targets.clear();
		}
		key = null;
		newValue = null;
		oldValues.clear();
	}
}
