package unnamed;

/**
 * The archive whose hash the login packet sends second.
 */
public class SecondSetting {
	/**
	 * Static; the login sends whichever archive it holds at that moment.
	 */
	static ArchiveLoader current;
}
