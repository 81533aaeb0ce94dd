package unnamed;

/**
 * The archive whose hash the login packet sends first.
 */
public class FirstSetting {
	static ArchiveLoader current;
}
