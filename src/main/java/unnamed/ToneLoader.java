package unnamed;

/**
 * Loads the patches (instruments) of the music synthesizer.
 */
public class ToneLoader {

	/**
	 * The patch stored as file 0 of group id, or null while the file is not held.
	 */
	static PatchDef load(ArchiveLoader archive, int id, int guard) {
		byte[] data = ArchiveLoader.readFile(archive, id, 0, guard);
		// Nothing is cached here; each call reads and parses the file again.
		return data == null ? null : new PatchDef(data);
	}
}
