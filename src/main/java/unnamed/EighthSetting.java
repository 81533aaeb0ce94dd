package unnamed;

/**
 * The archive whose hash the login packet sends eighth.
 */
public class EighthSetting {
	/**
	 * Null until some code assigns it.
	 */
	static ArchiveLoader current;
}
