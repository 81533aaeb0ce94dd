package unnamed;

/**
 * The archive whose hash the login packet sends ninth.
 */
public class NinthSetting {
	/**
	 * Static, so one archive serves the whole client; null until assigned.
	 */
	static ArchiveLoader current;
}
