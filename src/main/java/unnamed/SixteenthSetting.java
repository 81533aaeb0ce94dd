package unnamed;

/**
 * The archive whose hash the login packet sends sixteenth.
 */
public class SixteenthSetting {
	/**
	 * Null until an archive is assigned.
	 */
	static ArchiveLoader current;
}
