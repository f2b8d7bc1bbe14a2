/*
 * Two parallel Vectors of names and values kept at matching indexes. They are read from and
 * written to a binary stream as an int count followed by UTF name and value pairs, and copy builds
 * a new list of the same pairs.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public final class NameValueList
{

	public Vector names;

	public Vector values;



	public NameValueList()
	{
		names = new Vector();
		values = new Vector();
	}

	public NameValueList(DataInput in) throws IOException
	{
		int pairCount = in.readInt();
		names = new Vector(pairCount);
		values = new Vector(pairCount);
		for (int i = 0; i < pairCount; ++i)
		{
			names.add(in.readUTF());
			values.add(in.readUTF());
		}
	}

	public final void write(DataOutput out) throws IOException
	{
		int size = names.size();
		out.writeInt(size);
		for (int i = 0; i < size; ++i)
		{
			// Both vectors must hold at least names.size() entries; each entry is written through
			// its toString.
			out.writeUTF(names.get(i).toString());
			out.writeUTF(values.get(i).toString());
		}
	}

	public final NameValueList copy()
	{
		NameValueList result = new NameValueList();
		int size = names.size();
		for (int i = 0; i < size; ++i)
		{
			result.names.add(new String(names.get(i).toString()));
			result.values.add(new String(values.get(i).toString()));
		}
		return result;
	}

}
