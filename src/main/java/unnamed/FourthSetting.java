package unnamed;

/**
 * The archive whose hash the login packet sends fourth.
 */
public class FourthSetting {
	static ArchiveLoader current;
}
