package unnamed;

/**
 * The archive whose hash the login packet sends seventh.
 */
public class SeventhSetting {
	/**
	 * Null until an archive is assigned.
	 */
	static ArchiveLoader current;
}
