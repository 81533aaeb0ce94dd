package unnamed;

/**
 * The archive whose hash the login packet sends fifth.
 */
public class FifthSetting {
	/**
	 * Changing this archive changes the hash sent in the fifth position.
	 */
	static ArchiveLoader current;
}
