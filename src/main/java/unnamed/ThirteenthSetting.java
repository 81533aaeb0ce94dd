package unnamed;

/**
 * The archive whose hash the login packet sends thirteenth.
 */
public class ThirteenthSetting {
	/**
	 * It is static and unset here, so it reads as null until it is assigned.
	 */
	static ArchiveLoader current;
}
