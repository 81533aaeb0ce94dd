package unnamed;

/**
 * Player variable values by id: values as the server last set them, secondaryValues as the
 * client holds them meanwhile.
 */
public class Varps {

	/**
	 * There is room for 5000 ids; an id at or above that throws on access.
	 */
	static int[] values = new int[5000];
	static int[] secondaryValues = new int[5000];
}
