package unnamed;

/**
 * The label of the settings cookie last written.
 */
public class SettingsStore {
	/**
	 * Static, so there is one label for the whole client; it is null until set.
	 */
	static String label;
}
