package unnamed;

/**
 * The archive whose hash the login packet sends sixth.
 */
public class SixthSetting {
	/**
	 * Null until an archive is assigned.
	 */
	static ArchiveLoader current;
}
