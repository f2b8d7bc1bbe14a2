/*
 * Identifies a record by type, id, version and slot, either read from a stream or set directly,
 * and serves as a hash key. Types 20 and 16 form one group keyed by slot alone.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public final class RecordKey
{
	public byte type;
	public int id;
	private short version;
	public short slot;

	public RecordKey() throws IOException
	{
		this.type = -1;
		this.id = -1;
		this.version = 1;
		this.slot = -1;
	}

	public RecordKey(DataInput in) throws IOException
	{
		// Reads a byte, an int and two shorts in this order, nine bytes in total.
		this.type = in.readByte();
		this.id = in.readInt();
		this.version = in.readShort();
		this.slot = in.readShort();
	}


	public RecordKey(byte type, int id, short version, short slot)
	{
		this.type = type;
		this.id = id;
		this.version = version;
		this.slot = slot;
	}

	public final boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof RecordKey))
		{
			return false;
		}

		RecordKey other = (RecordKey)obj;

		// Bei den Typen 20 und 16 zählt nur der Slot
		if(((other.type == 20) ||
		     (other.type == 16)) &&
		     ((type == 20) ||
		     (type == 16)))
		{
			return other.slot == slot;
		}
		
		return other.type == type &&
		       other.id == id &&
		       other.version == version &&
		       other.slot == slot;
	}

	public final int hashCode()
	{
		if((type == 20) || (type == 16))
		{
			return slot;
		}

		return ((type * 31 + id) * 31 + version) * 31 + slot;
	}

	public final boolean isEmpty()
	{
		// A key from the no-argument constructor has version 1, so it is not empty, but isSelf is
		// true.
		return type == -1 && id == -1 && version == -1 && slot == -1;
	}

	/**
	 * The key of the no-argument constructor: an action step aimed at its own element.
	 */
	public final boolean isSelf()
	{
		return type == -1 && id == -1 && version == 1 && slot == -1;
	}

	public final boolean isDeleted()
	{
		return type == -2 && id == -2 && version == -2 && slot == -2;
	}

	public final String toString()
	{
		return type + "_" + id + "_" + version + "_" + slot;
	}
}
