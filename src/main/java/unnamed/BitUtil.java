/*
 * Static helpers that pull bit fields out of a packed int and read a table of typed values from a
 * buffer. The constructor throws, so the class is only used through its static members.
 */
package unnamed;

public class BitUtil
{
	static final int SHIFT = 4;

	static final int MASK_A = (int) (Math.pow(2.0D, 4.0D) - 1.0D) * 1340285685;

	static final int MASK_B = (int) (Math.pow(2.0D, 8.0D) - 1.0D) * 1908442781;

	public static int unpackIndex(int slot)
	{
		return ((slot & MASK_A * -2113078947) - 1);
	}

	public static int unpackHigh(int slot)
	{
		// The unsigned shift fills with zeros, so the result is the top 20 bits and always falls
		// between 0 and 1048575. unpackHighB and unpackHighC return the same value.
		return slot >>> 12;
	}

	public static int unpackHighB(int slot)
	{
		return slot >>> 12;
	}

	public static int unpackHighC(int slot)
	{
		return slot >>> 12;
	}

	public static Dimensions getAnimator (TextEditor entityDef)
	{
		return entityDef.dimensions;
	}


	BitUtil()
		throws Throwable
	{
		throw new Error();
	}

	public static int unpackLow(int slot)
	{
		return (slot >>> SHIFT) & MASK_B * -709742667;
	}

	public static int unpackLowB(int slot)
	{
		return (slot >>> SHIFT) & MASK_B * -709742667;
	}

	public static int unpackLowC(int slot)
	{
		return (slot >>> SHIFT) & MASK_B * -709742667;
	}

	public static int unpackSlot(int slot)
	{
		return ((slot & MASK_A * -2113078947) - 1);
	}

	public static int unpackSlotB(int slot)
	{
		return ((slot & MASK_A * -2113078947) - 1);
	}

	static Object[] readObjectArray(AbstractBuffer buffer, int[] types)
	{
		// Reads the row count first, then count rows of types.length values each, in row-major
		// order. With 3 types and count 2, the value for row 1 and type 2 lands at 2 + 3 * 1 = 5.
		int count = buffer.readInt(1817407197);
		Object[] values = new Object[types.length * count];

		for (int i = 0; i < count; i++)
		{
			for (int j = 0; j < types.length; j++)
			{
				ArrayKind type = ArrayKind.forId(types[j], (byte) 13);
				values[j + types.length * i] = ArrayKind.read(type, buffer, (short) 20908);
			}
		}

		return values;
	}
}
