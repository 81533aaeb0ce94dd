package unnamed;

/**
 * Reads the string params of NPC definitions.
 */
public class ParamReader {

	/**
	 * The string stored under paramId, or defaultValue when the definition has none there.
	 */
	static String readString(NetworkIo definition, int paramId, String defaultValue, int guard) {
		if (definition.params == null) {
			return defaultValue;
		}
		Object value = definition.params.get(paramId);
		// A non-string value under paramId, such as an int param, also yields defaultValue.
		return value instanceof String ? (String) value : defaultValue;
	}
}
