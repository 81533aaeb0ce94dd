package unnamed;

/**
 * The archive whose hash the login packet sends fifteenth.
 */
public class FifteenthSetting {
	/**
	 * Changing this archive changes the hash sent in the fifteenth position.
	 */
	static ArchiveLoader current;
}
