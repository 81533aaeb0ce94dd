package unnamed;

/**
 * Two values held together, such as the start and end of a span of text. Ints are boxed, so
 * readers cast first and second back to Integer.
 */
public class IntPair {

	public final Object first;
	public final Object second;

	/**
	 * Both values are kept as passed; either may be null.
	 */
	public IntPair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}
}
