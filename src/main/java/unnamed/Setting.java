package unnamed;

/**
 * A client setting: its key in the saved settings and whether it is on.
 */
public class Setting {
	String key;
	/**
	 * A new setting is off until its mode is changed.
	 */
	SettingMode mode = SettingMode.DISABLED;
}
