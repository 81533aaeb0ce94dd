/*
 * Holds three shared TypeTag instances and two size constants, and decodes opcodes from a buffer
 * into a Writer.
 */
package unnamed;

public class TypeTag
{
	static final int SMALL_SIZE = 11;
	static final int LARGE_SIZE = 20;
	public static final TypeTag SMALL = new TypeTag();
	public static final TypeTag LARGE = new TypeTag();

	public static final TypeTag DEFAULT = new TypeTag();

	public static void readRecords(Writer writer, AbstractBuffer buffer)
	{
		// writer is null here, so this throws a NullPointerException
		if (writer == null)
			writer.decodeBuffer(buffer);
		// Each nonzero unsigned byte is an opcode for decodeOpcode, and a zero byte ends the loop.
		while (true)
		{
			int fieldIndex = buffer.readUnsignedByte(1253352930);
			if (fieldIndex == 0) break;
			writer.decodeOpcode(buffer, fieldIndex, (byte) 11);
		}
	}

	TypeTag()
	{
	}
}
