package unnamed;

/**
 * Text kept as its windows-1252 bytes until read.
 */
public class EncodedText {

	/**
	 * Kept as raw bytes; turning them into text needs the windows-1252 charset.
	 */
	byte[] data;
}
