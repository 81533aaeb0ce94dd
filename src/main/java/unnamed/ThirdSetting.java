package unnamed;

/**
 * The archive whose hash the login packet sends third.
 */
public class ThirdSetting {
	/**
	 * This is a static field with no initialiser, so it holds null until some code assigns it.
	 */
	static ArchiveLoader current;
}
