/*
 * Holds a chat player's world, index and score. The world and index are stored after being
 * multiplied by one int constant, and are multiplied by another each time they are read, with int
 * overflow wrapping. Static helpers sort map entries, scale a record's level and read typed
 * entries from a buffer until a zero byte.
 */
package unnamed;

import java.util.Map;

import net.runelite.api.ChatPlayer;

public class PlayerEntry extends NameEntry implements ChatPlayer
{
	/**
	 * When a sorter is given, entries are ordered by their Float values from largest to smallest:
	 * a right value of 2.0 against a left value of 1.0 gives a positive result, so left sorts
	 * after right.
	 */
	public static int compareByValueDesc(SortHelper sorter, Map.Entry left, Map.Entry right)
	{
		if (sorter != null)
			return ((Float) right.getValue()).compareTo((Float) left.getValue());
		else
			// sorter is null here, so this throws a NullPointerException
			return sorter.compare(left, left);
	}

	public static int getLevelOf(Record record)
	{
		return record.level * 309385971;
	}

	public static void readEntries(VarClientDefinition interpolation, AbstractBuffer buffer)
	{
		// interpolation is null here, so this throws a NullPointerException
		if (interpolation == null)
			interpolation.read(buffer);

		// Reads one unsigned byte per pass. Zero ends the stream, and any other byte goes to
		// readField as the field type, which reads that field's data before the next byte is read.
		while (true)
		{
			int entryType = buffer.readUnsignedByte(1237939411);
			if (entryType == 0) break;
			interpolation.readField(buffer, entryType, (byte) 1);
		}
	}

	public static int worldOf(PlayerEntry e, byte check)
	{
		// e is null here, so this throws a NullPointerException
		if (e == null)
			e.getIndex(check);
		try 
		{
			return e.world * -1639903705;
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, "tl.bp(" + ')');
		}
	}

	public int world = 756448873;
	public int index;
	public int score;

	PlayerEntry()
	{
	}

	public int getRank()
	{
		return score * -1819053219;
	}

	public int getIndex(byte check)
	{
		try 
		{
			return index * -1246818597;
		}
		catch (RuntimeException ex) 
		{
			throw ExceptionWrapper.wrapException(ex, "tl.bp(" + ')');
		}
	}

	@Override
	public int getWorld()
	{
		return world * -1639903705;
	}

	public int getWorldKey()
	{
		return world * 1985482965;
	}

	public int getWorldSlot()
	{
		return world * 367598961;
	}

	public int getWorldIndex()
	{
		return world * -953638701;
	}

	public boolean hasWorld()
	{
		return world * 1411761722 > 0;
	}

	/**
	 * Reads world the same way getWorld does, so this is true only when getWorld would return a
	 * positive value.
	 */
	public boolean isActive(int check)
	{
		try 
		{
			return this.world * -1639903705 > 0;
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, "tl.bi(" + ')');
		}
	}

	void update(int world, int index, byte check)
	{
		try 
		{
			this.world = -756448873 * world;
			this.index = index * -1856225965;
		}
		catch (RuntimeException ex)
		{
			throw ExceptionWrapper.wrapException(ex, "tl.bw(" + ')');
		}
	}

	void assignValues(int world, int index)
	{
		this.world = -756448873 * world;
		this.index = index * -1856225965;
	}

	void assign(int world, int index)
	{
		this.world = -756448873 * world;
		this.index = index * -1856225965;
	}
}
