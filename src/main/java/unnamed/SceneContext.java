package unnamed;

/**
 * The samples the music synthesizer plays, shared by every patch. A sample reference r (above 0)
 * names group (r - 1) >> 2 of the sound effects archive when bit 0 of r - 1 is clear, or of the
 * music samples archive when it is set; bit 1 of r - 1 marks a looping sample, which the patch
 * keeps. Each sample is handed out once as a handle that decodes it on first use.
 */
public class SceneContext {

	final ArchiveLoader effects;
	final ArchiveLoader samples;
	final NodeHashTable2 handles = new NodeHashTable2(256);

	SceneContext(ArchiveLoader effects, ArchiveLoader samples) {
		this.effects = effects;
		this.samples = samples;
	}

	/**
	 * The handle of a sample reference, or null while its group is not held. A group holds one
	 * file (synthesized) or two (Vorbis, the second file); the last one is taken.
	 */
	SharedHandle handleFor(int ref) {
		SharedHandle handle = (SharedHandle) this.handles.getNode(ref);
		if (handle != null) {
			return handle;
		}
		// Example: ref 6 gives ref - 1 = 5: bit 0 is set, so the samples archive; group 1; bit 1
		// clear, so not looping.
		ArchiveLoader archive = (ref - 1 & 1) == 0 ? this.effects : this.samples;
		int group = ref - 1 >> 2;
		// Nothing is cached on a miss, so a later call tries again.
		if (archive.getFileIds(group, (byte) 0) == null) {
			return null;
		}
		// The last file: a group with two files gives index 1.
		SoundLoader loader = SoundLoader.load(archive, group, archive.getFileCount(group, (byte) 0) - 1);
		if (loader == null) {
			return null;
		}
		handle = new SharedHandle(loader);
		// Stored under ref, so every later call returns this same handle.
		this.handles.addNode(handle, ref);
		return handle;
	}
}
