/*
 * Holds one shared static int array, null until assigned.
 */
package unnamed;

public class StaticTable {

	static int[] table;
}
