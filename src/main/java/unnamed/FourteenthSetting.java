package unnamed;

/**
 * The archive whose hash the login packet sends fourteenth.
 */
public class FourteenthSetting {
	static ArchiveLoader current;
}
