package unnamed;

/**
 * Something placed in an order, read as order * -729859349.
 */
public class Ordered {
	/**
	 * This holds the scaled form; multiply by -729859349 before comparing or sorting.
	 */
	int order;
}
