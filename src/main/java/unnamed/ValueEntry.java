package unnamed;

/**
 * An int value, stored multiplied by 1294661175 and read multiplied by 636788615.
 */
public class ValueEntry {

	/**
	 * This holds the encoded value; multiply by the read constant to get the int.
	 */
	int value;
}
