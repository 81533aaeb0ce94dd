package unnamed;

/**
 * A table whose size TextEditor.getTableSize reports.
 */
public class SharedTables {

	/**
	 * Null until assigned.
	 */
	static Object[] entries;
}
