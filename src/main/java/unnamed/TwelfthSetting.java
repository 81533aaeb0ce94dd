package unnamed;

/**
 * The archive whose hash the login packet sends twelfth.
 */
public class TwelfthSetting {
	/**
	 * It is static with no initialiser, so it stays null until some code sets it.
	 */
	static ArchiveLoader current;
}
