/*
 * View with no layout manager that hosts up to four handles in slots 0 to 3. It shows only the
 * handle whose slot equals the model's byte under activeKey and forwards child additions to that
 * handle. bind creates the slot array, and addListener must come before addHandle so each handle
 * gets the stored mouse listener. onData re-runs updateVisibility when the data it receives equals
 * activeKey.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;

import javax.swing.event.MouseInputListener;

public final class HandleLayerPanel extends ElementView
{
	// property keys, under the names this class gives them
	private static final Integer widthKey = code7, heightKey = code8, activeKey = code63;

	public ContextMenuListener[] handles;
	private MouseInputListener mouseListener;

	public HandleLayerPanel(ComponentModel model)
	{
		super(model);
		active = false;
		setLayout(null);
	}

	public void bind(ComponentModel model)
	{
		super.bind(model);
		handles = new ContextMenuListener[4];
	}

	public void addListener(MouseInputListener listener)
	{
		mouseListener = listener;
	}

	/**
	 * Returns 1 if any handle reports cursor type 1, otherwise 0.
	 */
	public byte getCursorType()
	{
		for (int i = 0; i < handles.length; i++)
		{
			if (handles[i] != null && handles[i].getCursorType() == 1)
				return 1;
		}

		return 0;
	}

	public void setCursor(Cursor c)
	{
		super.setCursor(c);

		for (int i = 0; i < handles.length; i++)
		{
			if (handles[i] != null)
				handles[i].setCursor(c);
		}
	}

	public void setBorderStyle(byte style)
	{
		if (borderStyle != style)
		{
			borderStyle = style;

			if (owner != null)
				owner.refresh();

			// Style 0 resets the mode of every present handle to 0.
			if (borderStyle == 0)
			{
				for (int i = 0; i < 4; i++)
					if (handles[i] != null)
						handles[i].setMode((byte) 0);
			}
		}
	}

	public void addHandle(ContextMenuListener handle, byte side)
	{
		handle.addMouseListener(mouseListener);
		handle.addMouseMotionListener(mouseListener);
		handles[side] = handle;
		add(handle);
		updateVisibility();
	}

	public ContextMenuListener removeHandle(byte side)
	{
		// Only the component is removed; the slot keeps its reference, so the handle is still
		// returned and still seen by the other methods.
		remove(handles[side]);
		return handles[side];
	}

	public void onBoundsSet(Rectangle bounds)
	{
		for (int i = 0; i < handles.length; i++)
		{
			if (handles[i] != null)
			{
				handles[i].model.setIntProperty(widthKey, bounds.width);
				handles[i].model.setIntProperty(heightKey, bounds.height);
				handles[i].model.syncViewBounds();
				handles[i].model.detach();
			}
		}
	}

	public void onData(Object data)
	{
		if (data.equals(activeKey))
			updateVisibility();
	}

	public void updateVisibility()
	{
		byte current = model.getByte(activeKey);

		for (int i = 0; i < handles.length; i++)
		{
			if (handles[i] != null)
			{
				if (i == current)
				{
					handles[i].setVisible(true);
				}
				else
				{
					if (handles[i].getCursorType() == 1)
						handles[i].setMode((byte) 0);

					handles[i].setVisible(false);
				}
			}
		}
	}

	public ContextMenuListener getActiveHandle()
	{
		// A model byte outside 0 to 3 throws ArrayIndexOutOfBoundsException, and an empty slot
		// returns null.
		return handles[model.getByte(activeKey)];
	}

	public void notifyChildAdded(int index, int order, Component child)
	{
		ContextMenuListener handle;

		if ((handle = getActiveHandle()) != null)
			handle.notifyChildAdded(index, order, child);
	}
}
