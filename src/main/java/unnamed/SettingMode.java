package unnamed;

/**
 * Whether a setting is on.
 */
public class SettingMode {
	/**
	 * Modes are told apart by identity, as one shared instance each.
	 */
	static final SettingMode ENABLED = new SettingMode();
	static final SettingMode DISABLED = new SettingMode();
}
