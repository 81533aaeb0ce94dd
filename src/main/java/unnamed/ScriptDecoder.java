package unnamed;

/**
 * One character of a text buffer and where layout put it: x and y, read as x * -1374481241 and
 * y * -508513973. Also the archive that lookupSprite loads models from.
 */
public class ScriptDecoder {

	static ArchiveLoader archive;

	char character;
	/**
	 * Stored forms; read them through the multipliers above.
	 */
	int x;
	int y;
}
