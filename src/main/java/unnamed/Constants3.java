/*
 * Holds two numeric constants and can't be instantiated.
 */
package unnamed;

public class Constants3
{
	public static final long SECONDS_IN_THREE_YEARS = 94608000L;

	public static final int SIZE = 104;

	Constants3 ()
		throws Throwable
	{
		throw new Error();
	}
}
