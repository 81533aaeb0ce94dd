/*
 * Holds a single constant; the constructor always throws Error, so the class is never
 * instantiated.
 */
package unnamed;

public class Constants4 {
	static final int FLAG_VALUE = 2;

	Constants4() throws Throwable {
		throw new Error();
	}
}
