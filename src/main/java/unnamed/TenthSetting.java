package unnamed;

/**
 * The archive whose hash the login packet sends tenth.
 */
public class TenthSetting {
	/**
	 * The field starts as null and is shared by the whole client.
	 */
	static ArchiveLoader current;
}
