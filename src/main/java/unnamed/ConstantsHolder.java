package unnamed;

/**
 * What the desktop provides, and whether the 3D renderer tests depth (the setting kept with the
 * renderer's own switch).
 */
public class ConstantsHolder {
	static final Platform platform = Platform.instance;
	/**
	 * A new Toggle, starting in Toggle's default state.
	 */
	static final Toggle zBufferSettings = new Toggle();
}
