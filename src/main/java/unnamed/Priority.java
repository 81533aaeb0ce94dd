/*
 * Three fixed priorities, each with a code and a value. Both are stored multiplied by one
 * constant, and getSize and computeValue return the same product of value with another constant.
 */
package unnamed;

public class Priority implements ValueProvider
{
	public static final Priority NONE = new Priority(0, 0);

	static final Priority LOW = new Priority(1, 1);

	static final Priority HIGH = new Priority(2, 2);

	final int value;

	public final int code;

	Priority (int code, int value)
	{
		this.code = code * -1943107867;
		this.value = 1855567665 * value;
	}

	@Override
	public int getSize ()
	{
		return value * -1185005103;
	}

	@Override
	public int computeValue (int idk)
	{
		try {
			return value * -1185005103;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "xe.ax(" + ')');
		}
	}

	public static void decodeValue(ActorEntity input, AbstractBuffer buffer) {
		if (input == null) {
			input.decode(buffer);
		}

		input.data = buffer.readCString(1400431138);
	}

	public static Priority[] values() {
		// Builds a new array on each call, ordered HIGH, LOW, NONE rather than by value.
		return new Priority[]{HIGH, LOW, NONE};
	}
}
