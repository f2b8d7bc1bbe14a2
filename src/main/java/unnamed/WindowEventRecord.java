/*
 * Macro step that stores a window's event id, bounds and class name. It writes them to a data
 * stream, and on playback it applies the bounds by way of MacroStep.applyBounds.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class WindowEventRecord extends MacroStep
{
	public Rectangle bounds;
	public String windowClass;
	
	public WindowEventRecord(WindowEvent event, Rectangle bounds)
	{
		this.order = event.getID();
		this.bounds = bounds;
		this.windowClass = event.getWindow().getClass().getName();
	}
	
	public WindowEventRecord(DataInput in) throws IOException
	{
		// Reading starts at the event id, so the leading 4 that write emits must be consumed
		// before this constructor is called.
		order = in.readInt();
		bounds = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
		windowClass = in.readUTF();
	}
	
	public final void play(Robot robot)
	{
		try
		{
			MacroStep.applyBounds(bounds, windowClass);
		}
		catch (Exception e)
		{
			// Errors are printed, and playback of this step ends without throwing.
			e.printStackTrace();
		}
	}
	
	public final void write(DataOutput out) throws IOException
	{
		// The same seven values are written in the order the DataInput constructor reads them,
		// after this leading marker.
		out.writeInt(4);
		out.writeInt(order);
		out.writeInt(bounds.x);
		out.writeInt(bounds.y);
		out.writeInt(bounds.width);
		out.writeInt(bounds.height);
		out.writeUTF(windowClass);
	}
}
